/*
 * Shows the help layout at the browser's saved brightness and closes on the first touch of the
 * help view. onTouch returns false, so the event is left unconsumed after finish is requested.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * 帮助：说明浏览器的用法，触摸即关闭
 */
public class HelpActivity extends Activity implements View.OnTouchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		new MiniBrowser().setBrightness(this, MiniBrowser.nprogress);
		findViewById(R.id.Help).setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return false;
	}
}
