/*
 * Sends HTTP GET and POST requests with the Apache HttpClient, each on a fresh client from
 * getDefaultHttpClient that carries a 15-second connect timeout and, on a cmwap mobile connection,
 * a fixed proxy. Each getResponseBy method executes one request and returns the response only when
 * the status is 200; otherwise it logs the code and returns null. The matching getResponseString
 * wrapper passes that response to httpResponseToString, which reads the body as UTF-8 text and
 * yields null for a null response or a read failure. Access goes through a lazily created shared
 * instance.
 */
package cn.quateza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	// 连接延迟
	private static final int DELAY_TIME = 15000;

	LogUtils log = new LogUtils("http:");
	
	/**
	 * 单例模式要点
	 * 构造函数私有
	 * 提供一个全局的静态方法获取对象
	 */
	private HttpUtils() {
		super();
	}

	private static HttpUtils httpUtils = null;

	public static synchronized HttpUtils getInstance() {
		if (httpUtils == null)
			httpUtils = new HttpUtils();
		return httpUtils;
	}
	
	public static synchronized void deleteInstance() {
		if (httpUtils != null) {
			httpUtils = null;
		}
	}

	/**
	 * Builds a new client on every call, so no connections or cookies carry over between requests;
	 * returns null for a null context because the network check below needs it.
	 */
	private DefaultHttpClient getDefaultHttpClient(Context context) {

		DefaultHttpClient httpclient = null;

		if (context == null) {
			return null;
		}

		httpclient = new DefaultHttpClient();

		// This parameter is the client's connect timeout: it bounds only establishing the
		// connection, not waiting for the response.
		httpclient.getParams().setParameter("http.connection.timeout",
				DELAY_TIME);

		boolean IS_CMWAP = IsCmwap(context);

		if (IS_CMWAP) {
			// Requests on this connection type are routed through this fixed host on port 80.
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
			log.e("UsingProxy!");
		}

		return httpclient;
	}

	/**
	 * 方法 功能    : 当使用cmwap的时候，需要设定代理
	 */
	private boolean IsCmwap(Context context) {
		if (context == null)
			return false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null
				|| activeNetInfo.getState() != NetworkInfo.State.CONNECTED) {
			return false;
		} else {
			if (activeNetInfo.getTypeName().equalsIgnoreCase("MOBILE")
					&& "cmwap".equalsIgnoreCase(activeNetInfo.getExtraInfo())) {
				log.v("++++ IS_CMWAP+" + "+++++++");
				return true;
			}
		}
		return false;
	}

	/**
	 * 方法 功能    : 封装了httpGet请求
	 */
	public HttpResponse getResponseByGetRequest(final Context context,final String uri) throws IOException{
		log.i("httpGet: uri:" + uri);
		// The time logged below covers connecting and receiving the status line, not reading the
		// body, which happens later in httpResponseToString.
		long start_time = System.currentTimeMillis();
		HttpResponse httpResponse = null;
		DefaultHttpClient httpclient = getDefaultHttpClient(context);
		if (httpclient == null) {
			log.e("httpGet: ERROR, Context is NULL.");
			return httpResponse = null;
		}
		HttpGet net = new HttpGet(uri);
		httpResponse = httpclient.execute(net);

		HttpResponse httpRsp = null;
		// Any status but 200, even another 2xx such as 201, yields null, the same value as the
		// missing-context case.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			httpRsp = httpResponse;
		} else
			log.e("" + httpResponse.getStatusLine().getStatusCode());
		long end_time = System.currentTimeMillis();
		log.i("get动作花的时间:" + (end_time - start_time));

		return httpRsp;
	}
	
	/**
	 * 方法 功能    : 返回response中包含的content内容
	 */
	private String httpResponseToString(HttpResponse httpRsp){
		String response = null;
		if (httpRsp != null) {
			try {
				response = EntityUtils.toString(httpRsp.getEntity(), "utf-8");
			} catch (ConnectTimeoutException e) {
				log.e("callHttp: ConnectTimeoutException" + e.getMessage());
			} catch (ClientProtocolException e) {
				log.e("callHttp:ClientProtocolException:" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				log.e("callHttp:IOException:" + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				log.e("callHttp:Exception:" + e.getMessage());
				e.printStackTrace();
			}
		}

		log.i("httpGet:response:" + response);
		return response;
	}
	
	/**
	 * Returns null both when the status is not 200 and when reading the body fails; an IOException
	 * from executing the request still propagates.
	 */
	public String getResponseStringByGetRequest(final Context context,final String uri) throws IOException{
		HttpResponse httpResponse = getResponseByGetRequest(context,uri);
		String response = httpResponseToString(httpResponse);
		return response;
	}
	
	/**
	 * 方法 功能    : 实现了http的xml类型的post请求，并且返回httpResponse，
	 * 其中包含了返回码和返回的文本信息
	 */
	public HttpResponse getResponseByXmlPostRequest(final Context context,
			final String url, final String XML) throws IOException{
		
		HttpResponse httpResponseRsp = null;
		
		long start_time = System.currentTimeMillis();

		log.i("httpPostXML: " + url);
		log.i("httpPostXML: " + XML);
		DefaultHttpClient httpclient = getDefaultHttpClient(context);
		if (httpclient == null) {
			log.e("httpPostXML: ERROR, Context is NULL.");
			return httpResponseRsp = null;
		}

		// The body is the XML string encoded as UTF-8 and sent with content type
		// application/atom+xml.
		StringEntity se = new StringEntity(XML, "UTF-8");
		se.setContentType("application/atom+xml");
		HttpPost post = new HttpPost(url);
		post.setEntity(se);
		HttpResponse httpResponse = httpclient.execute(post);

		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			httpResponseRsp = httpResponse;
		} else
			log.e("" + httpResponse.getStatusLine().getStatusCode());
		long end_time = System.currentTimeMillis();
		
		log.i("post动作花的时间:" + (end_time - start_time));

		return httpResponseRsp;
	}
	
	/**
	 * 方法 功能    : 返回string格式的response的内容
	 */
	public String getResponseStringByXmlPostRequest(final Context context,final String url, final String XML) throws IOException{
		HttpResponse httpResponse = getResponseByXmlPostRequest(context,url,XML);
		String response = httpResponseToString(httpResponse);
		return response;
	}

	/**
	 * 方法 功能    : 给键值对形式的post请求，封装http请求过程
	 * 其中包含了返回码和相应的文本信息
	 */
	public HttpResponse getResponseByNameValuePairPostRequest(final Context context,final String url, final List<BasicNameValuePair> list) throws IOException{
		
		log.i("http:url"+url);
		HttpResponse httpResponse = null;
		HttpPost httpPost = new HttpPost(url);
		// The form body begins with a content-type pair, followed by the caller's pairs in list
		// order, all URL-encoded as UTF-8.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("content-type","application/x-www-form-urlencoded"));
		for(NameValuePair bnvp : list){
			parameters.add(bnvp);
		}
		httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
		HttpClient httpClient = getDefaultHttpClient(context);
		// Network and protocol failures from execute reach the caller as IOException, as the
		// throws clause declares.
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			httpResponse = response;
		} else{
			log.e("" + response.getStatusLine().getStatusCode());
			httpResponse = null;
		}
		return httpResponse;
	}
	
	public String getResponseStringByNameValuePairPostRequest(final Context context,final String url, final List<BasicNameValuePair> list) throws IOException{
		HttpResponse httpResponse = getResponseByNameValuePairPostRequest(context,url,list);
		String response = httpResponseToString(httpResponse);
		log.i("http:response"+response);
		return response;
	}

	/**
	 * 方法 功能    : 封装了 http MultipartEntity 模式的post请求
	 */
	public HttpResponse getResponseByMultipartEntityPostRequest(final Context context,final String url, final String filePath)
			throws ClientProtocolException, IOException {
		
		log.i("http:url"+url);
		HttpResponse httpResponse = null;
		HttpPost httpPost = new HttpPost(url);
		// The file at filePath is sent as a single part named userfile and is read when the
		// request is sent.
		File file = new File(filePath);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("userfile", cbFile);
		httpPost.setEntity(mpEntity);
		HttpClient httpClient = getDefaultHttpClient(context);
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			httpResponse = response;
		} else{
			log.e("" + response.getStatusLine().getStatusCode());
			httpResponse = null;
		}
		return httpResponse;
	}
	
	public String getResponseStringByMultipartEntityPostRequest(final Context context,final String url, final String filePath) throws ClientProtocolException, IOException{
		HttpResponse httpResponse = getResponseByMultipartEntityPostRequest(context,url,filePath);
		String response = httpResponseToString(httpResponse);
		log.i("http:response"+response);
		return response;
	}

}
