/*
 * Uploads an invitation code for a user in the background and reports the server's answer. The GET
 * URL carries the userId, the code and the stored token. A non-empty response is converted by
 * ResponseUtils into an int. That int is delivered to the listener as the back object with a
 * success status. Network, protocol and I/O failures map to separate BackEnum codes.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskInvitationCode extends AsyncTask<Void, Integer, BackMessage> {
	
	private Context context = null;
	private BackListener backListener = null;
	private String userId;
    /**
     * Unlike userId, this value is not null-checked before it reaches the URL builder.
     */
    private String invitationCode;
	
	
	public AsyncTaskInvitationCode(Context context, String userId,String invitationCode, BackListener backListener) {
		super();
		this.context = context;
		this.userId = userId;
		this.invitationCode = invitationCode;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		
		// the message returned to the user
		BackMessage backMessage = new BackMessage();
		
		// Only userId gates the request; the invitation code is passed through as given.
		if (userId == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {

			// get protocol url
			ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
			String protocolUrl = urlProvider.getInvitationuploadUrl(userId, invitationCode, SPUtils.getInstance(context).getUserToken());
			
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
					String responseString = httpUtils.getResponseStringByGetRequest(context, protocolUrl);
					// String.valueOf makes a null response log as "null" instead of failing in the
					// log call.
					Log.i("AsyncTaskInvitationCode response", String.valueOf(responseString));
					
					if (responseString == null || "".equals(responseString)) {
						// 操作结果返回为空

						// 返回错误信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);

					} else {
						// 操作结果不为空
						
						ResponseUtils responseUtils = ResponseUtils.getInstance();
						// The upload outcome is an int code from ResponseUtils, not a boolean, and
						// it is not inspected here.
						int uploadResult = responseUtils.stringConvertUploadInvitationBoolean(responseString);
						Log.i("AsyncTaskInvitationCode","i=1");
							
						// 返回成功信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						// Any non-empty response is reported as OPERATION_SUCCESSFUL. The listener
						// must read the boxed Integer back object to learn what the server
						// actually decided.
						backMessage.setBackObject(uploadResult);
					}
					
				} catch (ConnectTimeoutException ctEntity) {
					// 超时异常

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
					// The timeout and protocol catches come before the IOException catch because
					// both types extend IOException.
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
					// Other exceptions, including unchecked ones from the conversion, are reported
					// as OPERATION_EXCEPTIOM_OTHER.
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
			// With no listener set, the result is discarded after the task finishes.
			backListener.back(result);
		}
	}
}
