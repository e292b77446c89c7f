/*
 * Holds one advertisement. The constructor prefixes image with iconpath and a slash and turns
 * report into a query URL: report r, pid p, id 7, retype 2 and psize 480 give
 * r?product=p&id=7&type=2&size=480.
 */
package com.lanmevio.XtYlpt.activity.domain;

public class Advertising {

	public String id;
	
	public String name;
	
	public String image;//图片路径
	
	public String type;
	
	public String url;
	
	public String desc;
	
	public String report;
	
	public Advertising(String id, String name, String image, String url, String desc, 
			String type, String retype, String pid, String psize,String report,String iconpath) {
		this.id = id;
		this.name = name;
		this.image = iconpath + "/" + image;
		this.type = type;
		this.url = url;
		this.desc = desc;
		this.report = report + "?" + "product=" + pid + "&id="+id+"&type="+retype+"&size=" + psize;
	}
}
