/*
 * Holds one search engine entry: image becomes iconpath/image, and report gets product, id, retype
 * and size query parameters, using the key retype where the other classes use type.
 */
package com.lanmevio.XtYlpt.activity.domain;

//搜素
public class Search {

	public String id;

	public String name;

	public String image;

	public String url;// 分类

	public String report;

	public Search() {

	}

	public Search(String id, String name, String image, String url,
			String retype, String pid, String psize, String report,
			String iconpath) {
		this.id = id;
		this.name = name;
		this.image = iconpath + "/" + image;
		this.url = url;
		this.report = report + "?" + "product=" + pid + "&id=" + id
				+ "&retype=" + retype + "&size=" + psize;
	}
}
