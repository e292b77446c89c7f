/*
 * Holds one product logo: image becomes iconpath/image, and report gains product=pid, id, type and
 * size=psize as a query. Values are concatenated without encoding, so a null part is written as
 * the text null.
 */
package com.lanmevio.XtYlpt.activity.domain;

//首页LOGO
public class Product {

	public String id;

	public String name;

	public String image;

	public String url;// 分类

	public String desc;

	public String report;

	public Product() {

	}

	public Product(String id, String name, String image, String url,
			String desc, String type, String report, String pid, String psize,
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
