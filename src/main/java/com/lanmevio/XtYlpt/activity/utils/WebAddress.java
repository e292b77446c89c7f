package com.lanmevio.XtYlpt.activity.utils;

import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.EditText;

public class WebAddress {

	/**
	 * 检查输入框内容：为空时提示needsMessage；isUrl时不是网址提示errorMessage并返回null；没有协议的网址加上"http://"
	 */
	public static String testUrl(EditText field, boolean isUrl, String needsMessage, String errorMessage) {
		String text = field.getText().toString().trim();
		if (text.length() == 0) {
			field.setError(needsMessage);
			// Empty input returns "" but a bad address returns null, so callers must tell the two
			// failures apart.
			return text;
		}
		if (isUrl) {
			if (!Patterns.WEB_URL.matcher(text).matches()) {
				field.setError(errorMessage);
				return null;
			}
			if (!URLUtil.isNetworkUrl(text)) {
				text = "http://" + text;
			}
		}
		return text;
	}
}
