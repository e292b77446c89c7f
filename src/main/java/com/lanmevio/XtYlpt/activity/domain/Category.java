/*
 * Holds one category. The constructor appends id=pid, size=psize and categoryid=id to url as a
 * query without encoding; the no-argument constructor leaves every field null.
 */
package com.lanmevio.XtYlpt.activity.domain;

public class Category {

	public String id;
	
	public String name;

	public String desc;
	
	public String url;//分类

	public Category() {

	}

	public Category(String id, String name, String desc, String url,
			String pid, String psize, String iconpath) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.url = url + "?" + "id=" + pid + "&size=" + psize
				+ "&categoryid=" + id;
	}
}
