/*
 * Tells whether text consists only of characters allowed in a URL.
 */
package com.lanmevio.XtYlpt.activity.utils;

public class StringUtils {

	/**
	 * 判断文字是否不能作为网址：含有网址中不能出现的字符（如中文、空格）时返回true
	 */
	public static boolean checkuserid(String text) {
		// Null, empty text (the + needs at least one character), or any character outside the set,
		// such as a space or Chinese, gives true.
		return text == null || !text.matches("[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
	}
}
