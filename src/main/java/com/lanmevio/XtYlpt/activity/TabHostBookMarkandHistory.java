/*
 * Two-tab screen that hosts BookmarkActivity and History, each under a custom label inflated from
 * its own layout.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 
 * 书签和历史记录标签页
 */
public class TabHostBookMarkandHistory extends TabActivity {
	MiniBrowser miniBrowser;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhostofhistory);
		TabHost tabHost = getTabHost();
		miniBrowser=new MiniBrowser();
		miniBrowser.setBrightness(TabHostBookMarkandHistory.this, MiniBrowser.nprogress);
		// The incoming intent is reused and only retargeted, so any extras passed to this screen
		// reach BookmarkActivity, while History gets a fresh intent without them.
		Intent Intentofbookmark = getIntent();		//Intent继承
		Intentofbookmark.setClass(this, BookmarkActivity.class);
		TabHost.TabSpec bookmarkSpec = tabHost.newTabSpec("书签");		
		RelativeLayout bookmark = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_left_bookmark, null);
		TextView bookmark_tv_left = (TextView) bookmark.findViewById(R.id.tab_label_left);
		bookmark_tv_left.setText("书签");
		bookmarkSpec.setContent(Intentofbookmark);
		bookmarkSpec.setIndicator(bookmark);
		// The bookmark tab is added first, so it is the one shown when the screen opens.
		tabHost.addTab(bookmarkSpec);

		RelativeLayout history = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_right_history, null);
		TextView history_tv_right = (TextView) history.findViewById(R.id.tab_label_right);		
		history_tv_right.setText("历史");
		Intent Intentofhistory = new Intent();
		Intentofhistory.setClass(this, History.class);
		TabHost.TabSpec histroySpec = tabHost.newTabSpec("历史");
		histroySpec.setIndicator(history);
		histroySpec.setContent(Intentofhistory);
		tabHost.addTab(histroySpec);
		
		
	}
}
