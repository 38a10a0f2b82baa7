/*
 * Asks the server to remove a friend relation between two user ids in the background and passes
 * the result to a listener on the UI thread. Both ids must be non-null. The URL adds the user
 * token from SPUtils, and a non-empty response is wrapped in a DeleteFriendResponse and marked
 * OPERATION_SUCCESSFUL. Missing ids, a null context, an empty URL, an empty body and each request
 * exception map to a distinct BackEnum code instead of propagating.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.DeleteFriendResponse;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

//删除好友
public class AsyncTaskDeleteFriend extends AsyncTask<Void, Integer, BackMessage>{

	private Context context = null;
	private BackListener backListener = null;
	
	private String userId = null, friendId = null ;
	
	public AsyncTaskDeleteFriend(Context context,String userId,String friendId, BackListener backListener) {
		super();
		this.context = context;
		this.backListener = backListener;
		this.userId = userId;
		this.friendId = friendId;
	}
	
	@Override
	protected BackMessage doInBackground(Void... arg0) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
		// The ids are checked before the URL is built, so null ids never reach the provider or the
		// token lookup.
		if(userId != null && friendId != null){
			String url = protocalUrlProvider.getDeleteFriendUrl(userId, friendId, SPUtils.getInstance(context).getUserToken());
			if(null == context){
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			}else{
				if(url != null && !("").equals(url)){
					// The specific exception handlers precede IOException because the timeout and
					// protocol exceptions extend it.
					try {
						String response = HttpUtils.getInstance().getResponseStringByGetRequest(context,url);
						// Any non-empty body counts as success here; whether the server actually
						// deleted the friend is left to DeleteFriendResponse and the listener.
						if(response != null && !("").equals(response)){
							DeleteFriendResponse deleteFriendResponse = new DeleteFriendResponse(response);
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(deleteFriendResponse);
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
		}else{
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		}
			
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage backMessage) {
		super.onPostExecute(backMessage);
		// This is called on the UI thread after the background work finishes and is skipped when
		// the listener is null.
		if(backListener != null){
			backListener.back(backMessage);
		}
	}
	
}
