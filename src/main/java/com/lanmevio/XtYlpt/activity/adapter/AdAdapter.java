/*
 * Binds a list of Advertising entries to rows of the tab_ad_item layout. For each row, getView
 * reuses or inflates a view and caches its child views in a GridHolder tag. It then fills in the
 * name and description and shows the picture from a file cached under the sdcard's .tg folder,
 * from AsyncImageLoader, or as a placeholder.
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
import com.lanmevio.XtYlpt.activity.domain.Advertising;
import com.lanmevio.XtYlpt.activity.net.AsyncImageLoader;
import com.lanmevio.XtYlpt.activity.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class AdAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<Advertising> ads;
	
	public AdAdapter(Context context,ArrayList<Advertising> ads){
		this.context = context;
		this.ads = ads;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the size of the held list on each call, so entries the caller adds or removes show
		// up after a data-set-changed notice.
		return ads.size();
	}

	@Override
	public Object getItem(int index) {
		return ads.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an entry's id changes when entries before it move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = new GridHolder();
		// A recycled view already carries its holder in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_ad_item, null);
			holder.appImage = (ImageView) convertView.findViewById(R.id.ad_image);
			holder.appName = (TextView) convertView.findViewById(R.id.ad_name);
			holder.appDesc = (TextView) convertView.findViewById(R.id.ad_desc);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		Advertising ad = ads.get(position);
		if(ad!=null){
			holder.appName.setText(ad.name);
			// A null or empty description hides the whole ll_text block, so the row shows no empty
			// text area.
			if("".equals(ad.desc)||ad.desc==null){
				convertView.findViewById(R.id.ll_text).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.ll_text).setVisibility(View.VISIBLE);
			}
			holder.appDesc.setText(ad.desc);
			holder.appImage.setTag(ad.image);
			// The cache path is the sdcard root plus "/.tg/" plus the file name that SystemUtils
			// derives from the image URL.
			String imagepath = SystemUtils.getSdcard()+"/.tg/"+SystemUtils.getFileName(ad.image);
			File file = new File(imagepath);
			// With no cached file, the loader is asked for a bitmap; a null result shows the
			// placeholder picture instead.
			if(!file.exists()){
				Bitmap bitmap = AsyncImageLoader.loadBitmap(ad.image,convertView,context); 
				if (bitmap == null) {
					holder.appImage.setImageResource(R.drawable.placepic);
				} else {
					holder.appImage.setImageBitmap(bitmap);
				}
			}else{
				holder.appImage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
			}
		}
		convertView.setBackgroundResource(R.drawable.list_item_bg);
		return convertView;
	}
	
	private class GridHolder{
        ImageView appImage;
        TextView appName;
        TextView appDesc;
    }

}
