/*
 * Polls the server for an order's status up to a caller-given number of times, sleeping ten
 * seconds before each request, and reports to a listener when polling ends. Any non-empty reply
 * that does not contain the marker -173 ends polling at once as a success carrying the reply.
 * Replies containing the marker, empty replies and caught exceptions all lead to the next attempt.
 * Once every attempt is used up, the result is OPERATION_FAILED.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 轮询检查订单，每次请求前等待10秒
 *
 */
public class CopyOfAsyncTaskGetCheckLenovoBills extends AsyncTask<Void, Integer, BackMessage> {
	private Context context = null;
	private String cooOrderSerial = null;
	private OnlineTaskInterface.BackListener backListener = null;
	/**
	 * Maximum number of requests; zero or a negative value skips the loop and yields
	 * OPERATION_FAILED without any request.
	 */
	private int times = 0;

	public CopyOfAsyncTaskGetCheckLenovoBills(Context context, String cooOrderSerial, int times, BackListener backListener) {
		this.context = context;
		this.backListener = backListener;
		this.cooOrderSerial = cooOrderSerial;
		this.times = times;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {
		BackMessage backMessage = new BackMessage();
		ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
		// The URL depends only on the order serial, so it is built once and reused for every
		// attempt.
		String url = protocalUrlProvider.getCheckQihooBillsUrl(cooOrderSerial);
		if (null == context) {
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
		} else if (null == url || "".equals(url)) {
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		} else {
			for (int i = 0; i < times; i++) {
				try {
					// The wait comes before the request, so with times = 3 the task takes at least
					// 30 seconds before it can fail; an interruption here is caught as a generic
					// Exception and the loop continues.
					Thread.sleep(10 * 1000);
					HttpUtils httpUtils = HttpUtils.getInstance();
					String response = httpUtils.getResponseStringByGetRequest(context, url);
					if (null != response && !"".equals(response)) {
						int index = response.indexOf("-173");
						Log.i("AsyncTaskGetCheckQihooBills", "index:" + index);
						if (index < 0) {
							backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(response);
							return backMessage;
						}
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
			// Overwrites any exception or empty-response status from the last attempt, so callers
			// see only FAILED after all attempts are exhausted.
			backMessage.setBackEnum(OnlineTaskInterface.BackEnum.OPERATION_FAILED);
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
