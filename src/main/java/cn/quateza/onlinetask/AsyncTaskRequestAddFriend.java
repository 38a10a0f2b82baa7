/*
 * Sends a friend request from senderId to receiverId on a background thread. The server's reply,
 * wrapped in a RequestAddFriendResponse, goes to a BackListener. The GET URL comes from
 * getFriendOperationUrl with fixed arguments "0", "1" and "" plus the stored user token.
 * doInBackground records one BackEnum per run, and onPostExecute delivers it on the UI thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.RequestAddFriendResponse;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 【请求添加好友】的异步类
 */
public class AsyncTaskRequestAddFriend extends AsyncTask<Void, Integer, BackMessage> {
	
	private Context context = null;
	private BackListener backListener = null;

	private String senderId = null;
	private String receiverId = null;

	public AsyncTaskRequestAddFriend(Context context, String senderId, String receiverId, BackListener backListener) {
		this.context = context;
		this.backListener = backListener;
		this.senderId = senderId;
		this.receiverId = receiverId;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();

		// Fetched before the parameter check, so it is obtained even when an id is null.
		ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
		// 参数为空
		if (null == senderId || null == receiverId) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {
			// The literal arguments "0", "1" and "" are the same on every request; only the two
			// ids and the token vary.
			String url = protocalUrlProvider.getFriendOperationUrl("0", senderId, receiverId,"1","",SPUtils.getInstance(context).getUserToken());

			// 上下文下为空
			if (null == context) {
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			} else {
				// URL为空
				if (null == url || "".equals(url)) {
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
				} else {
					try {
						String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, url);
						
						if(null == response || "".equals(response)){ //返回为空
							backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
						} else {
							
							// Any non-empty reply counts as OPERATION_SUCCESSFUL here. The
							// listener reads the RequestAddFriendResponse built from the raw text
							// to learn the server's answer, and if that constructor throws, the
							// generic catch reports OPERATION_EXCEPTIOM_OTHER.
							BackEnum backEnum = BackEnum.OPERATION_SUCCESSFUL;
							RequestAddFriendResponse resObj = new RequestAddFriendResponse(response);
							backMessage.setBackEnum(backEnum);
							backMessage.setBackObject(resObj);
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
				}
			}
		}

		return backMessage;
	}

	/**
	 * Runs on the UI thread; with a null listener the result is discarded.
	 */
	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		if (null != backListener) {
			backListener.back(result);
		}
	}
}
