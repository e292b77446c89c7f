/*
 * Holds a single site address in url, stored as given.
 */
package com.lanmevio.XtYlpt.activity.domain;

//导航
public class Navigation {

	
	public String url;//URL地址，访问者可以使用这个链接访问站点

	public Navigation(String url) {
		this.url = url;
		
	}
	
}
