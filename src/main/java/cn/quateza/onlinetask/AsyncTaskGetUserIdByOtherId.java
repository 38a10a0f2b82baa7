/*
 * Looks up a user id from a different identifier (otherId) in the background. It checks otherId,
 * builds a search URL with the stored token, and sends a GET request. ResponseUtils then extracts
 * the id string. The outcome is reported to a listener as a BackMessage, with the id as the back
 * object on success. Each failure stage has its own BackEnum code.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetUserIdByOtherId extends AsyncTask<Void, Integer, BackMessage> {
	
	private Context context = null;
	private BackListener backListener = null;
	/**
	 * This identifier is the search key; only null is rejected, so an empty string is still sent.
	 */
	private String otherId = null;
	
	
	public AsyncTaskGetUserIdByOtherId(Context context,String otherId, BackListener backListener) {
		super();
		this.context = context;
		this.otherId = otherId;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		

		BackMessage backMessage = new BackMessage();
		
		// The parameter check comes before any URL building or token lookup, so a null otherId
		// returns immediately without touching SPUtils.
		if (otherId == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {

			// get protocol url
			ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
			// The token stored by an earlier id or login request is appended here.
			String protocolUrl = urlProvider.getSearchUserIdByOtherIdUrl(otherId, SPUtils.getInstance(context).getUserToken());
			

			
			// 如果context为空，则直接返回错误信息给用户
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
					// The request blocks the worker thread until HttpUtils returns or throws.
					String responseString = httpUtils.getResponseStringByGetRequest(context, protocolUrl);
					
					if (responseString == null || "".equals(responseString)) {
						// 操作结果返回为空

						// 返回错误信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);

					} else {
						// 操作结果不为空
						
						ResponseUtils responseUtils = ResponseUtils.getInstance();
						// Only null counts as failure here; unlike the id task, an empty or "null"
						// string from the parser is passed on as a success.
						String userId = responseUtils.stringConvertSearchUserIdByOtherIdString(responseString);
						
						if (userId == null) {
							
							// 返回错误信息给用户
							backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
							
						} else {
							
							// 返回成功信息给用户
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							// The back object is a String, and listeners must cast it accordingly.
							backMessage.setBackObject(userId);
						}
					}
					
				} catch (ConnectTimeoutException ctEntity) {
					// 超时异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
					// Each catch records its own enum before logging, so the listener can tell a
					// timeout from an I/O failure or a protocol error.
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
					// This catches anything the specific handlers above missed, including runtime
					// exceptions from the helpers.
					entity.printStackTrace();
				}
				
				
			}

		}
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		if (backListener != null) {
			// The callback runs on the main thread after doInBackground returns.
			backListener.back(result);
		}
	}
}
