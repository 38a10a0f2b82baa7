/*
 * Logs a user in with an id, an invite code and an auth code, then fetches the user's info, all on
 * a background thread. Both the id and the invite code must be non-null. The login URL is built
 * from the three values without the stored token. The response is parsed into a LoginUserInfo by
 * ResponseUtils. The parsed object, or a failure code, reaches the listener in a BackMessage.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.entity.LoginUserInfo;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskLoginAndGetUserInfo  extends AsyncTask<Void, Integer, BackMessage>{
	
	private Context context = null;
	private BackListener backListener = null;
	private String userId;
	private String inviteCode;
	/**
	 * authCode is not checked; a null value is handed to the URL provider unchanged.
	 */
	private String authCode;
	
	public AsyncTaskLoginAndGetUserInfo(Context context, String userId, String inviteCode, String authCode, BackListener backListener) {
		super();
		this.context = context;
		this.userId = userId;
		this.inviteCode = inviteCode;
		this.authCode = authCode;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		
		// set a back object
		BackMessage backMessage = new BackMessage();

		// Either missing value stops the task before any URL is built, with
		// OPERATION_EXCEPTIOM_INVALID_PARAMETERS.
		if (userId == null || inviteCode == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {
			
			// get protocol
			ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
			// No token is read from SPUtils for this request, so it does not depend on an earlier
			// request having stored one.
			String protocolUrl = urlProvider.getLoginAndGetUserInfoUrl(userId, inviteCode, authCode);
			
			// 如果context对象为空，则直接返回错误信息到后面
			if (context == null) {

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);

			} else if (protocolUrl == null || "".equals(protocolUrl)) {
				// 用户协议url为空，返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
			} else {
				
				try {
					
					// get the response
					HttpUtils httpUtils = HttpUtils.getInstance();
					String responseString = httpUtils.getResponseStringByGetRequest(context, protocolUrl);
					// The raw response is logged before the empty check, so a null body shows in
					// the log as "null".
					Log.i("AsyncTaskCreateUser url", "response12:"+responseString);
					if (responseString == null || "".equals(responseString)) {
						// 操作失败

						// 返回错误信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
						
					} else {
						Log.i("AsyncTaskCreateUser url", "response123:"+responseString);
						// get the login user info
						ResponseUtils responseUtils = ResponseUtils.getInstance();
						// The parser returns null when the body is non-empty but unusable, and
						// that case is handled just below.
						LoginUserInfo loginUserInfo = responseUtils.stringGemeLoginUserInfo(responseString);
						Log.i("AsyncTaskCreateUser url", "response123222:"+loginUserInfo);
						// A null result is reported as OPERATION_FAILED, which separates a bad
						// payload from an empty response.
						if (loginUserInfo == null) {
							
							// 返回错误信息给用户
							backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
							
						} else {
							
							// 返回成功信息给用户
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							// On success the back object is the LoginUserInfo; listeners cast it
							// from the message.
							backMessage.setBackObject(loginUserInfo);
						}
					}
					
					
				} catch (ConnectTimeoutException ctEntity) {
					// 超时异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
					// This catch and the next must stay above the IOException catch, since both
					// exception types subclass IOException.
					ctEntity.printStackTrace();
				} catch (ClientProtocolException cpEntity) {
					// 协议不支持异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL);
					cpEntity.printStackTrace();
				} catch (IOException ioEntity) {
					// IO异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_IO);
					ioEntity.printStackTrace();
				} catch (Exception entity) {
					// 其他异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
					// Anything the specific handlers above do not cover, including unchecked
					// exceptions from parsing, ends up here.
					entity.printStackTrace();
				}
				
				
			}
			
		}
		// Each branch that reaches this point has set a status code.
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		if (backListener != null) {
			// onPostExecute runs on the main thread, so the listener can update the UI directly; a
			// null listener drops the result.
			backListener.back(result);
		}
	}
	
}
