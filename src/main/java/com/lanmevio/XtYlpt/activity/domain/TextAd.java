/*
 * Holds one text advertisement. filename and filetype are stored as given, with no iconpath
 * prefix, and only report is rewritten, gaining product=pid, id, type=retype and size=psize as its
 * query.
 */
package com.lanmevio.XtYlpt.activity.domain;

public class TextAd {

	public String id;
	
	public String name;
	
	public String filename;
	
	public String url;
	
	public String filetype;
	
	public String report;
	
	public TextAd() {
	}

	public TextAd(String id, String name, String filename,String url,String filetype,
			  String retype, String pid, String psize,String report) {
		this.id = id;
		this.name = name;
		this.filename = filename;
		this.url = url;
		this.filetype = filetype;
		this.report = report + "?" + "product=" + pid + "&id="+id+"&type="+retype+"&size="+psize;
	}
}
