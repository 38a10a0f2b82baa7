/*
 * Trades a refresh token for a new access/refresh token pair off the UI thread and reports the
 * outcome to a listener. The URL comes from getRefreshAccessTokenUrl with the refresh token, app
 * key and secret, and the GET goes through HttpUtils. Both tokens in the JSON reply overwrite
 * ThirdPartyUtils' static fields, and the new access token travels back in the BackMessage. Apart
 * from the URL, it applies the same checks and status mapping as the code-exchange task.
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

public class AsyncTaskRefreshQihooToken extends
		AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private String refreshToken = null;
	private String appKey = null;
	private String appSecret = null;
	private BackListener backListener = null;

	public AsyncTaskRefreshQihooToken(Context context, String refreshToken,
			String appKey, String appSecret, BackListener backListener) {
		super();
		this.context = context;
		this.refreshToken = refreshToken;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		QihooProtocalUrlProvider qihooProtocalUrlProvider = QihooProtocalUrlProvider
				.getInstance();
		String url = qihooProtocalUrlProvider
				.getRefreshAccessTokenUrl(refreshToken, appKey, appSecret);

		// A null context stops the task before any network use, even though the URL was already
		// built.
		if (context == null) {
			backMessage
					.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		} else if (url == null || "".equals(url)) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		} else {
			try {
				String responseString = HttpUtils.getInstance()
						.getResponseStringByGetRequest(context, url);
				// HttpUtils yields null both for a non-200 status and for a body that fails to
				// read, so both cases share this status.
				if (responseString == null || "".equals(responseString)) {
					backMessage
							.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
				} else {
					JSONObject jsonObject = new JSONObject(responseString);
					// A reply missing either key makes get throw, and the task reports
					// OPERATION_EXCEPTIOM_OTHER without touching the stored tokens.
					String access_token = jsonObject.get("access_token")
							.toString();
					String refresh_token = jsonObject.get("refresh_token")
							.toString();

					// The stored tokens are replaced before the status is decided, so the old
					// refresh token is gone once this line runs.
					ThirdPartyUtils.accessToken = access_token;
					ThirdPartyUtils.refreshToken = refresh_token;
					
					if (access_token == null || refresh_token == null) {
						backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
					} else {
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						// The payload is only the new access token; the refresh token is reachable
						// only through ThirdPartyUtils.
						backMessage.setBackObject(access_token);
					}

				}
			} catch (ConnectTimeoutException e) {
				// Ordered ahead of the IOException catch because ConnectTimeoutException is one of
				// its subclasses.
				backMessage
						.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				backMessage
						.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL);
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
		// Invoked on the UI thread with the message from doInBackground; no listener means no
		// notification.
		if (backListener != null) {
			backListener.back(jsonObt);
		}
	}
}
