/*
 * Wraps one HttpURLConnection per instance. openConnection picks a direct or proxied connection by
 * network type, getInStream or getInputStream fetch the body stream on a 200 response, and close
 * releases both. The connection and stream live in fields, so calls must follow that order on one
 * instance.
 */
package com.lanmevio.XtYlpt.activity.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.HashMap;

public class NetUtils {

	private final String TAG = "NetWorkUtils";
	private Context context;
	private HttpURLConnection con = null;
	/**
	 * Set by each call to openConnection from getNettype.
	 */
	private int nettype = 0;// 0:直连，1:经cmwap代理
	private InputStream inputStream = null;

	public NetUtils(Context context) {
		this.context = context;
	}

	/**
	 * 返回响应长度和输入流
	 * 
	 * @return 包含"length"和"stream"的Map
	 */
	public HashMap<String, Object> getInputStream() {
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		int conLength = 0;
		try {
			// getResponseCode sends the request. On any other code the stream field keeps its
			// previous value, which is null on a fresh instance, and the length stays 0;
			// getContentLength gives -1 when the server sends no length.
			if (con != null && con.getResponseCode() == 200) {
				conLength = con.getContentLength();
				inputStream = con.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMap.put("length", conLength);
		mMap.put("stream", inputStream);
		return mMap;
	}

	public InputStream getInStream() {
		try {
			if (con != null && con.getResponseCode() == 200) {
				inputStream = con.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * 0--非cmwap，1--cmwap
	 * 
	 * @param context
	 * @return
	 */
	public static int getNettype(Context context) {
		int nettype = 0;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		NetworkInfo mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Returns 1 only when the active network is mobile and the mobile network's extra info is
		// exactly cmwap.
		if (mNetworkInfo != null && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && "cmwap".equals(mNetworkInfo.getExtraInfo())) {
			nettype = 1;
		}
		return nettype;
	}
	
	/**
	 * 根据网络类型打开连接，cmwap时走代理
	 * @param urlPath
	 * @return
	 */
	public HttpURLConnection openConnection(String urlPath) {
		// A null or blank path returns null; an exception below leaves con as it was and returns
		// that.
		if (urlPath == null || "".equals(urlPath.trim() )) {
			return null;
		}
		try {
			URL url = new URL(urlPath);
			nettype = getNettype(context);
			if (0==nettype) {
				con =(HttpURLConnection) url.openConnection();
			} else if (1==nettype) {
				// The cmwap case goes through a fixed HTTP proxy on port 80.
				SocketAddress socketAddress =new InetSocketAddress("10.0.0.172",80);
		    	Proxy proxy =new Proxy(Proxy.Type.HTTP, socketAddress);
		    	con =(HttpURLConnection) url.openConnection(proxy);
			} 
			// Asks the server not to keep the connection alive after this request.
			con.setRequestProperty("Connection", "close");	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}

	/**
	 * 关闭通道
	 */
	public void close() {
		try {
			// The null checks let close run after a failed open or read.
			if (inputStream != null) {
				inputStream.close();
			}
			if (con != null) {
				con.disconnect();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
