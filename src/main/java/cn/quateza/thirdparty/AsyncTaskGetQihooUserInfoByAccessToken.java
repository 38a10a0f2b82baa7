/*
 * Fetches the user profile for an access token on a background thread and delivers it to a
 * listener on the UI thread. doInBackground builds the user-info URL and runs a GET through
 * HttpUtils. It copies the id, name, avatar, sex, area and nick fields of the JSON reply into a
 * QihooUserInfo and wraps that in a BackMessage with a status. Network, response and parsing
 * failures become distinct BackEnum values instead of exceptions, and onPostExecute passes the
 * message on.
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

public class AsyncTaskGetQihooUserInfoByAccessToken extends
		AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private String accessToken = null;
	private BackListener backListener = null;
	
	public AsyncTaskGetQihooUserInfoByAccessToken(Context context,
			String accessToken, BackListener backListener) {
		super();
		this.context = context;
		this.accessToken = accessToken;
		this.backListener = backListener;
	}
	
	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		QihooProtocalUrlProvider qihooProtocalUrlProvider = QihooProtocalUrlProvider.getInstance();
		String url = qihooProtocalUrlProvider.getUserInfoUrl(accessToken);
		// The URL is computed first, but nothing is requested without a context.
		if (context == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		}else if (url == null || "".equals(url)) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		}else {
			try {
				String responseString = HttpUtils.getInstance().getResponseStringByGetRequest(context, url);
				// A non-200 reply or a body that cannot be read comes back from HttpUtils as null
				// and is reported here.
				if (responseString == null || "".equals(responseString) ) {
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
				}else {
					JSONObject jsonObject = new JSONObject(responseString);
					QihooUserInfo qihooUserInfo = new QihooUserInfo();
					// Each get throws if its key is absent, so one missing field discards the
					// whole profile with OPERATION_EXCEPTIOM_OTHER; a JSON null value becomes the
					// text "null".
					qihooUserInfo.setUserId(jsonObject.get("id").toString());
					qihooUserInfo.setUserName(jsonObject.get("name").toString());
					qihooUserInfo.setUserAvatar(jsonObject.get("avatar").toString());
					qihooUserInfo.setUserSex(jsonObject.get("sex").toString());
					qihooUserInfo.setUserArea(jsonObject.get("area").toString());
					qihooUserInfo.setUserNick(jsonObject.get("nick").toString());
					
					if (jsonObject.get("id").toString() != null) {
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						// On success the payload is the filled QihooUserInfo, not the raw JSON.
						backMessage.setBackObject(qihooUserInfo);
					}else {
						backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
					}
				}
			} catch (ConnectTimeoutException e) {
				// Caught before IOException, its superclass; the same holds for
				// ClientProtocolException below.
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
		// Delivered on the UI thread after doInBackground returns, and only when both a listener
		// and a message are present.
		if (backListener != null && jsonObt != null) {
			backListener.back(jsonObt);
		}
	}
}
