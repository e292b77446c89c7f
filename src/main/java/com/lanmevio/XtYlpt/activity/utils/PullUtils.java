/*
 * Parses XML with one shared XmlPullParser into the app's domain objects. fetchInfo walks a page
 * file and puts the page, a navigation object and several grouped lists into a map keyed by the
 * tag-name constants, while fetchProducts and fetchAds each read one list element and its children
 * from a stream. Every method reads attributes on a start tag into locals, builds the object
 * there, and adds it to its list or the map on the matching end tag. Attributes of a container or
 * page are captured when it opens and copied into each child built afterwards.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.util.Xml;

import com.lanmevio.XtYlpt.activity.domain.Advertising;
import com.lanmevio.XtYlpt.activity.domain.Category;
import com.lanmevio.XtYlpt.activity.domain.Icon;
import com.lanmevio.XtYlpt.activity.domain.Navigation;
import com.lanmevio.XtYlpt.activity.domain.Page;
import com.lanmevio.XtYlpt.activity.domain.Recommend;
import com.lanmevio.XtYlpt.activity.domain.Search;
import com.lanmevio.XtYlpt.activity.domain.TextAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * xml文件解析
 * 
 */
public class PullUtils {
	/**
	 * Created when the class loads, so getInstance normally returns this one instance.
	 */
	private static PullUtils pull = new PullUtils();
	/**
	 * Tag names matched against parser.getName(); fetchInfo also uses the container names as its
	 * map keys.
	 */
	public static final String	PAGE 	= "Page";
	public static final String	SEARCHS = "searchs";
	public static final String SEARCH 	= "search";
	public static final String	CATEGORYS	="categorys";
	public static final String CATEGORY	="category";
	public static final String	RECOMMENDS 	="goodproducts";
	public static final String RECOMMEND 	="goodproduct";
	public static final String	ICONS 	= "icons";
	public static final String ICON 	= "icon";
	public static final String	TEXTADS	= "textads";
	public static final String TEXTAD	= "textad";
	public static final String	NAVIGATION	= "Navigations";//Navigation=url
	/**
	 * PRODUCTS/PRODUCT are used only by fetchProducts and ADS/AD only by fetchAds.
	 */
	public static final String	PRODUCTS	= "products";
	public static final String PRODUCT	= "product";
	public static final String	ADS	= "ads";
	public static final String AD	= "ad";
	/**
	 * Shared by all three parse methods, including the static ones; each call's setInput resets it
	 * onto the new input.
	 */
	private static XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

	private PullUtils() {
	}

	/**
	 * pull is set at class load and not reassigned in this class, so the first branch is the one
	 * taken.
	 */
	public static synchronized PullUtils getInstance() {
		if (pull != null) {
			return pull;
		} else {
			return new PullUtils();
		}
	}

	/**
	 * @param file xml文件
	 */
	public HashMap<String, Object> fetchInfo(File file) {
		// Returns the filled map, or null when the file does not exist or any exception is thrown.
		try {
			if (file.exists()) {
				// Only groups that both open and close in the file get a key, so map.get returns
				// null for absent ones.
				HashMap<String, Object> map = new HashMap<String, Object>();
				Page page = null;
				Search search = null;
				Icon icon = null;
				Category category = null;
				TextAd textAd = null;
				Recommend recommend = null;
				ArrayList<Search> searchs = null;
				ArrayList<Icon>	icons	=null;
				Navigation navigation = null;
				ArrayList<Category>	categorys	=null;
				ArrayList<TextAd>	textads=null;
				ArrayList<Recommend> recommends = null;
				
				// Child attributes are reassigned on every child element, and a missing attribute
				// reads as null, so values never carry over from an earlier sibling.
				String id = null, name = null, image = null, filename = null, url = null, desc = null,color=null,type=null;
				// 页面级属性及各分组的类型，分别保存，供子节点使用
				String pid = null, psize = null, report = null, iconurl = null, searchRetype = null, iconType = null, textAdType = null, goodRetype = null, curl = null;
				FileInputStream in = new FileInputStream(file);
				parser.setInput(in, "UTF-8");// 设置文件输入流与编码
				int event = parser.getEventType();// 取得事件类型
				while (event != XmlPullParser.END_DOCUMENT) {
					// getName is null for text and document events; calling equals on the constant
					// keeps those comparisons false instead of throwing.
					String tagname = parser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						// These page values are not cleared when Page closes, so every later child
						// gets them; with Page id="p1" size="10", a following search gets pid "p1"
						// and psize "10".
						if (PAGE.equals(tagname)) {
							pid		=parser.getAttributeValue(null, "id");	
							psize	=parser.getAttributeValue(null, "size");
							report	=parser.getAttributeValue(null, "report");
							iconurl	=parser.getAttributeValue(null, "iconurl");	
							page= new Page(pid,psize,report,iconurl);
						}
						
						// Opening a container starts a new empty list and holds its retype for the
						// children that follow.
						if(SEARCHS.equals(tagname)){
							searchs    =new ArrayList<Search>();
							searchRetype		=parser.getAttributeValue(null, "retype");
						}
						if (SEARCH.equals(tagname)) {
							id	=parser.getAttributeValue(null, "id");	
							name=parser.getAttributeValue(null, "name");
							image=parser.getAttributeValue(null, "image");
							url	=parser.getAttributeValue(null, "url");
							search= new Search(id,name,image,url,searchRetype,pid,psize,report,iconurl);
						}
						// Navigation reuses the url local, which the next child overwrites after
						// the object is built.
						if(NAVIGATION.equals(tagname)){
							url=parser.getAttributeValue(null, "url");
							navigation=new Navigation(url);
						}
						if(ICONS.equals(tagname)){
							icons	=new ArrayList<Icon>();
							iconType	=parser.getAttributeValue(null, "retype");
						}
						if(ICON.equals(tagname)){
							id	=parser.getAttributeValue(null, "id");	
							name=parser.getAttributeValue(null, "name");
							filename=parser.getAttributeValue(null, "filename");
							type=parser.getAttributeValue(null, "type");
							// The XML attribute is spelled "colour".
							color=parser.getAttributeValue(null, "colour");
							image=parser.getAttributeValue(null, "image");
							url	=parser.getAttributeValue(null, "url");
							icon=new Icon(id,name,filename,type,color,image,url,iconType,pid,psize,report,iconurl);
						}
						if(CATEGORYS.equals(tagname)){
							categorys	=new ArrayList<Category>();
							// Categories take the container's url instead of a retype, and
							// Category is built without report.
							curl=parser.getAttributeValue(null, "url");
						}
						if(CATEGORY.equals(tagname)){
							id=parser.getAttributeValue(null, "id");
							name=parser.getAttributeValue(null, "name");
							desc=parser.getAttributeValue(null, "desc");
							category=new Category(id,name,desc,curl,pid,psize,iconurl);
						}
						if(TEXTADS.equals(tagname)){
							textads=new ArrayList<TextAd>();
							textAdType=parser.getAttributeValue(null, "retype");
						}
						if(TEXTAD.equals(tagname)){
							id=parser.getAttributeValue(null, "id");
							name=parser.getAttributeValue(null, "name");
							filename=parser.getAttributeValue(null, "filename");
							type=parser.getAttributeValue(null, "type");
							url=parser.getAttributeValue(null, "url");
							// TextAd receives report but not iconurl.
							textAd=new TextAd(id,name,filename,url,type,textAdType,pid,psize,report);
						}
						if (RECOMMENDS.equals(tagname)) {
							recommends = new ArrayList<Recommend>();
							// This group reads its type from "type", while searchs, icons and
							// textads use "retype".
							goodRetype = parser.getAttributeValue(null, "type");
						}
						if (RECOMMEND.equals(tagname)) {
							id = parser.getAttributeValue(null, "id");
							name = parser.getAttributeValue(null, "name");
							image = parser.getAttributeValue(null, "image");
							url = parser.getAttributeValue(null, "url");
							recommend = new Recommend(id, name, image, url,goodRetype,pid,psize,report,iconurl);
						}
						
						break;
					case XmlPullParser.END_TAG:
						if (PAGE.equals(tagname)) {
							// A second Page element would replace this entry.
							map.put(PAGE,page);
							page=null;
						}
						if(SEARCHS.equals(tagname)){
							map.put(SEARCHS,searchs);
							searchs=null;
						}
						// A child end tag appends to its container's open list; a child outside
						// its container finds that list null, and the resulting exception makes
						// fetchInfo return null.
						if (SEARCH.equals(tagname)) {
							searchs.add(search);
							search=null;
						}
						
						if(NAVIGATION.equals(tagname)){
							map.put(NAVIGATION, navigation);
							navigation=null;
						}
						if(ICONS.equals(tagname)){
							map.put(ICONS,icons);
							icons=null;
						}
						if(ICON.equals(tagname)){
							icons.add(icon);
							icon=null;
						}
						// The map keeps the list reference after the local is nulled; a repeated
						// container name replaces the earlier list.
						if(CATEGORYS.equals(tagname)){
							map.put(CATEGORYS, categorys);
							categorys=null;
						}
						if(CATEGORY.equals(tagname)){
							categorys.add(category);
							category=null;
						}
						
						if(TEXTADS.equals(tagname)){
							map.put(TEXTADS,textads);
							textads=null;
						}
						if(TEXTAD.equals(tagname)){
							textads.add(textAd);
							textAd=null;
						}
						if(RECOMMENDS.equals(tagname)){
							map.put(RECOMMENDS, recommends);
							recommends=null;
						}
						if (RECOMMEND.equals(tagname)) {
							recommends.add(recommend);
							recommend=null;
						}
						break;
					case XmlPullParser.TEXT:

						break;
					}
					// next() advances to the following event; the loop stops at END_DOCUMENT.
					event = parser.next();// 获取解析下一个事件
				}
				in.close();
				return map;
			}
		} catch (Exception e) {
			// Any parse or I/O failure discards the partly built map.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for a null stream, for input with no products element, or on any exception; the
	 * stream is not closed here.
	 */
	public static ArrayList<Recommend> fetchProducts(InputStream in) {
		if (in == null) {
			return null;
		}
		ArrayList<Recommend> products = null;
		String id = null, pid = null, size = null, name = null, image = null, url = null, desc = null,retype=null,report=null,iconurl=null;
		Recommend recommend = null;
		try {
			parser.setInput(in, "UTF-8");// 设置文件输入流与编码
			int event = parser.getEventType();// 取得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				String tagname = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					// A second products element starts a fresh list, so only the last group is
					// returned.
					if (PRODUCTS.equals(tagname)) {
						products = new ArrayList<Recommend>();
						pid = parser.getAttributeValue(null, "id");
						size	=parser.getAttributeValue(null, "size");
						retype	=parser.getAttributeValue(null, "retype");
						report=parser.getAttributeValue(null, "report");
						iconurl=parser.getAttributeValue(null, "iconurl");
					}
					if (PRODUCT.equals(tagname)) {
						id = parser.getAttributeValue(null, "id");
						name = parser.getAttributeValue(null, "name");
						image = parser.getAttributeValue(null, "image");
						url = parser.getAttributeValue(null, "url");
						desc = parser.getAttributeValue(null, "desc");
						// Uses Recommend's constructor that takes desc; fetchInfo's recommends
						// have no desc.
						recommend = new Recommend(id, name, image, url, desc, retype, pid, size,report,iconurl);
					}

					break;
				case XmlPullParser.END_TAG:
					if (PRODUCT.equals(tagname)) {
						// Each product is added when its own end tag is reached, after its
						// attributes were read on the start tag.
						products.add(recommend);
						recommend = null;
					}
					break;
				case XmlPullParser.TEXT:

					break;
				}
				event = parser.next();// 获取解析下一个事件
			}
			// An empty products element yields an empty list, not null.
			return products;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same flow as fetchProducts, but for ads/ad elements building Advertising objects.
	 */
	public static ArrayList<Advertising> fetchAds(InputStream in) {
		if (in == null) {
			return null;
		}
		ArrayList<Advertising> ads = null;
		String id = null, pid = null, size = null, name = null, image = null, url = null, desc = null,contenttype=null,report=null,iconurl=null;
		Advertising ad = null;
		try {
			parser.setInput(in, "UTF-8");// 设置文件输入流与编码
			int event = parser.getEventType();// 取得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				String tagname = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					if (ADS.equals(tagname)) {
						ads = new ArrayList<Advertising>();
						pid = parser.getAttributeValue(null, "id");
						size	=parser.getAttributeValue(null, "size");
						// The list-level retype is passed as contenttype, separate from each ad's
						// own type.
						contenttype	=parser.getAttributeValue(null, "retype");
						report=parser.getAttributeValue(null, "report");
						iconurl=parser.getAttributeValue(null, "iconurl");
					}
					if (AD.equals(tagname)) {
						id = parser.getAttributeValue(null, "id");
						name = parser.getAttributeValue(null, "name");
						image = parser.getAttributeValue(null, "image");
						url = parser.getAttributeValue(null, "url");
						// Unlike the other attributes this is a fresh local per ad, so it never
						// leaks between elements.
						String type = parser.getAttributeValue(null, "type");
						desc = parser.getAttributeValue(null, "desc");
						ad = new Advertising(id, name, image, url, desc, type , contenttype, pid, size,report,iconurl);
					}

					break;
				case XmlPullParser.END_TAG:
					if (AD.equals(tagname)) {
						// An ad outside an ads element meets a null list, and the method returns
						// null.
						ads.add(ad);
						ad = null;
					}
					break;
				case XmlPullParser.TEXT:

					break;
				}
				event = parser.next();// 获取解析下一个事件
			}
			return ads;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
