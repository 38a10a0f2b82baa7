/*
 * Fetches one version string with a single GET and hands it to a listener. The body counts as
 * valid only if it contains "#". The returned value is the text after the last '&'. Transport
 * errors are mapped to separate BackEnum values. onPostExecute delivers the result on the main
 * thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetDangLeVersion extends AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private BackListener backListener = null;
	
	public AsyncTaskGetDangLeVersion(Context context, BackListener backListener) {
		this.context = context;
		this.backListener = backListener;
	}
	
	@Override
	protected BackMessage doInBackground(Void... voids) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider url = ProtocalUrlProvider.getInstance();
		// The URL is built before the context is checked, so a null context still calls the
		// provider.
		String content = url.getDanleVersion();
		if(context == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		} else if(content != null && !"".equals(content)) {
			try {
				Log.i("dangleUpdate", "url:"+content);
				String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, content);
				if(response != null && !"".equals(response)) {
					// A non-empty body without "#" is treated as a failure, not as missing data.
					if(response.indexOf("#") > -1) {
						Log.i("dangleUpdate", "response:"+response);
						// If there is no '&', lastIndexOf gives -1 and substring(0) returns the
						// whole body; for "v#x&y&2.1" the result is "2.1".
						int lastIndex = response.lastIndexOf("&");
						// everything after the last '&'
						String result = response.substring(lastIndex+1);
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						backMessage.setBackObject(result);
					} else {
						backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
					}
				} else {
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
		} else {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		}
		return backMessage;
	}
	
	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		// The listener is optional; if it is null, the outcome is discarded.
		if(backListener != null) {
			backListener.back(result);
		}
	}
}
