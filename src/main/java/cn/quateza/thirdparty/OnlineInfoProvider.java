/*
 * Starts the code-exchange, profile and refresh tasks and routes their results. Each public call
 * stores the caller's Context in the singleton's shared context field. It wraps the caller's
 * listener in one that clears that field on success or passes the message to errorBackListener
 * otherwise, and then executes the task. errorBackListener maps the failure status to a message
 * string for showToast while a context is held, then clears the context. The caller's listener
 * runs last in either case. Because the field is shared, overlapping calls overwrite each other's
 * context, and the first result to arrive clears it.
 */
package cn.quateza.thirdparty;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.thirdparty.OnlineTaskInterface.BackEnum;
import cn.quateza.thirdparty.OnlineTaskInterface.BackListener;
import cn.quateza.thirdparty.OnlineTaskInterface.BackMessage;

public class OnlineInfoProvider {
	/**
	 * Holds the singleton created by getInstance; null after deleteInstance.
	 */
	private static OnlineInfoProvider onlineInfoProcider = null;
	/**
	 * Held from task start until that task's result arrives, then cleared whether the result is a
	 * success or a failure.
	 */
	private Context context = null;
	private OnlineInfoProvider(){
		
	}
	private void setContext(Context context) {
		this.context = context;
	}
	private void clearContext(){
		if (context != null) {
			context = null;
		}
	}
	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public synchronized static OnlineInfoProvider getInstance(){
		if (null == onlineInfoProcider) {
			onlineInfoProcider = new OnlineInfoProvider();
		}
		return onlineInfoProcider;
	}
	
	/**
	 * Tasks already started keep reporting to the old instance, since their anonymous listeners
	 * refer to it.
	 */
	public synchronized static void deleteInstance(){
		if (null != onlineInfoProcider) {
			onlineInfoProcider = null;
		}
	}
	
	public void setAsyncTask(AsyncTask<?, ?, ?> asyncTask){

	}
	
	public void AsyncTaskCancel(){

	}
	
	public void getQihooAccessToken(Context context,String authorizationCode,String
			appKey ,String appSecret,final BackListener backListener) {
		// Stored before the task starts so errorBackListener can test it when the result comes
		// back.
		setContext(context);
		
		AsyncTaskGetQihooTokenByCode asyncTaskGetQihooTokenByCode = new AsyncTaskGetQihooTokenByCode(context,
				authorizationCode, appKey, appSecret, new BackListener() {
					
					@Override
					public void back(BackMessage backMessage) {
						// Putting the constant first makes a null status count as a failure
						// instead of throwing.
						if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
							clearContext();
						}else {
							// Runs before the caller's listener, so the context is already cleared
							// when the caller receives a failure.
							errorBackListener.back(backMessage);
						}
						// A null caller listener is allowed; the error handling above still runs.
						if (backListener != null) {
							backListener.back(backMessage);
						}
						
					}
				});
		setAsyncTask(asyncTaskGetQihooTokenByCode);
		// Each call builds a new task because an AsyncTask instance can be executed only once;
		// execute is expected on the UI thread.
		asyncTaskGetQihooTokenByCode.execute();
		
	}
	
	public void getQihooUserInfo(Context context,String accessToken, final BackListener backListener) {
		setContext(context);
		AsyncTaskGetQihooUserInfoByAccessToken asyncTaskGetQihooUserInfoByAccessToken = new AsyncTaskGetQihooUserInfoByAccessToken(context, accessToken, new BackListener() {
			
			@Override
			public void back(BackMessage backMessage) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
					clearContext();
				}else {
					errorBackListener.back(backMessage);
				}
				if (backListener != null) {
					backListener.back(backMessage);
				}
				
			}
		});
		setAsyncTask(asyncTaskGetQihooUserInfoByAccessToken);
		asyncTaskGetQihooUserInfoByAccessToken.execute();
	}
	
	public void refreshAccessToken(Context context ,String refreshToken,
			String appKey ,String appSecret,final BackListener backListener) {
		setContext(context);
		AsyncTaskRefreshQihooToken asyncTaskRefreshQihooToken = new AsyncTaskRefreshQihooToken(context, refreshToken, appKey, appSecret, new BackListener() {
			
			@Override
			public void back(BackMessage backMessage) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
					clearContext();
				}else {
					errorBackListener.back(backMessage);
				}
				if (backListener != null) {
					backListener.back(backMessage);
				}
				
			}
		});
		setAsyncTask(asyncTaskRefreshQihooToken);
		asyncTaskRefreshQihooToken.execute();
		
	}
	
	/**
	 * Initialized as the provider is constructed, so it exists before any task can deliver a
	 * result.
	 */
	private BackListener errorBackListener = new BackListener() {
		
		@Override
		public void back(BackMessage backMessage) {
			// Example: getQihooAccessToken with a null context returns CONTEXT_IS_NULL, this check
			// fails, no message is chosen, the context is cleared and the caller still receives
			// CONTEXT_IS_NULL.
			if (context != null) {
				// Each of the eleven non-success BackEnum values has a branch; a null status
				// matches none and picks no message.
				if (BackEnum.OPERATION_EXCEPTIOM_ABNORMAL_SERVER.equals(backMessage.getBackEnum())) {
					showToast("服务器异常");
				}else if (BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL.equals(backMessage.getBackEnum())) {
					showToast("OPERATION_EXCEPTIOM_CLIENT_PROTOCOL");
				}else if (BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT.equals(backMessage.getBackEnum())) {
					showToast("连接超时");
				}else if (BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL.equals(backMessage.getBackEnum())) {
					showToast("context是空");
				}else if (BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS.equals(backMessage.getBackEnum())) {
					showToast("缺少参数");
				}else if (BackEnum.OPERATION_EXCEPTIOM_IO.equals(backMessage.getBackEnum())) {
					showToast("io异常");
				}else if (BackEnum.OPERATION_EXCEPTIOM_OTHER.equals(backMessage.getBackEnum())) {
					showToast("其他异常");
				}else if (BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL.equals(backMessage.getBackEnum())) {
					showToast("返回值是空");
				}else if (BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL.equals(backMessage.getBackEnum())) {
					showToast("上行是空");
				}else if (BackEnum.OPERATION_EXCEPTION_NETWORK_DISABLED.equals(backMessage.getBackEnum())) {
					showToast("未连接网络");
				}
				else if (BackEnum.OPERATION_FAILED.equals(backMessage.getBackEnum())) {
					showToast("操作失败");
				}
			}
			// Cleared whether or not a message was chosen.
			clearContext();
		}
	};
	
	private synchronized void showToast(String string){
	}
}
