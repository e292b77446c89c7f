/*
 * Performs the app's HTTP requests through NetUtils, each time opening a connection, reading its
 * stream and closing it. It checks for an update by app version, downloads an XML file to the
 * phone and reads a report URL as text. It also parses product and ad lists with PullUtils, and
 * findAd downloads ad.xml only when the app's files folder holds no copy.
 */
package com.lanmevio.XtYlpt.activity.net;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lanmevio.XtYlpt.activity.domain.Advertising;
import com.lanmevio.XtYlpt.activity.domain.Recommend;
import com.lanmevio.XtYlpt.activity.utils.FileUtils;
import com.lanmevio.XtYlpt.activity.utils.PullUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NetEngine {

	public static String updateVersion(Context context, String path, String packname) {
		NetUtils netUtile = new NetUtils(context);
		try {
			// The installed versionName goes into the request URL: path p/ and version 1.2 give
			// p/1.2.do. An unknown package throws, and the method returns null.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packname, android.content.pm.PackageManager.GET_CONFIGURATIONS);
			String version = pinfo.versionName;
			String newUrl = path + version + ".do";
			netUtile.openConnection(newUrl);
			InputStream inputStream = netUtile.getInStream();
			ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len;
			while ((len = inputStream.read(bytes)) != -1) {
				// The whole body is decoded at once, so no multi-byte character is split.
				mBuffer.write(bytes, 0, len);
			}
			netUtile.close();
			// toString decodes the bytes with the platform default charset.
			return mBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			netUtile.close();
		}
		return null;
	}

	public static String downloadXml(Context context, String filename, String url) {
		NetUtils netUtils = new NetUtils(context);
		netUtils.openConnection(url);
		InputStream inputStream = netUtils.getInStream();
		// The string 0 marks a failed connection or a non-200 response; otherwise the result is
		// whatever writeData2phone returns.
		if (inputStream == null) {
			netUtils.close();
			return "0";
		}
		String data = FileUtils.writeData2phone(filename, inputStream, context);
		netUtils.close();
		return data;
	}

	/**
	 * 请求上报地址并返回响应内容
	 * 
	 * @param url
	 * @return
	 */
	public static String reportUrl(Context context, String path, String url) {
		NetUtils netUtils = new NetUtils(context);
		netUtils.openConnection(url);
		String report = getInputStream2String(netUtils.getInStream());
		netUtils.close();
		return report;
	}

	/**
	 * 分析入流
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String getInputStream2String(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		StringBuilder mStringBuilder = new StringBuilder();
		try {
			// readLine drops each line ending and a newline is appended after every line; the last
			// one is cut below. Two lines a and b therefore come back as a, newline, b, and \r\n
			// endings become \n.
			while ((line = mBufferedReader.readLine()) != null) {
				mStringBuilder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// This check keeps the substring below from getting an end of -1 when the stream is empty.
		if (mStringBuilder.length() == 0) {
			return "";
		}
		return mStringBuilder.substring(0, mStringBuilder.length() - 1);
	}

	public static ArrayList<Recommend> findCategoryPro(Context context, String path) {
		NetUtils netUtils = new NetUtils(context);
		netUtils.openConnection(path);
		ArrayList<Recommend> products = PullUtils.fetchProducts(netUtils.getInStream());
		netUtils.close();
		return products;
	}

	/**
	 * 广告
	 * 
	 * @param mContext
	 * @param path
	 */
	public static ArrayList<Advertising> findAd(Context mContext, String path) {
		File file = new File(mContext.getFilesDir() + "/ad.xml");
		// An existing ad.xml is reused without contacting the server, so this method never
		// refreshes a copy that is already there.
		if (!file.exists()) {
			NetEngine.downloadXml(mContext, "ad.xml", path);
		}
		ArrayList<Advertising> advertisings = null;
		try {
			advertisings = PullUtils.fetchAds(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return advertisings;
	}
}
