/*
 * A serializable bookmark whose id is a fresh random UUID on each construction, so equal name and
 * url still get distinct ids.
 */
package com.lanmevio.XtYlpt.activity.domain;

import java.io.Serializable;
import java.util.UUID;

public class BookMark implements Serializable{

	public String id;
	public String name;
	public String url;
	public BookMark(String name, String url) {
		this.id = UUID.randomUUID().toString();
		this.name = name;
		this.url = url;
	}
}
