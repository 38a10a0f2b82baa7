/*
 * Single shared entry point for the app's network requests. Each request method stores the
 * caller's Context, builds a new task with the caller's arguments and a wrapping listener, passes
 * it to setAsyncTask and then calls execute(). When the task reports back, the wrapper clears the
 * stored Context on OPERATION_SUCCESSFUL. Any other result goes to errorBackListener, which picks
 * a message text and also clears the Context. Either way the caller's listener, if non-null, then
 * receives the same BackMessage; all requests share one context field, and separate helpers fill
 * small and large image URLs on entities through ProtocalUrlProvider.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.entity.Player;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;

import java.util.Iterator;
import java.util.List;

/**
 * 联网任务生产者<br>
 * 主要提供联网的操作入口
 */
public class OnlineInfoProvider
{

	/**
	 * Lazily built by getInstance and dropped by deleteInstance; both are static synchronized, so
	 * they lock the class object and cannot interleave. After deleteInstance the next getInstance
	 * builds a fresh object whose context starts as null.
	 */
	private static OnlineInfoProvider onlineInfoProcider = null;
	
	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	private void setContext(Context context)
	{
		// Every request method calls this before building its task, and nothing saves the previous
		// value, so with two requests in flight only the Context of the later call is held.
		this.context = context;
	}

	/**
	 * 清空上下文
	 */
	private void clearContext()
	{
		// The check makes clearing harmless when the field is already null, which happens when
		// several tasks finish and each completion path calls clearContext.
		if (this.context != null)
		{
			this.context = null;
		}
	}

	/**
	 * 提示消息，目前为空实现
	 * 
	 * @param msg
	 */
	private synchronized void showToast(String msg)
	{
	}

	/**
	 * 异常回调和特殊错误处理
	 */
	private OnlineTaskInterface.BackListener errorBackListener = new OnlineTaskInterface.BackListener() {

		// Receives only messages whose code is not OPERATION_SUCCESSFUL, because every request
		// wrapper routes success straight to clearContext instead.
		@Override
		public void back(BackMessage msg) {
			// A message is chosen only while a Context is stored; if an earlier completion already
			// cleared it, the branches are skipped, but clearContext below still runs and the
			// wrapper still calls the caller's listener.
			if (context != null)
			{
				// Each test calls equals on the constant, not on the message's code, so a null
				// code matches no branch and throws nothing; a message with no code falls through
				// all eleven tests.
				if (BackEnum.OPERATION_EXCEPTIOM_ABNORMAL_SERVER.equals(msg.getBackEnum()))
				{
					showToast("服务器异常");
				} else if (BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL.equals(msg.getBackEnum()))
				{
					 // Unlike the other branches, this one passes the enum constant's name as the
					 // text instead of a translated message.
					 showToast("OPERATION_EXCEPTIOM_CLIENT_PROTOCOL");
				} else if (BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT.equals(msg.getBackEnum()))
				{
					showToast("连接超时");
				} else if (BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL.equals(msg.getBackEnum()))
				{
					// This code arrives in the task's message and is independent of this class's
					// own field, which the enclosing check has already found non-null.
					showToast("context是空");
				} else if (BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS.equals(msg.getBackEnum()))
				{
					showToast("缺少参数");
				} else if (BackEnum.OPERATION_EXCEPTIOM_IO.equals(msg.getBackEnum()))
				{
					showToast("io异常");
				} else if (BackEnum.OPERATION_EXCEPTIOM_OTHER.equals(msg.getBackEnum()))
				{
					showToast("其他异常");
				} else if (BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL.equals(msg.getBackEnum()))
				{
					 showToast("返回值是空");
				} else if (BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL.equals(msg.getBackEnum()))
				{
					showToast("上行是空");
				} else if (BackEnum.OPERATION_EXCEPTION_NETWORK_DISABLED.equals(msg.getBackEnum()))
				{
					showToast("未连接网络");
				} else if (BackEnum.OPERATION_FAILED.equals(msg.getBackEnum()))
				{
					// A code matched by none of the branches produces no message and goes straight
					// on to clearContext.
					showToast("操作失败");
				}
			}
			// Runs on every call, matched or not, so after any non-success result the field stays
			// null until the next request method stores a Context again.
			clearContext();
		}
	};

	/**
	 * 私有化构造，不允许在外部实例化
	 */
	private OnlineInfoProvider()
	{

	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public synchronized static OnlineInfoProvider getInstance()
	{
		// The null test and the assignment run under the class lock, so concurrent first calls
		// still produce one instance; later calls return it unchanged.
		if (onlineInfoProcider == null)
		{
			onlineInfoProcider = new OnlineInfoProvider();
		}
		return onlineInfoProcider;
	}

	/**
	 * 销毁实例对象
	 */
	public synchronized static void deleteInstance()
	{
		// Only the static reference is dropped; an instance already handed out keeps working,
		// including its context field and any tasks it started.
		if (onlineInfoProcider != null)
		{
			onlineInfoProcider = null;
		}
	}

	/**
	 * 联网任务：生成用户
	 */
	public void createUser(Context context, String version, String appVersion,
			final OnlineTaskInterface.BackListener backListener)
	{
		// Stored before the task is built so that a failure result can be matched by
		// errorBackListener, which does nothing while the field is null.
		setContext(context);
		AsyncTaskCreateUser asyncTask = new AsyncTaskCreateUser(context, version, appVersion,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						// Logs the result code and the caller's listener reference, which may be
						// null here.
						Log.i("111", "loginUin2:" + backMessage.getBackEnum());
						Log.i("111", "loginUin3:" + backListener);
						// Success is recognised by OPERATION_SUCCESSFUL alone; any other code,
						// including a null one, goes to errorBackListener, which clears the
						// context as well.
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
							// 操作成功后清理上下
							clearContext();
						} else {
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给调用方自行处理
						if (backListener != null) {
							// The caller runs last, after the shared context has been cleared on
							// either path, so it should not expect this provider to hold its
							// Context any more.
							backListener.back(backMessage);
						}
					}
				});
		// Registered before execute() so that whatever setAsyncTask records sees the task before
		// it starts.
		setAsyncTask(asyncTask);
		// An AsyncTask instance can run only once, which is why each call builds a new task object
		// instead of reusing one.
		asyncTask.execute();
	}

	/**
	 * 联网任务：根据UIN登录
	 */
	public void loginByUin(Context context, String loginUin, String version, String appVersion,String userId,
			final OnlineTaskInterface.BackListener backListener)
	{
		// The same store, wrap and start sequence as createUser; each request method below repeats
		// it, and only the task class and its arguments change.
		setContext(context);
		// All five values after context are String, so the compiler cannot catch a swapped pair;
		// keep their order in step with the task's constructor.
		AsyncTaskLoginByUin asyncTask = new AsyncTaskLoginByUin(context, loginUin, version, appVersion,userId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						// On success the wrapper clears the context itself rather than going
						// through errorBackListener.
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：获取用户授权码
	 */
	public void getAuthcode(Context context, String userId, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// No argument is validated in this class; userId reaches the task exactly as given, null
		// or empty included.
		AsyncTaskAuthcode asyncTask = new AsyncTaskAuthcode(context, userId, new OnlineTaskInterface.BackListener() {

			@Override
			public void back(BackMessage msg) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
				{
					// 操作成功后清理上下
					// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
					clearContext();
				} else
				{
					// 操作异常或失败进入默认相应
					errorBackListener.back(msg);
				}
				// 回调，将联网回来的数据交给UI线程自行处理
				if (backListener != null)
				{
					backListener.back(msg);
				}
			}
		});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：获取用户ID
	 */
	public void getUserId(Context context, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Besides the Context this request carries no input; its outcome reaches the caller only
		// as the BackMessage passed to backListener.
		AsyncTaskGetUserId asyncTask = new AsyncTaskGetUserId(context, new OnlineTaskInterface.BackListener() {

			@Override
			public void back(BackMessage msg) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
				{
					// 操作成功后清理上下
					// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
					clearContext();
				} else
				{
					// 操作异常或失败进入默认相应
					errorBackListener.back(msg);
				}
				// 回调，将联网回来的数据交给UI线程自行处理
				if (backListener != null)
				{
					backListener.back(msg);
				}
			}
		});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * Seven String values, the file path among them, are handed positionally to the upload task;
	 * since they share a type, a swapped pair still compiles, so keep the order matching the
	 * task's constructor.
	 */
	public void pictureupload(Context context, String userId, String userName, String headPortrait, String userManifesto,
			String userSex, String fileAbsolutePath, String invitationCode, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		AsyncTaskPictureupload asyncTask = new AsyncTaskPictureupload(context, userId, userName, headPortrait, userManifesto,
				userSex, fileAbsolutePath, invitationCode,new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：修改用户名
	 */
	public void updateUserName(Context context, String userId, String userName,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// userId and userName are both String and are passed in this order without any change in
		// this class.
		AsyncTaskUpdateUserName asyncTask = new AsyncTaskUpdateUserName(context, userId, userName,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：获取玩家列表<br>
	 */
	public void getNearbyPlayerList(Context context, String userId, Double latitude, Double longitude,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// latitude and longitude are boxed Double and are handed on without unboxing here, so a
		// null coordinate passes this method without an exception.
		AsyncTaskGetNearbyPlayer asyncTask = new AsyncTaskGetNearbyPlayer(context, userId, latitude, longitude,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 处理，获得所有玩家的图标url地址[小图（头部的）]
	 * 
	 * @param src
	 */
	public List<Player> getPlayerSmallImgUrl(List<Player> src)
	{
		// A null list comes back as null; otherwise the entries are changed in place and the same
		// list object is returned, so callers may ignore the return value.
		if (src != null)
		{
			// Fetched once before the loop rather than once per entry.
			ProtocalUrlProvider protocalUrlGet = ProtocalUrlProvider.getInstance();
			Player entity;
			for (Iterator<Player> iterator = src.iterator(); iterator.hasNext();)
			{
				entity = iterator.next();
				// Entries without an image name are skipped and keep whatever small URL they had.
				if (entity.getImgName() != null)
				{
					// Small images use the suffix "_2" and the large-image helpers use "_1" with
					// the same name, so one image name yields two URLs, one per field.
					entity.setImgSamllUrl(protocalUrlGet.getPlayerImgUrl(entity.getImgName(), "_2"));
				}
			}
		}
		return src;
	}

	/**
	 * 处理，获得所有玩家的图标url地址[大图（用户信息的）]
	 * 
	 * @param src
	 */
	public List<Player> getPlayerBigImgUrl(List<Player> src)
	{
		// Mirror of the small-image helper, with the same null handling and in-place update, but
		// it writes the big URL field.
		if (src != null)
		{
			ProtocalUrlProvider protocalUrlGet = ProtocalUrlProvider.getInstance();
			Player entity;
			for (Iterator<Player> iterator = src.iterator(); iterator.hasNext();)
			{
				entity = iterator.next();
				if (entity.getImgName() != null)
				{
					// Leaves the small URL field untouched; call both helpers when a list needs
					// both sizes.
					entity.setImgBigUrl(protocalUrlGet.getPlayerImgUrl(entity.getImgName(), "_1"));
				}
			}
		}
		return src;
	}
	
	/**
	 * 处理，获取玩家个人信息的url地址[小图]
	 * @param src
	 * @return
	 */
	public PlayerZoneInfo getPlayerZoneInfoSmallImg(PlayerZoneInfo src){
		// Single-object form of the list helpers: null in gives null out, and an object without an
		// image name is returned unchanged.
		if (src != null)
		{
			ProtocalUrlProvider protocalUrlGet = ProtocalUrlProvider.getInstance();
			if (src.getImgName() != null)
			{
				// Suffix "_2", matching the small-image list helper, so a player's small URL is
				// built the same way in both places.
				src.setImgSmallUrl(protocalUrlGet.getPlayerImgUrl(src.getImgName(), "_2"));
			}
		}
		return src;
	}
	
	/**
	 * 处理，获取玩家个人信息的url地址[大图]
	 * @param src
	 * @return
	 */
	public PlayerZoneInfo getPlayerZoneInfoBigImg(PlayerZoneInfo src){
		if (src != null)
		{
			ProtocalUrlProvider protocalUrlGet = ProtocalUrlProvider.getInstance();
			if (src.getImgName() != null)
			{
				// Suffix "_1", matching getPlayerBigImgUrl for list entries.
				src.setImgBigUrl(protocalUrlGet.getPlayerImgUrl(src.getImgName(), "_1"));
			}
		}
		return src;
	}

	/**
	 * 联网任务：提交添加好友
	 */
	public void requestAddFriend(Context context, String senderId, String receiverId, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// senderId then receiverId, both String; reversing them would still compile, so keep the
		// order matching the task's constructor.
		AsyncTaskRequestAddFriend asyncTask = new AsyncTaskRequestAddFriend(context, senderId, receiverId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：玩家给玩家发信息
	 */
	public void sendMessageByPlayer(Context context, String senderId, String receiverId, String message,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// The message text is passed as given, with no length or null check in this class.
		AsyncTaskSendMessageByPlayer asyncTask = new AsyncTaskSendMessageByPlayer(context, senderId, receiverId, message,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：联网查联网玩家信息
	 */
	public void getPlayerZoneInfoByUserId(Context context, String userId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// This method does not call the zone-info image helpers; a caller that needs image URLs
		// applies them to the result itself.
		AsyncTaskGetPlayerZoneInfoByUserId asyncTask = new AsyncTaskGetPlayerZoneInfoByUserId(context, userId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：联网查玩家消息
	 */
	public void queryPlayerMessageByUserId(Context context, String userId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		AsyncTaskQueryPlayerMessageByUserId asyncTask = new AsyncTaskQueryPlayerMessageByUserId(context, userId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：同意好友请求任务
	 */
	public void agreeRequestAddFriend(Context context, String msgId, String senderId, String receiverId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// msgId, senderId and receiverId are passed in this order; disagreeRequestAddFriend has
		// the identical signature, so the action is chosen only by which method is called.
		AsyncTaskAgreeRequestAddFriend asyncTask = new AsyncTaskAgreeRequestAddFriend(context, msgId, senderId, receiverId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：拒绝好友请求任务
	 */
	public void disagreeRequestAddFriend(Context context, String msgId, String senderId, String receiverId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Same three arguments in the same order as the agree request, handed to a different task
		// class.
		AsyncTaskDisagreeRequestAddFriend asyncTask = new AsyncTaskDisagreeRequestAddFriend(context, msgId, senderId,
				receiverId, new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网查询，根据loginUin
	 */
	public void queryUserIdByLoginUin(Context context, String loginUin,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Only loginUin is sent; the resulting id, if any, reaches the caller through
		// backListener.
		AsyncTaskQueryUserIdByLoginUin asyncTask = new AsyncTaskQueryUserIdByLoginUin(context, loginUin,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网，通过uin和userId进行绑定
	 */
	public void bingUserIdAndLoginUin(Context context, String userId, String loginUin,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Takes userId before loginUin, while loginByUin takes loginUin first; all are String, so
		// a swapped call compiles and sends each value in the other's role.
		AsyncTaskBingUserIdAndLoginUin asyncTask = new AsyncTaskBingUserIdAndLoginUin(context, userId, loginUin,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage msg) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(msg);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(msg);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网任务：登陆并获取用户信息
	 */
	public void loginAndGetUserInfo(Context context, String userId, String inviteCode, String authCode,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// userId, inviteCode and authCode are all String and go to the task positionally; this
		// method does not itself call getAuthcode.
		AsyncTaskLoginAndGetUserInfo asyncTask = new AsyncTaskLoginAndGetUserInfo(context, userId, inviteCode, authCode,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * userDiamond is passed as a String and addDiamond as an int; both go to the task unchanged,
	 * and this class does no arithmetic on either.
	 */
	public void saveUserDiamond(Context context, String userId, String userDiamond, String messageId, int addDiamond,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		AsyncTaskSaveUserDiamond asyncTask = new AsyncTaskSaveUserDiamond(context, userId, userDiamond, messageId, addDiamond,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	public void saveUserGold(Context context, String userId, String userGold, String messageId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Same shape as saveUserDiamond minus the int amount; userGold is passed as given.
		AsyncTaskSaveUserGold asyncTask = new AsyncTaskSaveUserGold(context, userId, userGold, messageId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	public void saveUserFriendlyNr(Context context, String userId, String userFriendlyNr, String messageId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// userFriendlyNr travels as a String, like the amounts in the other save requests.
		AsyncTaskSaveUserFriendlyNr asyncTask = new AsyncTaskSaveUserFriendlyNr(context, userId, userFriendlyNr, messageId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	public void searchUserIdBySinaWeiBoId(Context context, String otherId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// The "0_" prefix is added here, so callers pass the bare id: otherId "abc" is sent as
		// "0_abc", and a null otherId becomes "0_null" through string concatenation. The matching
		// bind method further down adds the same prefix.
		AsyncTaskGetUserIdByOtherId asyncTask = new AsyncTaskGetUserIdByOtherId(context, "0_" + otherId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	public void searchUserIdByTencentId(Context context, String otherId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Same lookup task as the "0_" search, told apart only by the "1_" prefix; the matching
		// bind method uses "1_" too, so keep each pair in step if a prefix changes.
		AsyncTaskGetUserIdByOtherId asyncTask = new AsyncTaskGetUserIdByOtherId(context, "1_" + otherId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	public void bindUserIdByTencentId(Context context, String userId, String otherId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// The "1_" prefix matches the "1_" search above, so an id bound here is sent in the same
		// form that search uses.
		AsyncTaskBindUserIdAndOtherId asyncTask = new AsyncTaskBindUserIdAndOtherId(context, userId, "1_" + otherId,
                new OnlineTaskInterface.BackListener() {

                    @Override
                    public void back(BackMessage backMessage) {
                        if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
                            // 操作成功后清理上下
                            // 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
                            clearContext();
                        } else {
                            // 操作异常或失败进入默认相应
                            errorBackListener.back(backMessage);
                        }
                        // 回调，将联网回来的数据交给UI线程自行处理
                        if (backListener != null) {
                            backListener.back(backMessage);
                        }
                    }
                });
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	public void bindUserIdBySinaWeiBoId(Context context, String userId, String otherId,
			final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Adds "0_", the same prefix as the first search method, so an id bound here is sent in
		// the form that search sends.
		AsyncTaskBindUserIdAndOtherId asyncTask = new AsyncTaskBindUserIdAndOtherId(context, userId, "0_" + otherId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	public void getLatestResourceVersion(Context context, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// Carries no request data besides the Context; the version, if any, comes back through the
		// BackMessage.
		AsyncTaskGetLatestResourceVersion asyncTask = new AsyncTaskGetLatestResourceVersion(context,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 联网查询好友列表，根据userId
	 */
	public void queryFriendList(Context context, String userId, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// The returned friend entries are not passed through getFriendSmallImgUrl or
		// getFriendBigImgUrl here.
		AsyncTaskQueryFriendList asyncTask = new AsyncTaskQueryFriendList(context, userId,
				new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}

	/**
	 * 处理，获得所有好友的图标url[小图（头部）]
	 * @param src
	 */
	public List<FriendInfoEntity> getFriendSmallImgUrl(List<FriendInfoEntity> src) {
		// Same rules as the player helpers but reading getUserImg: a null list returns null,
		// entries change in place, and the same list comes back.
		if (src != null) {
			ProtocalUrlProvider protocalUrlGet = ProtocalUrlProvider.getInstance();
			FriendInfoEntity entity;
			for (Iterator<FriendInfoEntity> iterator = src.iterator(); iterator.hasNext(); ) {
				entity = iterator.next();
				// Entries with no image value keep their existing small URL.
				if (entity.getUserImg() != null) {
					// Suffix "_2", as for players, with the friend's image value as the name.
					entity.setUserImgSmallUrl(protocalUrlGet
							.getPlayerImgUrl(entity.getUserImg(), "_2"));
				}
			}
		}
		return src;
	}
	
	/**
	 * 处理，获得所有好友的图标url[大图（资料）]
	 * @param src
	 */
	public List<FriendInfoEntity> getFriendBigImgUrl(List<FriendInfoEntity> src) {
		if (src != null) {
			ProtocalUrlProvider protocalUrlGet = ProtocalUrlProvider.getInstance();
			FriendInfoEntity entity;
			for (Iterator<FriendInfoEntity> iterator = src.iterator(); iterator.hasNext(); ) {
				entity = iterator.next();
				if (entity.getUserImg() != null) {
					// Suffix "_1"; only the big URL field is written.
					entity.setUserImgBigUrl(protocalUrlGet
							.getPlayerImgUrl(entity.getUserImg(), "_1"));
				}
			}
		}
		return src;
	}
	
	/**
	 * 删除好友
	 * @param context
	 * @param userId
	 * @param friendId
	 * @param backListener
	 */
	public void deleteFriend(Context context, String userId, String friendId, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// userId and friendId are both String; swapping them compiles, so keep their order
		// matching the task's constructor.
		AsyncTaskDeleteFriend asyncTask = new AsyncTaskDeleteFriend(context, userId, friendId,
				new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 九一充值校验订单数据
	 * @param context
	 * @param cooOrderSerial
	 * @param times
	 * @param backListener
	 */
	public void getNinetyOneBillsUrl(Context context, String cooOrderSerial, int times, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// Despite its name the method returns nothing; it starts a task and the result arrives
		// through backListener. times is an int handed on as given, and no retry or counting
		// happens in this class.
		AsyncTaskGetNinetyOneBills asyncTask = new AsyncTaskGetNinetyOneBills(context,
				cooOrderSerial, times, new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 豌豆夹充值校验订单数据
	 * @param context
	 * @param cooOrderSerial
	 * @param times
	 * @param userId
	 * @param backListener
	 */
	public void getCheckWanDouJiaBillsUrl(Context context, String cooOrderSerial, int times, String userId, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// Unlike most other order checks, this one also carries a userId, placed after times.
		AsyncTaskGetCheckWanDouJiaBills asyncTask = new AsyncTaskGetCheckWanDouJiaBills(context,
				cooOrderSerial, times, userId, new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 百度充值校验订单数据
	 * @param context
	 * @param cooOrderSerial
	 * @param times
	 * @param backListener
	 */
	public void getCheckBaiDuBillsUrl(Context context, String cooOrderSerial, int times, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// Takes the same two inputs as the other order checks without a user: the order serial and
		// the int times.
		AsyncTaskGetCheckBaiDuBills asyncTask = new AsyncTaskGetCheckBaiDuBills(context,
				cooOrderSerial, times, new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	

	/**
	 * 联想充值校验订单数据
	 * @param context
	 * @param cooOrderSerial
	 * @param times
	 * @param backListener
	 */
	public void getCheckLenovoBillsUrl(Context context, String cooOrderSerial, int times, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// Fixed tag and text; the order check that puts userId before times logs the identical
		// line, so the log alone does not tell the two requests apart.
		Log.i("shlt","OnlineInfoProvider");
		AsyncTaskGetCheckLenovoBills asyncTask = new AsyncTaskGetCheckLenovoBills(context,
				cooOrderSerial, times, new OnlineTaskInterface.BackListener() {
			
			@Override
			public void back(BackMessage backMessage) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
				{
					// 操作成功后清理上下
					// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
					clearContext();
				} else
				{
					// 操作异常或失败进入默认相应
					errorBackListener.back(backMessage);
				}
				// 回调，将联网回来的数据交给UI线程自行处理
				if (backListener != null)
				{
					backListener.back(backMessage);
				}
			}
		});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	/**
	 * UC充值校验订单数据
	 * @param context
	 * @param cooOrderSerial
	 * @param times
	 * @param backListener
	 */
	public void getCheckUCBillsUrl(Context context, String cooOrderSerial, int times, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		AsyncTaskGetCheckUCBills asyncTask = new AsyncTaskGetCheckUCBills(context,
				cooOrderSerial, times, new OnlineTaskInterface.BackListener() {

					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 小米充值校验订单数据
	 * @param context
	 * @param cooOrderSerial
	 * @param times
	 * @param backListener
	 */
	public void getCheckXiaoMiBillsUrl(Context context, String cooOrderSerial, int times, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// Same inputs and wrapper as the other order checks that take no userId; only the task
		// class differs.
		AsyncTaskGetCheckXiaoMiBills asyncTask = new AsyncTaskGetCheckXiaoMiBills(context,
				cooOrderSerial, times, new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 获取用户能力排行
	 * @param context
	 * @param userId
	 * @param enemyId
	 * @param backListener
	 */
	public void getUserAbilityRank(Context context, String userId, String enemyId, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// userId and enemyId are both String and go to the task in this order.
		AsyncTaskGetUserAbilityRank asyncTask = new AsyncTaskGetUserAbilityRank(context,
				userId,enemyId, new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 安智校验订单的数据
	 * @param context
	 * @param cooOrderSerial
	 * @param userId
	 * @param times
	 * @param backListener
	 */
	public void getCheckAnzhiBillsUrl(Context context, String cooOrderSerial, String userId, int times, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		Log.i("shlt","OnlineInfoProvider");
		// userId sits between the order serial and times, whereas the other check with a userId
		// puts it last; it and cooOrderSerial are both String, so those two must not be swapped.
		AsyncTaskGetCheckAnzhiBills asyncTask = new AsyncTaskGetCheckAnzhiBills(context,
				cooOrderSerial, userId, times, new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 当乐获取版本号
	 * @param context
	 * @param backListener
	 */
	public void getDanleVersion(Context context, final OnlineTaskInterface.BackListener backListener){
		setContext(context);
		// Takes only the Context; any version value reaches the caller through the BackMessage.
		AsyncTaskGetDangLeVersion asyncTask = new AsyncTaskGetDangLeVersion(context,
				new OnlineTaskInterface.BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum()))
						{
							// 操作成功后清理上下
							// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
							clearContext();
						} else
						{
							// 操作异常或失败进入默认相应
							errorBackListener.back(backMessage);
						}
						// 回调，将联网回来的数据交给UI线程自行处理
						if (backListener != null)
						{
							backListener.back(backMessage);
						}
					}
				});
		setAsyncTask(asyncTask);
		asyncTask.execute();
	}
	
	/**
	 * 邀请码验证
	 * @param context
	 * @param userId
	 * @param invitationCode
	 * @param backListener
	 */
	public void invitationupload(Context context, String userId, String invitationCode, final OnlineTaskInterface.BackListener backListener)
	{
		setContext(context);
		// userId and invitationCode are sent on their own; pictureupload also carries an
		// invitation code, but through a separate task.
		AsyncTaskInvitationCode asyncTask = new AsyncTaskInvitationCode(context, userId, invitationCode,  new OnlineTaskInterface.BackListener() {

			@Override
			public void back(BackMessage msg) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(msg.getBackEnum()))
				{
					// 操作成功后清理上下
					// 如果在有自动登录业务时，请将以下方法移到自动登录的回调中
					clearContext();
				} else
				{
					// 操作异常或失败进入默认相应
					errorBackListener.back(msg);
				}
				// 回调，将联网回来的数据交给UI线程自行处理
				if (backListener != null)
				{
					backListener.back(msg);
				}
			}
		});

		setAsyncTask(asyncTask);
		// Started last, after the wrapper is built and the task registered, in the same order as
		// every other request method.
		asyncTask.execute();
	}

	/**
	 * 任务登记，目前为空实现
	 * 
	 * @param task
	 */
	public void setAsyncTask(AsyncTask task)
	{
	}

	public void AsyncTaskCancel()
	{
	}
}
