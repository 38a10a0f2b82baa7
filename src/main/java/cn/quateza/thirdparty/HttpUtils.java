/*
 * Performs blocking HTTP GETs with a new Apache DefaultHttpClient for each call and returns the
 * body as a string. getResponseStringByGetRequest chains getResponseByGetRequest, which keeps the
 * response only for status 200, into httpResponseToString, which turns a missing response or a
 * failed body read into null. Connection errors from execute propagate as IOException subclasses.
 * When the active network is a connected mobile link whose extra info is cmwap, the client is
 * routed through a fixed proxy host.
 */
package cn.quateza.thirdparty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * Lazily created singleton; the class keeps no other per-instance state.
	 */
	private static HttpUtils httpUtils = null;
	/**
	 * 15 * 1000 = 15000 milliseconds, applied as the connection timeout of every client.
	 */
	private final static int DELAY_TIME = 15 * 1000;
	
	private HttpUtils() {
		
	}
	
	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public synchronized static HttpUtils getInstance(){
		if (null == httpUtils) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}
	
	/**
	 * Only drops the reference; the next getInstance builds a fresh instance.
	 */
	public synchronized static void deleteInstance(){
		if (null != httpUtils) {
			httpUtils = null;
		}
	}
	
	public String getResponseStringByGetRequest(Context context,String url) throws IOException{
		HttpResponse httpResponse = getResponseByGetRequest(context, url);
		return httpResponseToString(httpResponse);
	}
	
	public HttpResponse getResponseByGetRequest(Context context,String url) throws IOException{
		HttpResponse httpRsp = null;
		DefaultHttpClient httpclient = getDefaultHttpClient(context);
		// The client is null only when the context is null.
		if (null == httpclient) {
			return null;
		}
		HttpGet net = new HttpGet(url);
		// execute throws on connection failure, for example ConnectTimeoutException after 15000
		// ms, and the exception propagates to the caller.
		HttpResponse httpRsp_temp = httpclient.execute(net);
		// Any other status, such as 404 or 500, leaves httpRsp null and the reply is discarded.
		if (httpRsp_temp.getStatusLine().getStatusCode() == 200) {
			httpRsp = httpRsp_temp;
		}
		return httpRsp;
	}
	
	private String httpResponseToString(HttpResponse httpRsp){
		String result = null;
		if (null == httpRsp) {
			return result;
		}
		 try {
			 // The utf-8 charset applies only when the entity declares none.
			 result = EntityUtils.toString(httpRsp.getEntity(), "utf-8");
		 }catch (ConnectTimeoutException e) {
			 // Read failures are swallowed here, so callers see null rather than an exception.
			 result = null;
		}catch (ClientProtocolException e) {
			e.printStackTrace();
			result = null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		 return result;
	}
	
	private DefaultHttpClient getDefaultHttpClient( Context context){
		DefaultHttpClient httpclient = null;
		if (context == null) {
			return null;
		}
		httpclient = new DefaultHttpClient();
		
		// The literal key is the Apache HttpClient connection-timeout parameter.
		httpclient.getParams().setParameter("http.connection.timeout",
				DELAY_TIME);
		
		// cmwap connections must go through the carrier's WAP gateway
		if (IsCmwap(context)) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpclient.getParams().setParameter("http.route.default-proxy", proxy);
		}
		return httpclient;
	}
	
	private boolean IsCmwap(Context context){
		boolean result = false;
		boolean sign = false;
		if (context == null) {
			return false;
		}
		
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is null when the device has no connection.
		NetworkInfo active = cm.getActiveNetworkInfo();
		if (active != null) {
			NetworkInfo.State state = active.getState();
			sign = (state == NetworkInfo.State.CONNECTED ? true : false);
		}
		
		// sign stays false whenever active is null, so the short-circuit keeps active from being
		// dereferenced; the literal-first equalsIgnoreCase turns a null extra info into false.
		if (sign
				&& active.getTypeName().equalsIgnoreCase("MOBILE")
				&& "cmwap".equalsIgnoreCase(active.getExtraInfo())) {
			result = true;
		}
		return result;
	}
}
