/*
 * Exchanges an authorization code for an access/refresh token pair on a background thread and
 * reports the outcome to a listener on the UI thread. doInBackground asks the URL provider for the
 * token URL, fetches it through HttpUtils, reads access_token and refresh_token from the JSON
 * reply and writes both into ThirdPartyUtils' static fields. onPostExecute then hands the
 * resulting BackMessage to the listener. Every path through doInBackground sets a status before
 * returning.
 */
package cn.quateza.thirdparty;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import cn.quateza.thirdparty.OnlineTaskInterface.BackEnum;
import cn.quateza.thirdparty.OnlineTaskInterface.BackListener;
import cn.quateza.thirdparty.OnlineTaskInterface.BackMessage;

public class AsyncTaskGetQihooTokenByCode extends AsyncTask<Void, Integer, BackMessage> {
	private Context context = null;
	private String authorizationCode = null;
	private String appKey = null;
	private String appSecret = null;
	private BackListener backListener = null;

	
	public AsyncTaskGetQihooTokenByCode(Context context,
			String authorizationCode, String appKey, String appSecret,
			BackListener backListener) {
		super();
		this.context = context;
		this.authorizationCode = authorizationCode;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		QihooProtocalUrlProvider qihooProtocalUrlProvider = QihooProtocalUrlProvider.getInstance();
		String url = qihooProtocalUrlProvider.getAccessTokenUrl(authorizationCode, appKey, appSecret);
		
		// The URL is built before this check, but the request only runs when both the context and
		// the URL are present.
		if (context == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		}else if (url == null || "".equals(url)) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		}else {
			try {
				String responseString = HttpUtils.getInstance().getResponseStringByGetRequest(context, url);
				// HttpUtils returns null for any non-200 status or unreadable body, so a 401
				// reply, for example, ends here as RESPONSE_IS_NULL rather than as an IO error.
				if (responseString == null || "".equals(responseString)) {
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
				}else {
					JSONObject jsonObject = new JSONObject(responseString);
					// get throws when a key is absent, and the JSONObject constructor throws on
					// non-JSON text; both land in the last catch as OPERATION_EXCEPTIOM_OTHER.
					String access_token = jsonObject.get("access_token").toString();
					String refresh_token = jsonObject.get("refresh_token").toString();
					
					// The static fields are overwritten before the status is chosen, so other
					// readers of ThirdPartyUtils see the new tokens from this point on.
					ThirdPartyUtils.accessToken = access_token;
					ThirdPartyUtils.refreshToken = refresh_token;
					
					if (access_token == null || refresh_token == null) {
						backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
					}else {
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						backMessage.setBackObject(access_token);
						
					}
					
				}
			} catch (ConnectTimeoutException e) {
				// ConnectTimeoutException and ClientProtocolException are IOException subclasses,
				// so they must be caught first or they would be reported as
				// OPERATION_EXCEPTIOM_IO.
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
		}
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage jsonObt) {
		super.onPostExecute(jsonObt);
		// Runs on the UI thread; with no listener the result is dropped.
		if (backListener != null) {
			backListener.back(jsonObt);
		}
	}

}
