package com.lanmevio.XtYlpt.activity.view.ui;

public class TabInfo {
	public TabInfo(int i, int resId) {
		name = i;
		bgId = resId;
	}
	public int name;
	public int bgId;
}
