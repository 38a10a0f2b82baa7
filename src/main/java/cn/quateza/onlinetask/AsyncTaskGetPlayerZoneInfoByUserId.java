/*
 * Fetches one player's zone information from the server in the background and hands the outcome to
 * a listener. doInBackground validates userId, builds the query URL with the stored user token,
 * and sends a GET request through HttpUtils. It then parses the response into a PlayerZoneInfo
 * with ResponseUtils. Every outcome, success or failure, is packed into a BackMessage as a
 * BackEnum code. onPostExecute delivers that message to the listener.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetPlayerZoneInfoByUserId extends AsyncTask<Void, Integer, BackMessage> {
	
	private Context context = null;
	private BackListener backListener = null;
	/**
	 * Only null is rejected; an empty string passes the check and goes straight into the URL
	 * builder.
	 */
	private String userId = null;
	
	public AsyncTaskGetPlayerZoneInfoByUserId(Context context, String userId, BackListener backListener) {
		super();
		this.context = context;
		this.userId = userId;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		
		// the message returned to the user
		BackMessage backMessage = new BackMessage();
		
		if (userId == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {

			// get protocol url
			ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
			// The token comes from SPUtils, so the query carries whatever token an earlier login
			// stored.
			String protocolUrl = urlProvider.getQueryPlayerZoneInfoByUserIdUrl(userId, SPUtils.getInstance(context).getUserToken());
			

			
			// 如果context对象为空，则直接返回错误信息到后面
			if (context == null) {

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);

			} else if (protocolUrl == null || "".equals(protocolUrl)) {
				
				// 用户协议url为空，返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
				
			} else {
				// 用户协议url可用
				
				try {
					// send the request
					
					HttpUtils httpUtils = HttpUtils.getInstance();
					// This is a blocking network call, which is allowed here because
					// doInBackground runs on AsyncTask's worker thread rather than the main
					// thread.
					String responseString = httpUtils.getResponseStringByGetRequest(context, protocolUrl);
					
					if (responseString == null || "".equals(responseString)) {
						// 操作结果返回为空

						// 返回错误信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);

					} else {
						// 操作结果不为空
						ResponseUtils responseUtils = ResponseUtils.getInstance();
						// A parse that yields no entity is reported with the same code as an empty
						// response, so the listener cannot tell the two cases apart.
						PlayerZoneInfo playerZoneInfo = responseUtils.stringConvertPlayerZoneInfoEntity(responseString);

						if (playerZoneInfo == null) {

							// 返回错误信息给用户
							backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);

						} else {
							// 操作成功
							
							// 返回成功信息和玩家空间信息
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							// Only this branch sets a back object; every error branch leaves it
							// untouched and reports just the enum.
							backMessage.setBackObject(playerZoneInfo);
						}
					}
					
				} catch (ConnectTimeoutException ctEntity) {
					// 超时异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
					// This catch and the protocol catch below must stay above the IOException
					// catch, because both exception types extend IOException and the reversed
					// order would not compile.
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
					// This last catch turns any other exception from the HTTP or parsing helpers,
					// checked or unchecked, into OPERATION_EXCEPTIOM_OTHER instead of letting it
					// end the task.
					entity.printStackTrace();
				}
				
				
			}

		}
		
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, so the listener can touch the UI; if the listener
		// is null, the result is simply dropped.
		if (backListener != null) {
			backListener.back(result);
		}
	}
}
