/*
 * Stores a player's gold value on the server through a background GET request and returns the
 * outcome through a BackListener. The task follows a fixed order. It rejects a missing userId or
 * userGold, builds the URL from the inputs and the saved token, and rejects a null context or
 * empty URL. It then makes the request and lets ResponseUtils decide success from the reply text.
 * Network failures are caught by type and turned into distinct BackEnum values instead of
 * propagating.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 存储玩家金币
 *
 */
public class AsyncTaskSaveUserGold extends AsyncTask<Void, Integer, BackMessage> {
	private Context context = null;
	private OnlineTaskInterface.BackListener backListener = null;
	private String userId;
	/**
	 * Gold amount as a string; neither its format nor its range is checked before it goes into the
	 * URL.
	 */
	private String userGold;
	private String messageId;
	
	public AsyncTaskSaveUserGold(Context context, String userId, String userGold, String messageId, BackListener backListener) {
		this.context = context;
		this.userId = userId;
		this.userGold = userGold;
		this.messageId = messageId;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		if (null == userId || null == userGold) {
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {
			ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
			String url = protocalUrlProvider.getSaveUserGoldUrl(userId, userGold, messageId, SPUtils.getInstance(context).getUserToken());
			if (null == context) {
				backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			} else if (null == url || "".equals(url)) {
				backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
			} else {
				try {
					HttpUtils httpUtils = HttpUtils.getInstance();
					String response = httpUtils.getResponseStringByGetRequest(context, url);
					if (null != response && !"".equals(response)) {
						ResponseUtils responseUtils = ResponseUtils.getInstance();
						// The raw reply is only meaningful after ResponseUtils interprets it; a
						// well-formed reply that it rejects ends as OPERATION_FAILED, not as an
						// exception.
						boolean updateSuccessful = responseUtils.stringConvertSaveUserGoldBoolean(response);
						if (!updateSuccessful) {
							backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_FAILED);
						} else {
							backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(this.userId);
						}
					} else {
						backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
					}
				} catch (ConnectTimeoutException e) {
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
					// Stack traces are printed but not rethrown, so these failures still reach
					// onPostExecute as a BackMessage.
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL);
					e.printStackTrace();
				} catch (IOException e) {
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_IO);
					e.printStackTrace();
				} catch (Exception e) {
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_OTHER);
					e.printStackTrace();
				}
			}
		}
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage backMessage) {
		super.onPostExecute(backMessage);
		// A null listener is allowed; the result is then discarded without error.
		if (null != backListener) {
			backListener.back(backMessage);
		}
	}
}
