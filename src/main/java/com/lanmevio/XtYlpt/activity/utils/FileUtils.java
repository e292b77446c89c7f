/*
 * Static helpers that move data between the app and storage: Java-serialized objects in the app's
 * private files directory, raw streams copied into that directory, bitmaps fetched through
 * NetUtils and saved as PNG to external storage, and a small XML parse of channel data into a map.
 * Each method catches its own exceptions, prints them, and reports failure by returning null or
 * false instead of throwing.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.lanmevio.XtYlpt.activity.net.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class FileUtils {
	


	//---- 序列化对象操作   ---- 
	/**
	 * 保存序列化类到本地
	 */
	public static boolean saveSerial2Local(Context cm,
			Object me, String fileName) {

		// Returns true only when the write and both closes finish; any exception, including one
		// for a value that isn't Serializable, ends with false.
		try {
			FileOutputStream fos = cm.openFileOutput(fileName,
					Context.MODE_PRIVATE);

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					fos);
			objectOutputStream.writeObject(me);

			objectOutputStream.close();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	
	/**
	 * 加载本地序列化类
	 */
	public static Object readSerial2Local(Context cm, String filename) {

		// A missing file is created empty first; reading an empty file then fails in the
		// ObjectInputStream constructor, so the caller gets null, the same as for any other read
		// error.
		File rdit = new File(cm.getFilesDir() + "/" + filename);
		if (!rdit.exists()) {
			try {
				rdit.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Object data = null;
		try {
			FileInputStream fis = cm.openFileInput(filename);
			ObjectInputStream objectInputStream = new ObjectInputStream(fis);

			data = objectInputStream.readObject();
			fis.close();
			objectInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	
	/**
	 * 将输入流写入手机
	 * @param filename:写入文件
	 * @param dataSource:数据源
	 * @param con:上下文
	 * @return 返回地址
	 */
	public static String writeData2phone(String filename, InputStream dataSource,
			Context con) {
		String path=null;
		if (dataSource == null || filename == null) {
			return path;
		}
		// Data goes to a "_tmp" sibling first and replaces the target by rename only after the
		// whole stream is read, so a read failure leaves any earlier copy of filename in place.
		try {
			FileOutputStream fos = con.openFileOutput(filename + "_tmp",
					Context.MODE_PRIVATE);
			int len;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[1024];
			while ((len = dataSource.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}

			// The returned path is filename inside getFilesDir(), e.g. "<filesDir>/logo.png" for
			// filename "logo.png".
			path = con.getFilesDir().getAbsolutePath() + "/"
					+ filename;
			File f1 = new File(path);
			File f2 = new File(path + "_tmp");
			// The old file is deleted first so the tmp file can be renamed onto the final name.
			if (f2.exists()) {
				if (f1.exists()) {
					f1.delete();
				}
				f2.renameTo(new File(path));
			}

			fos.close();
			dataSource.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the caller gets null rather than a path.
			path = null;
		}
		
		return path;
	}

	
	/**
	 * 根据图片地址读取图片Bitmap对象
	 * @param url图片地址
	 * @return 返回Bitmap对象
	 */
	public static Bitmap loadImageFromUrl(String url,Context con) {  
		Bitmap bitmap=null;
		NetUtils net=null;
		try {  
			// Any failure while connecting or decoding gives null; decodeStream also returns null
			// for data that is not an image.
			net = new NetUtils(con);
			net.openConnection(url);
			InputStream is = net.getInStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {  
			e.printStackTrace();  
		} finally {
			// The connection is closed in finally whether or not decoding succeeded.
			if(net!=null){
				net.close();
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 保存图片到手机
	 * @param bitmap:图片
	 * @param url:图片地址
	 * @return true:成功 or false:失败
	 */
	public static boolean saveBitmap(Bitmap bitmap,String url){
		
		// The URL is reduced by SystemUtils.getFileName to the name used under the .tg folder.
		url = SystemUtils.getFileName(url);
		FileOutputStream fis;
		// Without external storage nothing is written and the result is false.
		if (SystemUtils.sdcard() != null) {
			File f =new File(SystemUtils.getSdcard() + "/.tg/" + url+"_tmp");
			try {
				fis = new FileOutputStream(f);
				// PNG is lossless, so the quality value 70 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 70, fis);
				fis.flush();
				fis.close();
				// The result is that of the rename from the "_tmp" file onto the final name, so a
				// failed rename reports false even though the tmp file was written.
				return f.renameTo(new File(SystemUtils.getSdcard() + "/.tg/" + url));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	
	/**
	 * 获取渠道信息
	 * @param in:XML读取
	 * @return HashMap
	 */
	public static HashMap<String, String> getQudao(InputStream in){
		
		// Keys are added only for tags that are found, so a document without staff or channel
		// leaves that key absent.
		HashMap<String, String> quDao=new HashMap<String, String>();
		
		String staff=null;
		String channel=null;
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				// Example: for <staff>abc</staff>, START_TAG staff reads "abc" and leaves the
				// parser on END_TAG staff, so falling into the next case puts staff=abc into the
				// map.
				case XmlPullParser.START_TAG:
					if ("staff".equals(parser.getName())) {
						staff = parser.nextText();
					}
					if("channel".equals(parser.getName())){
						channel = parser.nextText();
					}
					// nextText() stops on the END_TAG, so the value is stored below

				case XmlPullParser.END_TAG:
					if ("staff".equals(parser.getName())) {
						quDao.put("staff", staff);
					}
					if("channel".equals(parser.getName())){
						quDao.put("channel", channel);
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		// A parse error returns whatever pairs were stored before it.
		return quDao;
		
	}

}
