/*
 * Requests a user id from the server and, as a side effect, stores a session token. The URL needs
 * no arguments. The plain-text response is split by character position rather than by a parser.
 * Any non-empty token is saved through SPUtils before the id is checked. The id is then delivered
 * to the listener as the back object.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetUserId extends AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private BackListener backListener = null;

	public AsyncTaskGetUserId(Context context, BackListener backListener) {
		super();
		this.context = context;
		this.backListener = backListener;
	}

	@Override
	protected BackMessage doInBackground(Void... params) {

		// 要返回的信息
		BackMessage backMessage = new BackMessage();

		// 获取用户协议url
		ProtocalUrlProvider urlProvider = ProtocalUrlProvider.getInstance();
		// This URL is built without a user id or token, unlike the other requests, which need a
		// stored token.
		String protocolUrl = urlProvider.getUserIdUrl();

		// 如果context为空，则直接返回错误信息给用户
		if (context == null) {

			// 返回错误信息给用户
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);

		} else if (protocolUrl == null || "".equals(protocolUrl)) { // 当url不完整时

			// 用户协议url为空，返回错误信息给用户
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
		} else {
			
			try {

				// 发送请求并取回数据

				// 取得http请求工具对象
				HttpUtils httpUtils = HttpUtils.getInstance();
				
				// get the response
				String responseString = httpUtils.getResponseStringByGetRequest(context, protocolUrl);

				// An empty or null body is rejected before any index arithmetic, so substring
				// never runs on an empty string.
				if (responseString == null || "".equals(responseString)) {
					// 操作结果返回为空

					// 返回错误信息给用户
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
					
				} else {
					
					// get the userId
					int first_pos = responseString.indexOf(":");
					// The id lies between the first ':' and the first '&'. For "id:42&token:abc",
					// first_pos is 2 and second_pos is 5, which gives "42". If there is no '&',
					// second_pos is -1, substring throws, and the generic catch reports
					// OPERATION_EXCEPTIOM_OTHER.
					int second_pos = responseString.indexOf("&");
					String userId = responseString.substring(first_pos+1, second_pos);
					
					// get the token
					int thirdPos = responseString.lastIndexOf(":");
					// The token is everything after the last ':'; in the example above,
					// lastIndexOf gives 11 and the token is "abc".
					String token = responseString.substring(thirdPos+1);
					if (token != null && !"".equals(token) && !"null".equals(token)) {
						// The token is saved before the id is validated, so it is stored even when
						// the id check then fails.
						SPUtils.getInstance(context).setUserToken(token);
					}
					
					
					// The literal text "null" is treated as a missing value, the same as empty.
					if (userId == null || "".equals(userId) || "null".equals(userId)) {
						
						// id返回为空，返回错误信息给用户
						backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
					} else {
						
						// 返回成功信息和用户id
						backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
						backMessage.setBackObject(userId);
					}

				}
			
			} catch (ConnectTimeoutException ctEntity) {
				// 超时异常

				// 返回错误信息给用户
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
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
				// Unchecked exceptions from the substring calls also end up here.
				entity.printStackTrace();
			}
		}
		
		// 返回数据
		return backMessage;
	}

	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		if (backListener != null) {
			backListener.back(result);
		}
	}
}
