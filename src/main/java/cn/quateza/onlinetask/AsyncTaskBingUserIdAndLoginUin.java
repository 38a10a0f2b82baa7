/*
 * Binds a user id to a login account on the server in the background and reports to a listener on
 * the UI thread. Only loginUin is required to be non-null. The user id and the stored token go
 * into the URL as given. Unlike the sibling tasks, this one interprets the response: ResponseUtils
 * turns it into a boolean. False becomes OPERATION_FAILED, while true returns the userId as the
 * back object.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

//绑定UserId和登录账号
public class AsyncTaskBingUserIdAndLoginUin extends AsyncTask<Void, Integer, BackMessage>{
	private Context context = null;
	private String userId = null,loginUin = null;
	private BackListener backListener = null;
	
	public AsyncTaskBingUserIdAndLoginUin(Context context, String userId, String loginUin, BackListener backListener) {
		super();
		this.context = context;
		this.userId = userId;
		this.loginUin = loginUin;
		this.backListener = backListener;
	}
	
	
	@Override
	protected BackMessage doInBackground(Void... arg0) {
		BackMessage backMessage = new BackMessage();
		
		// userId is not checked, so a null userId still reaches the URL builder.
		if(loginUin != null){
			ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
			String url = protocalUrlProvider.getBingUserIdAndLoginUinUrl(userId, loginUin, SPUtils.getInstance(context).getUserToken());
			if(null == context){
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			}else{
				if(url != null && !("").equals(url)){
					try {
						String response = HttpUtils.getInstance().getResponseStringByGetRequest(context,url);
						if(response != null && !("").equals(response)){
							ResponseUtils responseUtils = ResponseUtils.getInstance();
							// Of these tasks, only this one yields OPERATION_FAILED, which
							// separates a rejected bind from transport or empty-response errors.
							boolean loadResult = responseUtils.stringConvertBingUserIdAndLoginUinBoolean(response);
							if(!loadResult){
								backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
							}else{
								backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
								// The listener gets back the same userId passed to the
								// constructor, not a value parsed from the response.
								backMessage.setBackObject(userId);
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
						// A runtime exception thrown by the boolean conversion lands here as
						// OPERATION_EXCEPTIOM_OTHER.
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
		// Delivery happens on the UI thread and only when a listener was supplied.
		if(backListener != null){
			backListener.back(backMessage);
		}
	}
}
