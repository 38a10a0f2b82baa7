/*
 * Posts a chat message from one player to another on the server in the background and passes the
 * server reply, wrapped in a SendMessageResponse, to a listener. doInBackground builds a
 * friend-operation URL from the sender, receiver, message text and stored token, then performs a
 * GET through HttpUtils. It marks success whenever any non-empty reply arrives, leaving the reply
 * content to SendMessageResponse and the caller.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.SendMessageResponse;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 玩家发送消息
 * 
 */
public class AsyncTaskSendMessageByPlayer extends AsyncTask<Void, Integer, OnlineTaskInterface.BackMessage> {
	private Context context = null;
	private OnlineTaskInterface.BackListener backListener = null;
	private String senderId;
	private String receiverId;
	/**
	 * Message text; unlike the two ids it is not checked and may be null.
	 */
	private String message;
	
	public AsyncTaskSendMessageByPlayer(Context context, String senderId, String receiverId, String message, OnlineTaskInterface.BackListener backListener) {
		this.context = context;
		this.backListener = backListener;
		this.senderId = senderId;
		this.receiverId = receiverId;
		this.message = message;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
		if (null == senderId || null == receiverId ) {
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		} else {
			// The two fixed string arguments are passed to getFriendOperationUrl as given; the
			// sender, receiver and message follow in that order.
			String url = protocalUrlProvider.getFriendOperationUrl("0", senderId, receiverId, "2", message, SPUtils.getInstance(context).getUserToken());
			if (null == context) {
				backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			} else if (null == url || "".equals(url)) {
				backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
			} else {
				try {
					HttpUtils httpUtils = HttpUtils.getInstance();
					String response = httpUtils.getResponseStringByGetRequest(context, url);
					// No success test is applied to the reply: any non-empty body yields
					// OPERATION_SUCCESSFUL, and if wrapping it in SendMessageResponse throws, the
					// generic catch below reports OTHER instead.
					if (null != response && !"".equals(response)) {
						SendMessageResponse responseEntity = new SendMessageResponse(response);
						backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL);
						// Listeners should cast the back object to SendMessageResponse, not to
						// String as with the save tasks.
						backMessage.setBackObject(responseEntity);
					} else {
						backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
					}
				} catch (ConnectTimeoutException e) {
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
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
		if (null != backListener) {
			backListener.back(backMessage);
		}
	}
}
