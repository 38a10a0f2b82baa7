/*
 * Requests, in the background, the ability ranking that relates a user to an opponent (enemyId).
 * The GET URL is built from both ids and the stored token. The response is parsed into a
 * UserAbilityRank, and the result is returned to a listener on the main thread. Failures at each
 * stage map to distinct BackEnum codes. An empty response and an unparseable one are reported
 * differently.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.UserAbilityRank;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetUserAbilityRank extends AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private BackListener backListener = null;
	private String userId = null;
	/**
	 * The opponent's id; on success it is also written into the returned rank as its player id.
	 */
	private String enemyId = null;

	public AsyncTaskGetUserAbilityRank(Context context, String userId, String enemyId, BackListener backListener) {
		super();
		this.context = context;
		this.backListener = backListener;
		this.userId = userId;
		this.enemyId = enemyId;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {

		BackMessage backMessage = new BackMessage();

        // 获取protocol url
		ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();

		// Neither id is null-checked in this task, so null values are passed straight to the URL
		// provider.
		String protocolUrl = urlProvider.getUserAbilityRankUrl(userId, enemyId, SPUtils.getInstance(context).getUserToken());

		// 如果context为空，则直接返回错误信息给用户
		if (context == null) {

			// 返回错误信息给用户
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);

		} else if (protocolUrl == null || "".equals(protocolUrl)) {
			// 用户协议url为空，返回错误信息给用户
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		} else {
			
			// The try covers the network call, the parsing and the result assembly, so an
			// exception in any of them lands in one of the catches below.
			try {

				// 发送请求 get the response
				HttpUtils httpUtils = HttpUtils.getInstance();
				String responseString = httpUtils.getResponseStringByGetRequest(context, protocolUrl);
				
				if (responseString == null || "".equals(responseString)) {
					// 操作结果返回为空

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
					
				} else {
					// 操作结果不为空
					
					// get the user ability rank if exist
					ResponseUtils responseUtils = ResponseUtils.getInstance();
					// A null result here means the response was non-empty but had no usable rank,
					// which is reported as OPERATION_FAILED rather than as an empty response.
					UserAbilityRank abilityRank = responseUtils.stringConvertUserAbilityRank(responseString);

					if (abilityRank == null) {
						
						// 返回错误信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
						
					} else {
						
						// 返回成功信息给用户
						abilityRank.setPlayerId(enemyId);
						// Stamping the rank with enemyId ties the parsed object to the opponent
						// who was queried.
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						backMessage.setBackObject(abilityRank);
					}
				}
				
				
			} catch (ConnectTimeoutException ctEntity) {
				// 超时异常

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
				// These specific catches stay ahead of IOException because ConnectTimeoutException
				// and ClientProtocolException are both IOException subclasses.
				ctEntity.printStackTrace();
			} catch (ClientProtocolException cpEntity) {
				// 协议不支持异常

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL);
				cpEntity.printStackTrace();
			} catch (IOException ioEntity) {
				// IO异常

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_IO);
				ioEntity.printStackTrace();
			} catch (Exception entity) {
				// 其他异常

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
				entity.printStackTrace();
			}
		}

		// Each branch above sets a BackEnum before this point, so the listener always gets a
		// status once the URL has been built.
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		if (backListener != null) {
			// The callback is skipped when no listener was given.
			backListener.back(result);
		}
	}
}
