/*
 * Keeps the Weibo OAuth token and secret in the private preferences file "at" and reads them back.
 * DoRunable reads it to skip login and saves a new token after the credentials check; deleteToken
 * removes both keys and the file.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

import weibo4android.http.AccessToken;

/**
 * 
 * 保存用户的认证信息(token和token密钥)
 *
 */
public class AccessTokenUtils {
	// 用户新浪微博认证后，保存这个AccessToken信息
	public static void savaAccessToken(Context con,AccessToken ac){
		//用于保存一个应用程序中用到的一些变量，例如游戏的最高分等。这里大多用来存储登录等信息
		SharedPreferences sp = con.getSharedPreferences("at", Context.MODE_PRIVATE);
		// commit writes both keys together before returning.
		sp.edit().putString("token", ac.getToken()).putString("tokenSecret", ac.getTokenSecret()).commit();
	}
	
	
	
	public static AccessToken readAccessToken(Context con){
		AccessToken at=null;
		SharedPreferences sp = con.getSharedPreferences("at", Context.MODE_PRIVATE);
		String token =  sp.getString("token", null);
		String tokenSecret  = sp.getString("tokenSecret", null);
		
		// Only a missing token counts as logged out; a stored token with no secret still yields an
		// AccessToken whose secret is null.
		if(token!=null){
			at = new AccessToken(token, tokenSecret);
		}
		
		return  at;	
	}
	
	public static void deleteToken(Context con){
		// The cached preferences are cleared first, so a later read in this process finds no token.
		con.getSharedPreferences("at", Context.MODE_PRIVATE).edit().clear().commit();
		// Also removes the at.xml backing file under the package's shared_prefs folder, if it
		// exists.
		File file  = new File("/data/data/"+con.getPackageName()+"/shared_prefs","at.xml");
        Log.i("delete***********", "删除成功"+file.getAbsolutePath());
        if(file.exists()){
               file.delete();
           }
	} 
}
