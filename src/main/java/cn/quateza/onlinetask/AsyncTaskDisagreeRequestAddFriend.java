/*
 * Sends a request to refuse a pending friend request on a background thread and hands the outcome
 * to a listener on the UI thread. doInBackground builds a friend-operation URL from the message
 * id, both user ids, fixed arguments and the stored user token, then issues a GET through
 * HttpUtils. A non-empty reply is wrapped in a RequestAddFriendResponse. Each failure is turned
 * into a BackEnum code instead of being thrown, so the listener gets a BackMessage in every
 * outcome.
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
 * 拒绝添加为好友
 */
public class AsyncTaskDisagreeRequestAddFriend extends AsyncTask<Void, Integer, BackMessage> {

    /**
     * Used both for the token lookup in SPUtils and for the HTTP call; a null value ends with
     * OPERATION_EXCEPTIOM_CONTEXT_IS_NULL.
     */
    private Context context = null;
    /**
     * Receives the result in onPostExecute; when null, the result is simply dropped.
     */
    private BackListener backListener = null;
    /**
     * Unlike senderId and receiverId, msgId is not checked for null before the URL is built.
     */
    private String msgId;
    private String senderId;
    private String receiverId;

    public AsyncTaskDisagreeRequestAddFriend(Context context, String msgId, String senderId, String receiverId, BackListener backListener) {
        super();
        this.context = context;
        this.backListener = backListener;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.msgId = msgId;
    }

    @Override
    protected BackMessage doInBackground(Void... params) {
        BackMessage backMessage = new BackMessage();
        ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
        // Missing user ids end the task before any URL is built or any request is made.
        if (senderId == null || receiverId == null) {
            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
            return backMessage;
        }
        // The operation code "4" and an empty fifth argument are fixed values; the token is read
        // from SPUtils for the given context.
        String url = urlProvider.getFriendOperationUrl(msgId, senderId, receiverId, "4", "",
                SPUtils.getInstance(context).getUserToken());

        if (context == null) {
            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
        } else {
            // An empty URL from the provider is treated the same as a null one.
            if (url == null || "".equals(url)) {
                backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
            } else {
                // ConnectTimeoutException and ClientProtocolException are subclasses of
                // IOException, so they are caught ahead of it to keep their own codes; anything
                // else maps to OPERATION_EXCEPTIOM_OTHER.
                try {
                    String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, url);
                    // Only a non-null, non-empty body is parsed, and the parsed object becomes the
                    // payload the listener reads.
                    if (response != null && !"".equals(response)) {
                        RequestAddFriendResponse requestAddFriendResponse = new RequestAddFriendResponse(response);
                        backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
                        backMessage.setBackObject(requestAddFriendResponse);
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
            }
        }

        return backMessage;
    }

    @Override
    protected void onPostExecute(BackMessage backMessage) {
        super.onPostExecute(backMessage);
        // onPostExecute runs on the UI thread, so the listener may touch views directly.
        if (backListener != null) {
            backListener.back(backMessage);
        }
    }
}
