/*
 * Holds one page entry; unlike the other domain classes, its constructor stores report and iconurl
 * unchanged.
 */
package com.lanmevio.XtYlpt.activity.domain;

//发现页面
public class Page {

	public String id;

	public String iconurl;

	public String size;

	public String report;

	public Page() {

	}

	public Page(String id, String size, String report, String iconurl) {
		this.id = id;
		this.size = size;
		this.report = report;
		this.iconurl = iconurl;
	}
}
