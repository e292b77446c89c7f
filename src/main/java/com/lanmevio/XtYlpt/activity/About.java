/*
 * Shows the about screen without a title bar, applies the brightness held in
 * MiniBrowser.nprogress, and closes as soon as its root layout is touched.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class About  extends Activity {

	MiniBrowser miniBrowser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		miniBrowser=new MiniBrowser();
		miniBrowser.setBrightness(this,MiniBrowser.nprogress);
		findViewById(R.id.linerlayoutabout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	finish();
		    	return false;
		    }
		});
	}
}
