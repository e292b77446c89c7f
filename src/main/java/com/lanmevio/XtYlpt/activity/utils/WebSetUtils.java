package com.lanmevio.XtYlpt.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.io.File;

/**
 * Each setting lives in its own preference file, and the file name matches the read and save
 * calls. The delete methods clear the setting, then remove that file from disk.
 */
public class WebSetUtils {

	/**
	 * 保存系统配置——字体大小
	 * @param con 上下文对象
	 * @param size 控件配置字体大小
	 */
	public static void saveFontSize(Context con,int size) {
		SharedPreferences sp=con.getSharedPreferences("FontSize",Context.MODE_PRIVATE);
	    Editor editor=sp.edit(); 
		editor.putInt("font_size", size);
		editor.commit();
	}
     
	/**
	 * 提取控件配置字体大小
	 * @param con 上下文对象
	 * @return 字体大小，未保存时为1
	 */
	public static int readFontSize(Context con) {
		SharedPreferences sp=con.getSharedPreferences("FontSize",Context.MODE_PRIVATE);
		return sp.getInt("font_size", 1);
	}

	/**
	 * 删除控件配置字体大小配置文件
	 * @param con 上下文对象
	 */
	public static void deleteFontSize(Context con) {
		con.getSharedPreferences("FontSize",Context.MODE_PRIVATE).edit().clear().commit();
		// The path is built by hand from the package name under /data/data. It must match the
		// "FontSize" preference name plus ".xml", or the file stays on disk.
		File file = new File("/data/data/"
				+ con.getPackageName() + "/shared_prefs",
				"FontSize.xml");
		Log.i("delete***********", "\u027e\ufffd\ufffdFontSize\ufffd\u0279\ufffd\ufffd\ufffd" + file.getAbsolutePath());
		if (file.exists()) {
			// The return value of delete is ignored.
			file.delete();
		}
	}
	
	
	/**
	 * 保存网络配置——新闻图片更改模式
	 * @param con 上下文对象
	 * @param imageType 图片模式
	 */
	public static void saveImageType(Context con,String imageType) {
		SharedPreferences sp=con.getSharedPreferences("ImageType",Context.MODE_PRIVATE);
	    Editor editor=sp.edit(); 
		editor.putString("image_type", imageType);
		editor.commit();
	}
     
	/**
	 * 提取网络设置配置——图片模式
	 * @param con 上下文对象
	 * @return 保存的值，未保存时为null
	 */
	public static String readImageType(Context con) {
		SharedPreferences sp=con.getSharedPreferences("ImageType",Context.MODE_PRIVATE);
		String image_type=sp.getString("image_type", null);
		return image_type;
	}

	/**
	 * 删除网络配置——新闻图片更改模式配置文件
	 * @param con 上下文对象
	 */
	public static void deleteImageType(Context con) {
		con.getSharedPreferences("ImageType",Context.MODE_PRIVATE).edit().clear().commit();
		// The file name must stay in step with the "ImageType" preference name used by save and
		// read.
		File file = new File("/data/data/"
				+ con.getPackageName() + "/shared_prefs",
				"ImageType.xml");
		Log.i("delete***********", "\u027e\ufffd\ufffdImageType\ufffd\u0279\ufffd\ufffd\ufffd" + file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 保存网络配置——JavaScript
	 * @param con 上下文对象
	 * @param imageType 要保存的值
	 */
	public static void saveJavaScript(Context con,String imageType) {
		SharedPreferences sp=con.getSharedPreferences("JavaScript",Context.MODE_PRIVATE);
	    Editor editor=sp.edit(); 
		editor.putString("JavaScript", imageType);
		editor.commit();
	}
     
	/**
	 * 提取网络设置配置——JavaScript
	 * @param con 上下文对象
	 * @return 保存的值，未保存时为null
	 */
	public static String readJavaScript(Context con) {
		SharedPreferences sp=con.getSharedPreferences("JavaScript",Context.MODE_PRIVATE);
		String image_type=sp.getString("JavaScript", null);
		return image_type;
	}

	/**
	 * 删除网络配置——JavaScript配置文件
	 * @param con 上下文对象
	 */
	public static void deleteJavaScript(Context con) {
		// Clears the "JavaScript" preference and deletes the file behind it.
		con.getSharedPreferences("JavaScript",Context.MODE_PRIVATE).edit().clear().commit();
		File file = new File("/data/data/"
				+ con.getPackageName() + "/shared_prefs",
				"JavaScript.xml");
		Log.i("delete***********", "\u027e\ufffd\ufffdJavaScript\ufffd\u0279\ufffd\ufffd\ufffd" + file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 保存网络配置——记录历史
	 * @param con 上下文对象
	 * @param imageType 要保存的值
	 */
	public static void saveHistory(Context con,String imageType) {
		SharedPreferences sp=con.getSharedPreferences("History",Context.MODE_PRIVATE);
	    Editor editor=sp.edit(); 
		editor.putString("History", imageType);
		editor.commit();
	}
     
	/**
	 * 提取网络设置配置——记录历史
	 * @param con 上下文对象
	 * @return 保存的值，未保存时为null
	 */
	public static String readHistory(Context con) {
		SharedPreferences sp=con.getSharedPreferences("History",Context.MODE_PRIVATE);
		String image_type=sp.getString("History", null);
		return image_type;
	}

	/**
	 * 删除网络配置——记录历史配置文件
	 * @param con 上下文对象
	 */
	public static void deleteHistory(Context con) {
		// Clears the "History" preference and deletes the file behind it.
		con.getSharedPreferences("History",Context.MODE_PRIVATE).edit().clear().commit();
		File file = new File("/data/data/"
				+ con.getPackageName() + "/shared_prefs",
				"History.xml");
		Log.i("delete***********", "\u027e\ufffd\ufffdHistory\ufffd\u0279\ufffd\ufffd\ufffd" + file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		
	}
	
	/**
	 * 保存网络配置——缓存
	 * @param con 上下文对象
	 * @param imageType 要保存的值
	 */
	public static void saveCache(Context con,String imageType) {
		SharedPreferences sp=con.getSharedPreferences("Cache",Context.MODE_PRIVATE);
	    Editor editor=sp.edit(); 
		editor.putString("Cache", imageType);
		editor.commit();
	}
     
	/**
	 * 提取网络设置配置——缓存
	 * @param con 上下文对象
	 * @return 保存的值，未保存时为null
	 */
	public static String readCache(Context con) {
		SharedPreferences sp=con.getSharedPreferences("Cache",Context.MODE_PRIVATE);
		String image_type=sp.getString("Cache", null);
		return image_type;
	}

	/**
	 * 删除网络配置——缓存配置文件
	 * @param con 上下文对象
	 */
	public static void deleteJCache(Context con) {
		// Clears the "Cache" preference and deletes the file behind it.
		con.getSharedPreferences("Cache",Context.MODE_PRIVATE).edit().clear().commit();
		File file = new File("/data/data/"
				+ con.getPackageName() + "/shared_prefs",
				"Cache.xml");
		Log.i("delete***********", "\u027e\ufffd\ufffdCache\ufffd\u0279\ufffd\ufffd\ufffd" + file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		
	}
	
	/**
	 * 保存网络配置——Flash
	 * @param con 上下文对象
	 * @param imageType 要保存的值
	 */
	public static void saveFlash(Context con,String imageType) {
		SharedPreferences sp=con.getSharedPreferences("Flash",Context.MODE_PRIVATE);
	    Editor editor=sp.edit(); 
		editor.putString("Flash", imageType);
		editor.commit();
	}
     
	/**
	 * 提取网络设置配置——Flash
	 * @param con 上下文对象
	 * @return 保存的值，未保存时为null
	 */
	public static String readFlash(Context con) {
		SharedPreferences sp=con.getSharedPreferences("Flash",Context.MODE_PRIVATE);
		String image_type=sp.getString("Flash", null);
		return image_type;
	}

	/**
	 * 删除网络配置——Flash配置文件
	 * @param con 上下文对象
	 */
	public static void deleteFlash(Context con) {
		// Clears the "Flash" preference and deletes the file behind it.
		con.getSharedPreferences("Flash",Context.MODE_PRIVATE).edit().clear().commit();
		File file = new File("/data/data/"
				+ con.getPackageName() + "/shared_prefs",
				"Flash.xml");
		Log.i("delete***********", "\u027e\ufffd\ufffdFlash\ufffd\u0279\ufffd\ufffd\ufffd" + file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		
	}
}
