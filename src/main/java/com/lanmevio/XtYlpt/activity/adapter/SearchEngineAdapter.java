/*
 * Feeds a list of Search entries into list rows, each showing the entry's name and icon. getView
 * inflates or reuses a searchengine_item row and tags the icon view with the icon URL. It then
 * reads the icon from a file under the SD card's .tg folder when that file exists. Otherwise it
 * asks AsyncImageLoader, which may fill the icon in later by finding the view through that tag.
 */
package com.lanmevio.XtYlpt.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.R;
import com.lanmevio.XtYlpt.activity.domain.Search;
import com.lanmevio.XtYlpt.activity.net.AsyncImageLoader;
import com.lanmevio.XtYlpt.activity.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * @describe:搜索引擎
 *
 */
public class SearchEngineAdapter extends BaseAdapter {

	private ArrayList<Search> searchs ;//数据集
	private Context context;
	
	
	public SearchEngineAdapter(Context context,ArrayList<Search> searchs) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount can call size without a check.
		if (searchs != null) {
			this.searchs = searchs;
		} else {
			this.searchs = new ArrayList<Search>();
		}
	}

	@Override
	public int getCount() {
		return searchs.size();
	}

	@Override
	public Object getItem(int position) {
		return  searchs != null ? searchs.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.searchengine_item, null);
		}
		Search search = (Search)this.getItem(position);
		ImageView searchEngine_image = (ImageView) convertView.findViewById(R.id.searchEngine_image);
		TextView searchEngine_text = (TextView) convertView.findViewById(R.id.searchEngine_text);
		
		searchEngine_text.setText(search.name);
		// The tag must equal the URL passed to the loader, because its callback finds the view
		// with findViewWithTag. A row reused for another entry then carries a different tag and
		// skips the late bitmap.
		searchEngine_image.setTag(search.image);
		// 本地已缓存的图标直接读取，否则异步加载
		String imagepath = SystemUtils.getSdcard() + "/.tg/" + SystemUtils.getFileName(search.image);
		File imagefile = new File(imagepath);
		if (!imagefile.exists()) {
			Bitmap bitmap = AsyncImageLoader.loadListSearchBitmap(search.image,convertView,context);
			// Null means the icon is not cached in memory and a download has started; the
			// placeholder stays until the callback replaces it.
			if (bitmap == null) {
				searchEngine_image.setImageResource(R.drawable.wtu);
			} else {
				searchEngine_image.setImageBitmap(bitmap);
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
			searchEngine_image.setImageBitmap(bitmap);
		}
		return convertView;
	}
	
}
