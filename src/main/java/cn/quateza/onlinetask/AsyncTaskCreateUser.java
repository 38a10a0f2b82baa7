/*
 * Requests a new user identity from the server in the background and reports the result to a
 * listener on the UI thread. The URL is built from the protocol version and the app version, and
 * no token or user id is needed. ResponseUtils converts the body into a String array, which
 * becomes the back object on success. A null array is reported as
 * OPERATION_EXCEPTIOM_RESPONSE_IS_NULL, the same as an empty body.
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

//创建UserId
public class AsyncTaskCreateUser extends AsyncTask<Void, Integer, BackMessage>{

	private Context context = null;
	private BackListener backListener = null;
	private String version = null, appVersion = null;
	
	public AsyncTaskCreateUser(Context context,String version,String appVersion,BackListener backListener) {
		super();
		this.context = context;
		this.backListener = backListener;
		this.version = version;
		this.appVersion = appVersion;
		
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
		String url = protocalUrlProvider.getCreateUserUrl(version,appVersion);
		Log.i("AsyncTaskCreateUser url",url);
		if(null == context){
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		}else{
			if(url != null && !("").equals(url)){
				try {
					String response = HttpUtils.getInstance().getResponseStringByGetRequest(context,url);
					if(response != null && !("").equals(response)){
						ResponseUtils responseUtils = null;
						responseUtils = ResponseUtils.getInstance();
						Log.i("AsyncTaskCreateUser url","response:"+response);
						// The conversion result decides success: null means an empty-response
						// error, and any non-null array is accepted.
						String[] user = responseUtils.stringConvertUserIdString(response);
						Log.i("AsyncTaskCreateUser url","response1:"+user);
						if(user == null){
							backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
						}else{
							// The success branch reads elements 0 and 1. An array shorter than two
							// therefore throws ArrayIndexOutOfBoundsException, which the catch-all
							// turns into OPERATION_EXCEPTIOM_OTHER before any success code is set.
							Log.i("AsyncTaskCreateUser url","response2:"+user[0]);
							Log.i("AsyncTaskCreateUser url","response2:"+user[1]);
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							// The listener receives the String[] itself as the back object and
							// must cast it accordingly.
							backMessage.setBackObject(user);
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
		// Runs on the UI thread; a null listener means the result is dropped.
		if(backListener != null){
			backListener.back(backMessage);
		}
	}
}
