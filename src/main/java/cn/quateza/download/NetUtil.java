/*
 * Opens HTTP GET connections for downloads using Apache's DefaultHttpClient. getHttpResponse sends
 * a Range header starting at a byte offset and keeps the response only for status 200 or 206.
 * getInputStream and getContentLength build on it and turn every failure into null or -1 instead
 * of throwing.
 */
package cn.quateza.download;

import android.util.Log;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetUtil {

	private static HttpResponse getHttpResponse(String url_, long offsetStart_) {
		HttpResponse httpResp = null;
		try {			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// The value is 120000 ms, two minutes, and applies to setting up the connection.
			httpclient.getParams().setParameter("http.connection.timeout", 120000);
			HttpGet net = new HttpGet(url_);
			// The range is open-ended: offset 1024 sends "bytes=1024-", asking for everything from
			// that byte on. A server that ignores ranges answers 200 with the whole body, and that
			// answer is still accepted.
			net.addHeader("Range", "bytes=" + offsetStart_ + "-");
			httpResp = httpclient.execute(net);
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return httpResp;
			} else if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
				return httpResp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when no accepted response arrives; otherwise the caller owns the returned
	 * stream and must close it.
	 */
	public static InputStream getInputStream(String url_, long offset_) {
		try {
			HttpResponse httpRsp = getHttpResponse(url_, offset_);
			if (null != httpRsp) {
				InputStream bis = httpRsp.getEntity().getContent();
				return bis;
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		return null;
	}

	public static long getContentLength(String urlStr_) {
		Log.i("lyrics", "getContentLength");
		try {
			// Requests from offset 0, so the reported length covers the whole resource.
			HttpResponse response = getHttpResponse(urlStr_, 0);
			if (null == response) {
				Log.i("lyrics", "response == null");
				return -1;
			}
			Header[] headerMap = response.getHeaders("Content-Length");
			if (null == headerMap) {
				headerMap = response.getHeaders("content-length");
				Log.i("lyrics", "content-length");
			}
			
			String len = null;
			if (null != headerMap) {
				for (Header header : headerMap) {
					Log.i("lyrics", "header.getName():" + header.getName());
					Log.i("lyrics", "header.getValue():" + header.getValue());
					if (null == header.getName()) {
						continue;
					}
					if (header.getName().equalsIgnoreCase("Content-Length")) {
						len = header.getValue();
					}

					if (null == len) {
						if(header.getName().equalsIgnoreCase("content-length")) {
							len = header.getValue();
						}
					}
					Log.i("lyrics", "len:" + len);
					// The loop stops at the first header that has a name, so only that header's
					// value is ever used.
					break;
				}
				if (null != len) {
					// A non-numeric value throws NumberFormatException, which is caught below and
					// gives -1.
					return Long.parseLong(len);
				} else {
					Log.i("lyrics", "len == null");
				}
			} else {
				Log.i("lyrics", "headerMap == null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
