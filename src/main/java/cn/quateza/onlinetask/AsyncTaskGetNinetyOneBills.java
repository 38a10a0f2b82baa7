/*
 * Polls a bill URL for an order serial up to times rounds. Each round waits 10 s and then fetches
 * the URL. The task returns as soon as a non-empty body lacks "-153". A matching body is passed
 * back raw as a success. Otherwise the final status is OPERATION_FAILED. onPostExecute sends the
 * BackMessage to the listener on the main thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetNinetyOneBills extends AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private String cooOrderSerial = null;
	private BackListener backListener = null;
	/**
	 * How many rounds to try. At zero or below no request is made, and the outcome is
	 * OPERATION_FAILED.
	 */
	private int times = 0;
	
	public AsyncTaskGetNinetyOneBills(Context context, String cooOrderSerial, int times, BackListener backListener) {
		this.context = context;
		this.backListener = backListener;
		this.cooOrderSerial = cooOrderSerial;
		this.times = times;
	}
	
	@Override
	protected BackMessage doInBackground(Void... voids) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider url = ProtocalUrlProvider.getInstance();
		String content = url.getNinetyOneBillsUrl(cooOrderSerial);
		if(context == null) {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		} else if(content != null && !"".equals(content)) {
			for(int i = 0; i < times; i++) {
				try {
					// Waiting before the request means times = 2 spends 20 s sleeping if both
					// rounds miss. An interrupt is absorbed by the Exception handler, and polling
					// continues.
					Thread.sleep(10*1000);//10s
					String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, content);
					if(response != null && !"".equals(response)) {
						// A reply that contains "-153" anywhere triggers another round instead of
						// ending the task.
						int index = response.indexOf("-153");
						Log.i("AsyncTaskGetNinetyOneBills", "index:"+index);
						if(index < 0) {
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(response);
							return backMessage;
						}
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
			// Replaces any status from the last round, so callers see only OPERATION_FAILED after
			// exhausting the rounds.
			backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
		} else {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		}
		return backMessage;
	}
	
	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		if(backListener != null) {
			backListener.back(result);
		}
	}
}
