/*
 * Fetches an authorization code for a user id in the background and passes it to a listener on the
 * UI thread. The URL is built from the user id alone. Unlike the friend tasks, no stored token is
 * added and no parameter is checked before the request. A non-empty response body is handed back
 * unchanged as a String with OPERATION_SUCCESSFUL. A null context, an empty URL, an empty body and
 * each request exception map to their own BackEnum value.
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

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

//获取验证码
public class AsyncTaskAuthcode extends AsyncTask<Void, Integer, BackMessage>{

	private Context context = null;
	private String authcode = null,userId = null, version = null, appVersion = null;
	private BackListener backListener = null;
	
	public AsyncTaskAuthcode(Context context,String userId,BackListener backListener) {
		super();
		this.context = context;
		this.userId = userId;
		this.backListener = backListener;
	}


	@Override
	protected BackMessage doInBackground(Void... arg0) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
		// The URL is built before the context check, so it is computed even when the task then
		// reports a null context.
		String url = protocalUrlProvider.getAuthcodeInfoUrl(userId);
		if(null == context){
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		}else{
			if(url != null && !("").equals(url)){
				// Timeout and protocol exceptions are subclasses of IOException, so their handlers
				// must stay ahead of the IOException handler.
				try {
					String response = HttpUtils.getInstance().getResponseStringByGetRequest(context,url);
					Log.i("11", "authcode received");
					if(response != null && !("").equals(response)){
						ResponseUtils.getInstance();
						// The raw body is the result and no parsing is applied here, so the
						// listener receives the server's text exactly as returned.
						String userAuthcode =response;
						if(userAuthcode == null){
							backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
						}else{
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(userAuthcode);
						}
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
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
					e.printStackTrace();
				}
			}else{
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
			}
		}
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage backMessage) {
		super.onPostExecute(backMessage);
		// Delivery happens on the UI thread and is skipped when no listener was given.
		if(backListener != null){
			backListener.back(backMessage);
		}
	}
}
