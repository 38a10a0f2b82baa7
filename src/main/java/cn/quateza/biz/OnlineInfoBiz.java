/*
 * Singleton facade over OnlineInfoProvider for account, friend, message, currency and
 * payment-check requests. Most methods forward their arguments and the caller's listener
 * unchanged. The rest wrap the caller's BackListener so that a successful provider answer is
 * processed before it is passed on: the auth code is saved as the user token in SPUtils, image
 * URLs are filled into player or friend data, or further provider calls are chained. In these
 * wrappers a non-success answer reaches the caller as received, except that loginBy91LoginUin
 * treats OPERATION_FAILED as the cue to register a new binding.
 */
package cn.quateza.biz;

import android.content.Context;
import android.util.Log;

import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.entity.LoginUserInfo;
import cn.quateza.entity.Player;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.onlinetask.OnlineInfoProvider;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class OnlineInfoBiz {
	/**
	 * Dropped by deleteInstance; the next getInstance then takes OnlineInfoProvider.getInstance()
	 * again.
	 */
	private static OnlineInfoBiz onlineInfoBiz = null;
	
	private OnlineInfoProvider provider = null;
	
	private OnlineInfoBiz(){
		this.provider = OnlineInfoProvider.getInstance();
		
	}
	
	public static synchronized OnlineInfoBiz getInstance(){
		if(onlineInfoBiz == null){
			onlineInfoBiz = new OnlineInfoBiz();
		}
		return onlineInfoBiz;
	}
	
	public static synchronized void deleteInstance(){
		if(onlineInfoBiz != null){
			onlineInfoBiz = null;
		}
	}
	
	/**
	 * 根据用户ID　邀请码　授权码　获取玩家的个人信息
	 * @param context
	 * @param userId
	 * @param inviteCode
	 * @param authCode
	 * @param backListener
	 */
	public void getUserInfo(final Context context,final String userId,final String inviteCode,final String authCode, final BackListener backListener){
		this.provider.loginAndGetUserInfo(context,userId,inviteCode,authCode, new BackListener(){

			@Override
			public void back(BackMessage backMessage) {
				Log.i("createUser", "createUser1111:"+backMessage.getBackEnum());
				// Only OPERATION_SUCCESSFUL is processed; any other result goes to the caller as
				// received.
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					Log.i("createUser", "createUser1111:"+backMessage.getBackEnum());
					LoginUserInfo loginUserInfo = (LoginUserInfo)backMessage.getBackObject();
					// A success that carries no LoginUserInfo is turned into OPERATION_FAILED.
					if(loginUserInfo == null){
						BackMessage bm = new BackMessage();
						bm.setBackEnum(BackEnum.OPERATION_FAILED);
						backListener.back(bm);
					}else{
						// userId must be a decimal int string. It is parsed inside the callback,
						// so a non-numeric id throws NumberFormatException there rather than at
						// the call. The caller's authCode, not a server value, becomes the stored
						// user token.
						loginUserInfo.setUserId(Integer.parseInt(userId));
						loginUserInfo.setAuthCode(authCode);
						SPUtils.getInstance(context).setUserToken(loginUserInfo.getAuthCode());
						BackMessage bm = new BackMessage();
						bm.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						bm.setBackObject(loginUserInfo);
						backListener.back(bm);
					}
				}else{
					backListener.back(backMessage);
				}
			}
		});
	}
	
	public void createUser(final Context context,String version, String appVersion,
			final BackListener backListener){
		this.provider.createUser(context,version,appVersion, new BackListener(){
			@Override
			public void back(BackMessage backMessage) {
				Log.i("createUser", "createUser444:"+backMessage.getBackEnum());
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					
					// The success object is a String array whose element 0 is the new user id and
					// element 1 its auth code; it must hold at least two entries.
					final String[] userId = (String[]) backMessage.getBackObject();
					Log.i("createUser", "createUser:"+userId.length);
					// The pair is written to Cocos2d-x local storage keyed by user id. init must
					// come before setItem, and destory closes the store again afterwards.
					Cocos2dxLocalStorage.init("jsb.sqlite", "data");
					Cocos2dxLocalStorage.setItem(userId[0],userId[1]);
					Cocos2dxLocalStorage.destory();
					// The new account is then logged in with an empty invite code and the received
					// auth code, and the result is handled as in getUserInfo.
					OnlineInfoBiz.this.provider.loginAndGetUserInfo(context,userId[0],"",userId[1], new BackListener(){

						@Override
						public void back(BackMessage backMessage) {
							Log.i("createUser", "createUser333:"+backMessage.getBackEnum());
							if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
								LoginUserInfo loginUserInfo = (LoginUserInfo)backMessage.getBackObject();
								Log.i("createUser", "createUser333:"+loginUserInfo);
								if(loginUserInfo == null){
									BackMessage bm = new BackMessage();
									bm.setBackEnum(BackEnum.OPERATION_FAILED);
									backListener.back(bm);
								}else{
									loginUserInfo.setUserId(Integer.parseInt((userId[0])));
									
									loginUserInfo.setAuthCode((userId[1]));
									SPUtils.getInstance(context).setUserToken(loginUserInfo.getAuthCode());
									BackMessage bm = new BackMessage();
									bm.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
									bm.setBackObject(loginUserInfo);
									backListener.back(bm);
								}
							}else{
								backListener.back(backMessage);
							}
						}
						
					});
				}else{
					backListener.back(backMessage);
				}
			}
		});
	}
	
	public void loginByUin(final Context context,String loginUin,final String userName, String version, String appVersion, String userId,
			final BackListener backListener){
		// userName is not sent with the login; it is used only when the server account turns out
		// to have no name.
		this.provider.loginByUin(context, loginUin, version, appVersion, userId, new BackListener(){

			@Override
			public void back(BackMessage backMessage) {
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					final LoginUserInfo loginUserInfo = (LoginUserInfo)backMessage.getBackObject();
					if(loginUserInfo == null){
						BackMessage bm = new BackMessage();
						bm.setBackEnum(BackEnum.OPERATION_FAILED);
						backListener.back(bm);
					}else{
						// The token is saved before the name check, so it stays stored even if the
						// later name update fails.
						SPUtils.getInstance(context).setUserToken(loginUserInfo.getAuthCode());
						String name = loginUserInfo.getUserName();
						// A missing name (null, empty or the literal string "null") is first set
						// on the server to the caller's userName. Only after that succeeds is the
						// local object updated and sent on in a new message. When a name is
						// present, the provider's own message is forwarded.
						if(name == null || "".equals(name) || "null".equals(name)){
							OnlineInfoBiz.this.updateUserName(context, loginUserInfo.getUserId()+"", userName, new BackListener(){

								@Override
								public void back(
										BackMessage backMessage) {
									if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
										loginUserInfo.setUserName(userName);
										BackMessage bm = new BackMessage();
										bm.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
										bm.setBackObject(loginUserInfo);
										backListener.back(bm);
									}else{
										backListener.back(backMessage);
									}
								}

							
					});
						}else{
							backListener.back(backMessage);
						}
					}
				}else{
					backListener.back(backMessage);
				}
			}
			
		});
	}
	
	public void getAuthcode(final Context context,String userId, final BackListener backListener){
		this.provider.getAuthcode(context, userId, new BackListener(){

			@Override
			public void back(BackMessage backMessage) {
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					// The success object is the auth code string. A null one becomes
					// OPERATION_FAILED; otherwise it is stored as the user token and the
					// provider's message is forwarded as is.
					String authcode = (String)backMessage.getBackObject();
					if(authcode == null){
						BackMessage bm = new BackMessage();
						bm.setBackEnum(BackEnum.OPERATION_FAILED);
						backListener.back(bm);
					}else{
						SPUtils.getInstance(context).setUserToken(authcode);
						backListener.back(backMessage);
					}
				}else{
					backListener.back(backMessage);
				}
			}
			
		});
	}
	
	public void getNearbyPlayerInfoList(Context context, String userId,Double latitude, Double longitude,
			final BackListener backListener){
		
		this.provider.getNearbyPlayerList(context, userId, latitude, longitude, new BackListener(){
			@Override
			public void back(BackMessage backMessage) {
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					// The provider's list is passed through the big-image and then the small-image
					// URL fillers, and the returned list goes out in a new success message.
					List<Player> list = (List<Player>)backMessage.getBackObject();
					list = OnlineInfoBiz.this.provider.getPlayerBigImgUrl(list);
					list = OnlineInfoBiz.this.provider.getPlayerSmallImgUrl(list);
					BackMessage bm = new BackMessage();
					bm.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
					bm.setBackObject(list);
					backListener.back(bm);
				}else{
					backListener.back(backMessage);
				}
			}
		});
	}
	
	public void pictureupload(Context context,String userId,String userName,
			String headPortrait,String userManifesto,String userSex,String fileAbsolutePath,
			String invitationCode,final BackListener backListener){
		
		// Hands the caller's listener straight to the provider, so upload results arrive without
		// token or URL handling.
		this.provider.pictureupload(context, userId, userName, headPortrait, userManifesto, userSex, 
				fileAbsolutePath, invitationCode, backListener);
	}
	
	public void requestAddFriend(Context context,String userId,
			String receiverId,final BackListener backListener){
		this.provider.requestAddFriend(context, userId, receiverId, backListener);
	}
	
	public void sendMessageByPlayer(Context context , String senderId, String receiverId, String message,final BackListener backListener){
		this.provider.sendMessageByPlayer(context, senderId, receiverId, message,backListener);
	}
	
	public void getPlayerZoneInfoByUserId(Context context,String searchUserId,final BackListener backListener){
		
		this.provider.getPlayerZoneInfoByUserId(context, searchUserId, new BackListener(){

			@Override
			public void back(BackMessage backMessage) {
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					// On success the picture URLs are filled in on the same object and a new message
					// is built with it. Other provider fields of backMessage are not passed on.
					PlayerZoneInfo info = (PlayerZoneInfo)backMessage.getBackObject();
					// The small-image step runs first, and its result feeds the big-image step.
					info = OnlineInfoBiz.this.provider.getPlayerZoneInfoBigImg(OnlineInfoBiz.this.provider.getPlayerZoneInfoSmallImg(info));
					BackMessage bm = new BackMessage();
					bm.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
					bm.setBackObject(info);
					backListener.back(bm);
				}else{
					backListener.back(backMessage);
				}
			}
		});
	}
	public void queryPlayerMessageInfoByUserId(Context context,String userId,final BackListener backListener){
		this.provider.queryPlayerMessageByUserId(context, userId, backListener);
	}
	
	public void agreePlayerAddFriendRequest(Context context,String userId,String msgId,String playerId, final BackListener backListener){
		// The caller's (userId, msgId) order is swapped to the provider's (msgId, userId) order;
		// the disagree method does the same.
		this.provider.agreeRequestAddFriend(context, msgId,userId,playerId, backListener);
	}
	public void disagreePlayerAddFriendRequest(Context context,String userId,String msgId,String playerId,BackListener backListener){
		this.provider.disagreeRequestAddFriend(context, msgId, userId,playerId, backListener);
	}
	
	public void updateUserName(Context context , String userId, String userName,final BackListener backListener){
		this.provider.updateUserName(context, userId, userName, backListener);
	}
	
	public void loginBy91LoginUin(final Context context,final String loginUin,final String loginNickName,final BackListener backListener){
		//查询是否之前使用此手机登陆过
		this.provider.queryUserIdByLoginUin(context, loginUin, new BackListener() {
			
			@Override
			public void back(BackMessage backMessage) {
				// Success means the login id is already bound, and the provider's message is
				// forwarded. OPERATION_FAILED starts registration: get a new user id, bind it to
				// loginUin, then set loginNickName as its name. A failure at any step is forwarded
				// and ends the chain, and any other first result is forwarded unchanged.
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					backListener.back(backMessage);
				}else if(BackEnum.OPERATION_FAILED.equals(backMessage.getBackEnum())){
					//从未使用此手机登陆过  需要邦定关系
					OnlineInfoBiz.this.provider.getUserId(context, 
							new BackListener(){
								
								@Override
								public void back(BackMessage backMessage) {
									if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
										final String userId = backMessage.getBackObject().toString();
										OnlineInfoBiz.this.provider.bingUserIdAndLoginUin(context, userId, loginUin,
												new BackListener(){
											
													@Override
													public void back(
															BackMessage backMessage) {
														if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
																//修改登陆名称
																OnlineInfoBiz.this.provider.updateUserName(context, userId, loginNickName, 
																		new BackListener(){
																			
																					@Override
																					public void back(
																							BackMessage backMessage) {
																						if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
																							// On final success the caller receives the new user
																							// id string as the back object of the name-update
																							// message.
																							backMessage.setBackObject(userId);
																							backListener.back(backMessage);
																						}else{
																							backListener.back(backMessage);
																						}
																				
																					}
																		
																		
																		});
																				
														}else{
																backListener.back(backMessage);
														}
											}
										
										
										});
										
									}else{
										backListener.back(backMessage);
									}
									
								}							
					});
					
				}else{
					backListener.back(backMessage);
				}
			}
		});
	}
	public void bingUserIdAndLoginUin(Context context,String loginUin,String userId,final BackListener backListener){
		// This wrapper takes loginUin before userId, but the provider takes userId first, so the
		// two are swapped here.
		this.provider.bingUserIdAndLoginUin(context, userId,loginUin, backListener);
	}
	
	/**
	 * The diamond, gold and friendship savers forward string amounts with a message id; only the
	 * diamond saver also passes an int addDiamond.
	 */
	public void saveUserDiamond(Context context,String userId,String userDiamond,String messageId,int addDiamond,final BackListener backListener){
		this.provider.saveUserDiamond(context, userId, userDiamond,messageId,addDiamond, backListener);
	}
	public void saveUserGold(Context context,String userId,String userGold,String messageId,final BackListener backListener){
		this.provider.saveUserGold(context, userId, userGold,messageId, backListener);
	}
	public void saveUserFriendlyNr(Context context,String userId,String userFriendlyNr,String messageId,final BackListener backListener){
		this.provider.saveUserFriendlyNr(context, userId, userFriendlyNr,messageId, backListener);
	}
	
	public void queryFriendList(Context context,String userId,final BackListener backListener){
		
		this.provider.queryFriendList(context, userId,new BackListener(){

			@Override
			public void back(BackMessage backMessage) {
				if(BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
					// Unlike the zone-info path, the filled list is set on the provider's own
					// message object, which is then reused instead of a new one being built.
					List<FriendInfoEntity> list = (ArrayList<FriendInfoEntity>)backMessage.getBackObject();
					list = OnlineInfoBiz.this.provider.getFriendBigImgUrl(list);
					list = OnlineInfoBiz.this.provider.getFriendSmallImgUrl(list);
					backMessage.setBackObject(list);
					backListener.back(backMessage);
					System.out.println("+++++++++++++++++++++++++++++++++222");
					
				}else{
					backListener.back(backMessage);
				}
			}
			
	
			
		});
	}
	
	public void deleteFriend(Context context, String userId, String friendId, final BackListener backListener){
		this.provider.deleteFriend(context, userId, friendId, backListener);
	}
	
	public void getUserAbilityRank(Context context,String userId,String enemyId,final BackListener backListener){
		this.provider.getUserAbilityRank(context, userId, enemyId, backListener);
	}
	
	/**
	 * Payment-check requests forward an order serial and a times count. Argument order differs per
	 * channel: userId comes after times for WanDouJia and before it for Anzhi.
	 */
	public void getNinetyOneBillsUrl(Context context, String cooOrderSerial,int times,BackListener backListener){
		this.provider.getNinetyOneBillsUrl(context, cooOrderSerial, times, backListener);
	}
	
	public void getCheckWanDouJiaBillsUrl(Context context,String cooOrderSerial,int times,String userId,BackListener backListener){
		this.provider.getCheckWanDouJiaBillsUrl(context, cooOrderSerial, times, userId, backListener);
	}
	
	public void getCheckBaiDuBillsUrl(Context context,String cooOrderSerial,int times,BackListener backListener){
		this.provider.getCheckBaiDuBillsUrl(context, cooOrderSerial, times, backListener);
	}
	public void getCheckUCBillsUrl(Context context,String cooOrderSerial,int times,BackListener backListener){
		this.provider.getCheckUCBillsUrl(context, cooOrderSerial, times, backListener);
	}
	public void getCheckXiaoMiBillsUrl(Context context,String cooOrderSerial,int times,BackListener backListener){
		Log.i("shlt", "OnlineInfoBiz");
		this.provider.getCheckXiaoMiBillsUrl(context, cooOrderSerial, times, backListener);
	}
	public void getCheckLenovoBillsUrl(Context context,String cooOrderSerial,int times,BackListener backListener){
		Log.i("shlt", "OnlineInfoBiz");
		this.provider.getCheckLenovoBillsUrl(context, cooOrderSerial, times, backListener);
	}
	public void getCheckAnzhiBillsUrl(Context context,String cooOrderSerial,String userId,int times,BackListener backListener){
		Log.i("shlt", "getCheckAnzhiBillsUrl");
		this.provider.getCheckAnzhiBillsUrl(context, cooOrderSerial, userId, times, backListener);
	}
	
	public void getDangleVersion(Context context,BackListener backListener){
		Log.i("shlt", "getDangleVersion");
		this.provider.getDanleVersion(context, backListener);
	}
	
	public void invitationupload(Context context,String userId,String invitationCode,final BackListener backListener){
		
		this.provider.invitationupload(context, userId, invitationCode, backListener);
	}
	
}
