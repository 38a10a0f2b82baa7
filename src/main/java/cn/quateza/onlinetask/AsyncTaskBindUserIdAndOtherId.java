/*
 * Binds a user id to another id on the server from a background thread and reports the result to a
 * listener. Both ids must be non-null. The request URL combines them with the user token read
 * through SPUtils, and the response body is wrapped in a BindUserIdAndOtherIdResponse. Any
 * non-empty body counts as OPERATION_SUCCESSFUL, so interpreting its content is left to the
 * response object and the listener.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.BindUserIdAndOtherIdResponse;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

//绑定uid和其他UserId
public class AsyncTaskBindUserIdAndOtherId extends AsyncTask<Void, Integer, BackMessage>{

	private Context context = null;
	private String userId = null, otherId = null;
	private BackListener backListener = null;
	
	public AsyncTaskBindUserIdAndOtherId(Context context, String userId, String otherId, BackListener backListener) {
		super();
		this.context = context;
		this.userId = userId;
		this.otherId = otherId;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... arg0) {
		BackMessage backMessage = new BackMessage();
		
		// Validation happens before the token lookup, so missing ids never reach SPUtils, the URL
		// provider or the network.
		if(otherId != null && userId != null){
			ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
			String url = protocalUrlProvider.getBindUserIdAndOtherIdUrl(userId, otherId, SPUtils.getInstance(context).getUserToken());
			if(null == context){
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			}else{
				if(url != null && !("").equals(url)){
					try {
						String response = HttpUtils.getInstance().getResponseStringByGetRequest(context,url);
						// A null body and an empty string both produce
						// OPERATION_EXCEPTIOM_RESPONSE_IS_NULL.
						if(response != null && !("").equals(response)){
							BindUserIdAndOtherIdResponse bindUserIdAndOtherIdResponse = new BindUserIdAndOtherIdResponse(response);
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(bindUserIdAndOtherIdResponse);
						}else{
							backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
						}
						
					} catch (ConnectTimeoutException e) {
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL);
						e.printStackTrace();
					} catch (IOException e) {
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_IO);
						e.printStackTrace();
					} catch (Exception e) {
						// Any other exception, including a runtime failure while constructing
						// BindUserIdAndOtherIdResponse, ends up here as OPERATION_EXCEPTIOM_OTHER.
						backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
						e.printStackTrace();
					}
				}else{
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
				}
			}
		}else{
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		}
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage backMessage) {
		super.onPostExecute(backMessage);
		// Runs on the UI thread after doInBackground; a null listener silently discards the
		// message.
		if(backListener != null){
			backListener.back(backMessage);
		}
	}
}
