/*
 * Reads and writes plain-text files named <filename>.txt in a download folder on external storage,
 * one file per name. The folder path is fixed when the object is created, and both methods
 * overwrite the shared saveUserNamefile field with the file they touch.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class Filesaveofusername {
	
	//查找系统的下载路径
     String downloadPathofSystem=Environment.getExternalStorageDirectory().getPath()+"/download/";  
     /**
      * Holds the file of the most recent read or write call; no state is carried between calls.
      */
     File saveUserNamefile;

     //读取文件内容，文件不存在时返回null
	 public String read(String filename) {
		 String usernamefileReaderData = null;
		 saveUserNamefile=new File(downloadPathofSystem+filename+".txt");
		 if(saveUserNamefile.exists()){
			 try {
				 FileInputStream usernamefileReader=new FileInputStream(saveUserNamefile);
				 // The buffer is sized by available(), and the bytes are decoded with the platform
				 // default charset.
				 byte  [] data =new byte [usernamefileReader.available()];
				 usernamefileReader.read(data);
				 usernamefileReader.close();
				 usernamefileReaderData=new String(data);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		 }
		 return usernamefileReaderData;
	}

	 //写入文件
	 public void write(String usernamefileWriterData,String filename) {
		 // The download folder is made with mkdir when it is not yet a directory; mkdir creates
		 // only the last level.
		 File downfile=new File(downloadPathofSystem);
		 saveUserNamefile=new File(downloadPathofSystem+filename+".txt");
		 if(downfile.isDirectory()){
			 System.out.println("OK");
		 }else{
			 downfile.mkdir();
		 }
		 FileWriter usernamefileWriter =null ;
		 // An existing file is deleted and recreated, so each write replaces the whole content.
		 if(saveUserNamefile.exists()){
			 saveUserNamefile.delete();
		 }
		 try {
			 saveUserNamefile.createNewFile();
			 usernamefileWriter=new FileWriter(saveUserNamefile);
			 usernamefileWriter.write(usernamefileWriterData);
			 System.out.println(usernamefileWriterData);
			 usernamefileWriter.close();
		 }catch (IOException e1) {
			 e1.printStackTrace();
		 }

	 }
	 
}
