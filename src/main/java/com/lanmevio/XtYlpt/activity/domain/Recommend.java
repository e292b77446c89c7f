/*
 * Holds one recommended entry. Both constructors prefix image with iconpath and build report as
 * report?product=pid&id=id&type=type&size=psize. The first constructor takes no desc and leaves
 * that field null, while the second stores its desc argument.
 */
package com.lanmevio.XtYlpt.activity.domain;

//底部导航
public class Recommend {

	public String id;
	public String name;
	public String image;
	public String url;
	public String desc;
	public String report;

	public Recommend(String id, String name, String image, String url,
			String type,  String pid,
			String psize, String report, String iconpath) {
		this.id = id;
		this.name = name;
		this.image = iconpath + "/" + image;
		this.url = url;
		this.report = report + "?" + "product=" + pid + "&id=" + id + "&type="
				+ type + "&size=" + psize;
	}

	public Recommend(String id, String name, String image, String url,
			String desc, String type, String pid, String psize, String report,
			String iconpath) {
		this.id = id;
		this.name = name;
		this.image = iconpath + "/" + image;
		this.url = url;
		this.desc = desc;
		this.report = report + "?" + "product=" + pid + "&id=" + id + "&type="
				+ type + "&size=" + psize;

	}
}
