/*
 * Pairs a string resource id for a label with a drawable resource id.
 */
package com.lanmevio.XtYlpt.activity.view.ui;

public class TabInfo {
	public TabInfo(int nameId, int resId) {
		name = nameId;
		bgId = resId;
	}
	public int name;
	public int bgId;
}
