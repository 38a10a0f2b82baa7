/*
 * Looks up players near a given position for a user with one GET request carrying the user id, the
 * coordinates and the stored token. The task first validates its inputs. It then builds the URL,
 * fetches the body and parses it as XML into a list of Player entities via ResponseUtils. Each
 * outcome, from bad input through transport errors to parse results, is expressed as a BackEnum.
 * onPostExecute passes it to the listener on the main thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.Player;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class AsyncTaskGetNearbyPlayer extends AsyncTask<Void, Integer, BackMessage> {

	private Context context = null;
	private BackListener backListener = null;
	private String userId = null; 
	/**
	 * Boxed Double, so null can stand for a missing coordinate; latitude and longitude are both
	 * checked before any work starts.
	 */
	private Double latitude = null;
	private Double longitude = null;
	
	public AsyncTaskGetNearbyPlayer(Context context, String userId, Double latitude, Double longitude, BackListener backListener) {
		this.context = context;
		this.userId = userId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.backListener = backListener;
	}
	
	@Override
	protected BackMessage doInBackground(Void... voids) {
		BackMessage backMessage = new BackMessage();
		// Any null among userId, latitude and longitude gives
		// OPERATION_EXCEPTIOM_INVALID_PARAMETERS, and neither the token nor the URL is fetched.
		if(userId != null && latitude != null && longitude != null) {
	
			ProtocalUrlProvider url = ProtocalUrlProvider.getInstance();
			String token = SPUtils.getInstance(context).getUserToken();
			String content = url.getNearbyPlayerUrl(userId, latitude, longitude,token);
			// The context check comes after the token lookup and URL build, which both run first.
			if(context == null) {
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
			} else if(content != null && !"".equals(content)) {
				try {
					String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, content);
					if(response != null && !"".equals(response)) {
						List<Player> players = ResponseUtils.getInstance().xmlConvertPlayerEntityList(response);
						// Only a null list counts as failure; an empty list is still reported as
						// OPERATION_SUCCESSFUL with that empty list as the object.
						if(players == null) {
							backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
						} else {
							backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
							backMessage.setBackObject(players);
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
					// Catches unchecked errors, including any thrown while converting the XML.
					backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
					e.printStackTrace();
				}
			} else {
				backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
			}
		} else {
			backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
		}
		
		return backMessage;
	}
	
	@Override
	protected void onPostExecute(BackMessage result) {
		super.onPostExecute(result);
		// A missing listener means nobody receives the result.
		if(backListener != null) {
			backListener.back(result);
		}
	}
}
