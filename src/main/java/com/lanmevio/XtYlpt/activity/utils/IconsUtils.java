/*
 * Keeps two lists of Icon objects as Java-serialized files in the app's data directory: gicon1,
 * the user's list, and dicon1, icons the user removed. updateLastIcon merges a server list into
 * these by reading both files, dropping server icons that match removed ones, reconciling the rest
 * with the user's list, and saving the result to gicon1. Icons match when name, url or image are
 * equal, and entries whose url begins with "#" are custom ones from saveCustom that the merge
 * keeps as they are. readListIcons makes sure an icon named "添加" is in the list.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.R;
import com.lanmevio.XtYlpt.activity.domain.Icon;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class IconsUtils {
		
	/**
	 * 保存搜索过的列表
	 * @param c
	 * @param icons
	 */
	public static void saveListIcons(Context c, ArrayList<Icon> icons) {

		File gfile = new File("/data/data/" + c.getPackageName()
				+ "/gicon1");
		try {
			if (!gfile.exists()) {
				gfile.createNewFile();
			}
			ObjectOutputStream out = new ObjectOutputStream(
					new BufferedOutputStream(new FileOutputStream(gfile)));

			out.writeObject(icons);
			out.flush();
			out.close();

		} catch (Exception e) {
			// Failures are only logged, so the caller cannot tell whether the list was saved.
			Log.i("file save", "保存gicon文件失败");
		}

	}
	
	
	/**
	 * 保存删除同步列表
	 * @param c
	 * @param dicons
	 */
	public static void saveDeletIcons(Context c, ArrayList<Icon> dicons) {

		File gfile = new File("/data/data/" + c.getPackageName()
				+ "/dicon1");
		try {
			if (!gfile.exists()) {
				gfile.createNewFile();
			}
			ObjectOutputStream out = new ObjectOutputStream(
					new BufferedOutputStream(new FileOutputStream(gfile)));

			out.writeObject(dicons);
			out.flush();
			out.close();

		} catch (Exception e) {
			Log.i("file save", "保存dicon文件失败");
		}

	}


	/**
	 * 读取搜索过的列表
	 * @param c
	 * @param icons
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Icon> readListIcons(Context c,
			ArrayList<Icon> icons) {

		File inFile = new File("/data/data/" + c.getPackageName()
				+ "/gicon1");
		ArrayList<Icon> licons = null;
		try {
			// A missing file is created empty, so the read below throws and licons stays null.
			if (!inFile.exists()) {
				inFile.createNewFile();
			}
			ObjectInputStream in = new ObjectInputStream(
					new BufferedInputStream(new FileInputStream(inFile)));

			licons = (ArrayList<Icon>) in.readObject();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fallback order: the stored list, else the list passed in, else a new empty list.
		if (licons != null) {
			icons = licons;
		} else if (icons == null) {
			icons = new ArrayList<Icon>();
		}

		// The "添加" entry is appended only if the list holds no equal Icon, as judged by Icon's
		// equals.
		Icon ic = new Icon("添加", null, null);

		if (!icons.contains(ic)) {
			icons.add(ic);
		}

		return icons;

	}
	
	
	/**
	 * 获取删除同步列表
	 * @param c
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Icon> readDicon(Context c) {

		File inFile = new File("/data/data/" + c.getPackageName()
				+ "/dicon1");
		ArrayList<Icon> licons = null;
		try {

			// Unlike readListIcons, this does not create the file; a missing or unreadable file
			// gives null.
			ObjectInputStream in = new ObjectInputStream(
					new BufferedInputStream(new FileInputStream(inFile)));

			licons = (ArrayList<Icon>) in.readObject();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return licons;
	}
	
	/**
	 * 判断服务器同步的文件是否是用户删除的，删除同步列表
	 * @param c
	 * @param xicons
	 * @param dicons
	 * @return
	 */
	public static ArrayList<Icon> updateIconByDicon(Context c,
			ArrayList<Icon> xicons, ArrayList<Icon> dicons) {

		// Each server icon is checked against the deletion list; on the first match by name, url
		// or image it is removed from xicons in place, i-- makes the next element be checked at
		// the same index, and setting j to dicons.size() ends the inner loop.
		for(int i=0;i<xicons.size();i++){
			Icon x =xicons.get(i);
			for(int j=0;j<dicons.size();j++){
				Icon d = dicons.get(j);
				if(x.name.equals(d.name) || x.url.equals(d.url) || x.image.equals(d.image)){
					xicons.remove(i);
					i--;
					j=dicons.size();
				}
			}
		}
	
		return xicons;
	}
	
	
	/**
	 * 判断服务器同步的文件是否有用户之前添加的网页，如果没有，用户所有添加的网页也将删除；如果服务器没有添加默认网页，添加。
	 * @param c
	 * @param xicons
	 * @param licons
	 * @return
	 */
	public static ArrayList<Icon> updateIcon2Xicon(Context c,
			ArrayList<Icon> xicons, ArrayList<Icon> licons) {
		
		ArrayList<Icon> icons = new ArrayList<Icon>();

		// Each non-custom entry of licons is kept only if some server icon matches it; its fields
		// are then replaced by the server's, and each matching server icon is removed from xicons
		// so it is not added twice.
		for (int i=0;i<licons.size();i++) {
			Icon licon = licons.get(i);
			if (licon.url != null
					&& !licon.url.startsWith("#")) {
				
				boolean isEntity=false ;
				
				for(int j=0;j<xicons.size();j++){
					
					Icon xicon = xicons.get(j);
					
					if(xicon.name.equals(licon.name) || xicon.url.equals(licon.url) || xicon.image.equals(licon.image)){
						licon.name=xicon.name ;
						licon.image=xicon.image;
						licon.url=xicon.url ;
						
						isEntity = true ;
						xicons.remove(j);
						j--;
					}
				}
				
				// Entries with no server match are dropped; i-- keeps the loop on the element that
				// moved into slot i.
				if(!isEntity){
					licons.remove(i);
					i--;
					
				}
			}
			
		}	
		
		int leng = licons.size() ;
		
		
		if (xicons!=null) {
			
			// Server icons left unmatched are inserted before the last element of licons, so that
			// element stays at the end; e.g. licons [A, 添加] and leftover [B] give [A, B, 添加].
			licons.addAll(leng-1, xicons);
		}
		
		
		return licons;
	}

	
	/**
	 * 删除历史记录的条目
	 * @param title
	 * @param licons
	 * @return
	 */
	public static boolean removeList(String title, ArrayList<Icon> licons) {

		Icon reicon = null;
		// The whole list is scanned, so when several names match, only the last match is removed;
		// the result is true in every case.
		Iterator<Icon> it = licons.iterator();
		while (it.hasNext()) {
			Icon icon = it.next();
			if (title.equals(icon.name)) {
				reicon = icon;
			}

		}
		licons.remove(reicon);

		return true;
	}
	
	
	/**
	 * 保存自定义文件
	 * @param context:上下文
	 * @param titleedt ：标题编辑框
	 * @param urledt ：地址编辑框
	 * @param icons：保存列表
	 * @return
	 */
	public static boolean saveCustom(Context context,
			EditText titleedt,EditText urledt,ArrayList<Icon> icons) {

		// WebAddress.testUrl checks each field with the given messages; a null or all-space title
		// or URL shows a Toast and returns false.
		String title = WebAddress.testUrl(titleedt, false,
				context.getString(R.string.custom_part_needs), null);
		String url = WebAddress.testUrl(urledt, true,
				context.getString(R.string.custom_url_needs),
				context.getString(R.string.custom_url_needs_error));

		if (title != null && !"".equals(title.replace(" ", ""))) {
			if (url != null && !"".equals(url.replace(" ", ""))) {

				// The "#" prefix marks the icon as custom, which updateIcon2Xicon leaves in place.
				Icon icon = new Icon(title, null, "#" + url);

				if (icons.contains(icon)) {
					Toast.makeText(context, R.string.custom_suggest,
							Toast.LENGTH_SHORT).show();

				} else {
					// The new icon replaces the last element of the list rather than being
					// appended, and the list is saved at once.
					icons.set(icons.size() - 1, new Icon(title, null, "#" + url));

					IconsUtils.saveListIcons(context, icons);

					return true;
				}

			} else {
				Toast.makeText(context, "请输入有效的地址信息!",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "请输入标题信息!",
					Toast.LENGTH_SHORT).show();
		}

		return false;

	}
	

	
	/**
	 * 更新搜索列表辑图标
	 * @param c
	 * @param xicons
	 * @return
	 */
	public static ArrayList<Icon> updateLastIcon(Context c, ArrayList<Icon> xicons) {

		File fdicon = new File("/data/data/" + c.getPackageName()
				+ "/dicon1");

		
		ArrayList<Icon> nxicons=null ;
		File licon = new File("/data/data/" + c.getPackageName()
				+ "/gicon1");

		// With a saved list, server icons are first filtered by the deletion list when dicon1
		// exists and holds a list, then merged into the saved list.
		if (licon.exists()) {

			// Passing null makes readListIcons fall back to a new list if gicon1 can't be read.
			ArrayList<Icon> licons = IconsUtils.readListIcons(c, null);

			if (fdicon.exists()) {

				ArrayList<Icon> dicons = IconsUtils.readDicon(c);


				if (dicons != null) {
					ArrayList<Icon> newicons = IconsUtils.updateIconByDicon(
							c, xicons, dicons);
					nxicons = IconsUtils.updateIcon2Xicon(c, newicons,
							licons);
				} else {
					nxicons = IconsUtils.updateIcon2Xicon(c, xicons,
							licons);
				}
				
			}else{
				nxicons = IconsUtils.updateIcon2Xicon(c, xicons,
						licons);	
			}

			IconsUtils.saveListIcons(c, nxicons);

		} else {

			// Without a saved list, the server list is used as it is, plus the "添加" entry, and
			// saved as the first gicon1.
			ArrayList<Icon> licons = IconsUtils.readListIcons(c,xicons);
			
			IconsUtils.saveListIcons(c, licons);
			
			return licons ;
		}
		
		
		return nxicons;
	}

}
