/*
 * Holds one home-screen icon entry and compares icons by name alone, so hash-based collections
 * treat same-named icons as one. The twelve-argument constructor builds the image path and a
 * report URL with its query from the raw fields.
 */
package com.lanmevio.XtYlpt.activity.domain;

import java.io.Serializable;

//首页图标
public class Icon implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	/** "1" 表示需要下载的apk */
	public String filetype;

	public String image;

	public String url;

	public String report;

	public Icon() {
	}

	public Icon(String name, String image, String url) {
		this.name = name;
		this.image = image;
		this.url = url;
	}

	public Icon(String id, String name, String filename, String type, String color, String image, String url,
			String retype, String pid, String psize, String report, String iconpath) {
		this.name = name;
		this.filetype = type;
		// Example: iconpath "icons" and image "a.png" give "icons/a.png".
		this.image = iconpath + "/" + image;
		this.url = url;
		// Example: report "r", pid "p", id "7", retype "t" and psize "3" give
		// "r?product=p&id=7&type=t&size=3"; no value is encoded.
		this.report = report + "?" + "product=" + pid + "&id=" + id + "&type=" + retype + "&size=" + psize;
	}

	/** 以名称判断是否为同一图标 */
	@Override
	public boolean equals(Object o) {
		// A null name makes this false for every argument, the icon itself included.
		return o instanceof Icon && name != null && name.equals(((Icon) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
