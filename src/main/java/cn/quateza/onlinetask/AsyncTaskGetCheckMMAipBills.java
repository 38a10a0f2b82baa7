/*
 * Checks one order, named by an order serial and a user id, by polling the MMAip check URL from
 * ProtocalUrlProvider on a background thread. Each of up to times attempts sleeps ten seconds and
 * then makes a GET request. The first non-empty body without "-157" counts as success and is
 * returned as the back object. Otherwise the task ends with OPERATION_FAILED. The BackMessage then
 * goes to the listener on the UI thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.util.HttpUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 检查MMAip支付订单Task
 *
 */
public class AsyncTaskGetCheckMMAipBills extends AsyncTask<Void, Integer, OnlineTaskInterface.BackMessage> {

	private Context context = null;
	private String cooOrderSerial = null;
	private OnlineTaskInterface.BackListener backListener = null;
	/**
	 * Number of attempts; a value of zero or less makes no request and returns OPERATION_FAILED.
	 */
	private int times = 0;
	private String userId = null;
	
	/**
	 * Arguments run context, serial, user id, times, listener; the MyCard and 360 tasks put times
	 * before the user id.
	 */
	public AsyncTaskGetCheckMMAipBills(Context context, String cooOrderSerial,String user_id, int times, OnlineTaskInterface.BackListener backListener) {
		this.context = context;
		this.backListener = backListener;
		this.cooOrderSerial = cooOrderSerial;
		this.times = times;
		this.userId = user_id;
	}
	
	@Override
	protected OnlineTaskInterface.BackMessage doInBackground(Void... params) {
		OnlineTaskInterface.BackMessage backMessage = new OnlineTaskInterface.BackMessage();
		
		ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
		String requestUrl = urlProvider.getCheckMMAipBillsUrl(cooOrderSerial,userId);
		// The URL is fetched first, but a null context is still reported ahead of an empty URL.
		if(context == null) {
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			return backMessage;
		}
		if(requestUrl == null || "".equals(requestUrl)) {
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
			return backMessage;
		}
		
		
		
		for(int i = 0; i < times; i++) {
			try {
				// The sleep comes before the request, so even the first answer takes at least ten
				// seconds; five attempts means at least 50 seconds of waiting.
				Thread.sleep(1000 * 10);
				String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, requestUrl);
				// Logged under the tag "duoku" with an "MMAip" prefix, once for each response,
				// including null ones.
				Log.i("duoku", "gameActivityMMAip:" +response);
				if(response != null && !"".equals(response)) {
					// A plain substring match on the raw body; "-157" anywhere sends the loop on
					// to the next attempt.
					int index = response.indexOf("-157");
					if(index < 0) {
						backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL);
						backMessage.setBackObject(response);
						return backMessage;
					}
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
				} else {
					backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
				}
			} catch (ConnectTimeoutException cte) {
				// The specific catches must come before IOException, which they extend; after any
				// exception the loop moves on to the next attempt.
				backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
				cte.printStackTrace();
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
		
		
		// Overwrites whatever status the last attempt recorded.
		backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_FAILED);
		return backMessage;
	}

	/**
	 * Delivers the result on the UI thread, only when a listener was supplied.
	 */
	@Override
	protected void onPostExecute(OnlineTaskInterface.BackMessage result) {
		super.onPostExecute(result);
		if(backListener != null) {
			backListener.back(result);
		}
	}

}
