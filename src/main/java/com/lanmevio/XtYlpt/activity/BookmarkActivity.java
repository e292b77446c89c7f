/*
 * Lists bookmarks kept in the serialized file bookmark.list. The user can add or update one,
 * delete the checked ones, open one in MiniBrowser, or pin one to the home icon grid. booklist
 * holds the bookmarks in memory, and selected maps each bookmark id to its checked state.
 * prepareData reloads booklist from the file and builds a fresh adapter, whose constructor resets
 * every listed id in selected to false. Each change is saved with FileUtils.saveSerial2Local
 * before that reload, so the list always shows what is on disk.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.domain.BookMark;
import com.lanmevio.XtYlpt.activity.domain.Icon;
import com.lanmevio.XtYlpt.activity.utils.FileUtils;
import com.lanmevio.XtYlpt.activity.utils.IconsUtils;
import com.lanmevio.XtYlpt.activity.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkActivity extends Activity {

	MiniBrowser miniBrowser ;
	/** 编辑标题对象 */
	private EditText title;
	/** 编辑网址对象 */
	private EditText url;
	/** 添加对象 */
	private TextView newof;
	/** 删除对象 */
	private TextView del;
	/** 返回 对象 */
	private TextView back;
	
	/**
	 * Shared add/update dialog; add() resets its content each time it is opened.
	 */
	private Dialog dialog;
	
	/**
	 * "Add to home" dialog, created anew on each long press of a row.
	 */
	private Dialog add_dialog;
	/**书签列表*/
	private ListView bookmarklist;
	
	private Bundle bundle;
	
	private TextView add_book_submit;
	
	private TextView add_book_cancel;
	/** 标题 */
	private EditText add_book_name;
	/** URL */
	private EditText add_book_url;
	
	/**
	 * Home-screen icons, reread from IconsUtils on each pin submit.
	 */
	private ArrayList<Icon> icons;
	/**
	 * @see 纪录被选中的书签 
	 */
	private HashMap<String,Boolean> selected = new HashMap<String, Boolean>(); 
	/**
	 * @see 书签数据源 
	 */
	public ArrayList<BookMark> booklist = new ArrayList<BookMark>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_bookmark);
		miniBrowser=new MiniBrowser();
		bookmarklist = (ListView) findViewById(R.id.bookmarklist);
		bundle=this.getIntent().getExtras();
		
		// Must run after bookmarklist is found, because it sets the adapter on it.
		prepareData();
		
		del = (TextView) findViewById(R.id.deleteofbookmark);
		// Disabled until a checkbox is ticked; the row checkbox listener turns it on and off.
		del.setEnabled(false);
		del.setTextColor(Color.GRAY);
		newof = (TextView) findViewById(R.id.newofbookmark);
		back = (TextView) findViewById(R.id.backofbookmark);
		dialog = new Dialog(this,R.style.dialog);
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selected.containsValue(true)){
					delete();
					// The reload rebuilds the adapter, which clears every remaining check and so
					// leaves nothing selected.
					prepareData();
					Toast.makeText(BookmarkActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BookmarkActivity.this, "你没有选中要删除的书签！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		newof.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!dialog.isShowing()){
					// With add false, the title stays unchanged and cancel only dismisses the
					// dialog.
					add(null,null,false);//url参数不传入。
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 添加书签信息到书签列表 
	 */
	public void add(CharSequence sTitle,CharSequence sUrl,final boolean add){
		// When add is true, the caller supplies sUrl. If it matches a saved bookmark the title
		// becomes "更新书签", and cancelling also finishes the activity.
		dialog.setContentView(R.layout.addbookmarkdialog);
		TextView dialog_title =(TextView) dialog.findViewById(R.id.dialog_title);
		if(add){
			for (BookMark bm : booklist) {
				if(sUrl.equals(bm.url)){
					dialog_title.setText("更新书签");
					break;
				}
			}
		}
		dialog.show();
		title = (EditText) dialog.findViewById(R.id.addbookmarktitle_dialog);
		// Stretches the title field to the full screen width in pixels.
		title.setWidth(this.getResources().getDisplayMetrics().widthPixels);
		title.setText(sTitle);
		url = (EditText) dialog.findViewById(R.id.addbookmarkurl_dialog);
		url.setText(sUrl); 
		TextView submit = (TextView) dialog.findViewById(R.id.addbookmarksumbit__dialog);
		TextView cancel = (TextView) dialog.findViewById(R.id.addbookmarkcancel_dialog);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every space is removed, not just leading or trailing ones, so "My Site" becomes
				// "MySite".
				String st = title.getText().toString().replace(" ", "");
				String su = url.getText().toString().replace(" ", "");
				if(st==null || "".equals(st)){
					Toast.makeText(BookmarkActivity.this, "请输入标题信息!", Toast.LENGTH_SHORT).show();
					return;
				} else if(su==null || "".equals(su)){
					Toast.makeText(BookmarkActivity.this, "请输入有效的地址信息!", Toast.LENGTH_SHORT).show();
					return;
				} else if (StringUtils.checkuserid(su)) {
					Toast.makeText(BookmarkActivity.this, "请输入有效的地址信息!", Toast.LENGTH_SHORT).show();
				} else {
					if(!URLUtil.isNetworkUrl(su)){
						su = "http://"+su;
					}
					BookMark mark  = new BookMark(st,su);
					// The loop walks backwards so remove(s) does not skip the next entry. Every
					// bookmark with the same URL is dropped, and the new one takes their place at
					// the end of the list.
					for(int s = booklist.size() - 1;s>=0;s--){
						if(booklist.get(s).url.equals(su)){
							booklist.remove(s);
							Toast.makeText(BookmarkActivity.this, "此书签为存在,将为你更新!", Toast.LENGTH_SHORT).show();
						}
					}
					booklist.add(mark);
					//将数组数据定位序列化保存
					FileUtils.saveSerial2Local(BookmarkActivity.this,booklist,"bookmark.list");
					// The list is saved before the reload, so prepareData reads back the new list.
					prepareData();
					dialog.dismiss();

				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In add mode, cancel also leaves the screen.
				dialog.dismiss();
				if(add){
					finish();
				}
			}
		});
	}
	/**
	 * 根据checkbox删除书签信息
	 */
	public boolean delete(){
		// Removes every bookmark whose id is checked, then saves the list.
		boolean boo = true;
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, Boolean> entry : selected.entrySet()) {
			if(entry.getValue().booleanValue()) {
				for(int s = booklist.size()-1;s>=0;s--){
					if(booklist.get(s).id.equals(entry.getKey())){
						booklist.remove(s);
					}
				}
				// Ids are removed from selected only after the loop, since removing from a HashMap
				// while iterating its entrySet throws ConcurrentModificationException.
				list.add(entry.getKey());
			}
			if(!boo) break;
		}
		//selected跟选中的id数组中的数据同步
		for (String i : list) {
			selected.remove(i);
		}
		//存储本地数据
		FileUtils.saveSerial2Local(this,booklist,"bookmark.list");
		return boo;
	}

	/**
	 * 加载数据添加到adapte 
	 */
	private void prepareData() {
		// A null result, for example when nothing has been saved yet, keeps the current booklist.
		ArrayList<BookMark> list = (ArrayList<BookMark>) FileUtils.readSerial2Local(this, "bookmark.list");
		if (list != null) {
			booklist = list;
			// The adapter shares this list instance with booklist.
			bookmarklist.setAdapter(new BookmarkAdapter(this,list));
		} else {
			bookmarklist.setAdapter(new BookmarkAdapter(this,booklist));
		}
	}
	
	
	/**
	 * Holds a view for the list
	 *  
	 */
	private final class BookmarkAdapter extends BaseAdapter {

		/**
		 * 全局上下文
		 */
		private Context mContext;
		/**
		 * 书签数据
		 */
		private ArrayList<BookMark> list;

		/** 适配器布局管理 */
		private LayoutInflater inflater;
		
		/**
		 * Overwritten on each getView call, so it only holds the box of the row bound most
		 * recently.
		 */
		private CheckBox checkBox;
		
		public BookmarkAdapter(Context context, ArrayList<BookMark> list) {
			this.mContext = context;
			this.list = list;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every id starts unchecked, so checks never survive a reload. This also means
			// selected.get in getView never returns null for a listed id.
			for (BookMark mark : list) {
				selected.put(mark.id, false);
			}
		}

		/** 取得数据宗数 */
		public int getCount() {
			return list.size();
		}

		/** 取得对象 */
		public Object getItem(int position) {
			return list.get(position);
		}

		/** 取得ID */
		public long getItemId(int position) {
			return position;
		}

		/** 转换填充 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			// we need to inflate our view
			if (convertView == null) {
				// Recycled row views are reused and rebound below.
				convertView = inflater.inflate(R.layout.list_bookmark_row, null);
			}
			
			TextView etTitle = (TextView) convertView.findViewById(R.id.bookmark_title);
			etTitle.setText(list.get(position).name);
			
			TextView etAddress = (TextView) convertView.findViewById(R.id.bookmark_url);
			etAddress.setText(list.get(position).url);
			
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
			layout.setTag(list.get(position).url);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The bookmark list closes before MiniBrowser opens with the chosen url in the
					// "url" extra.
					finish();
					Intent intent = new Intent(BookmarkActivity.this,MiniBrowser.class);
					intent.putExtra("url", list.get(position).url);
					BookmarkActivity.this.startActivity(intent);
				}
			});
			layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Long press opens the "add to home" dialog with the row's url filled in.
					add_dialog = new Dialog(BookmarkActivity.this,R.style.dialog);
					add_dialog.setContentView(R.layout.add_book_dialog);
					add_dialog.setCancelable(true);
					add_dialog.show();
					
					add_book_submit = (TextView) add_dialog.findViewById(R.id.add_book_submit);
					add_book_cancel = (TextView) add_dialog.findViewById(R.id.add_book_cancel);

					add_book_name = (EditText) add_dialog.findViewById(R.id.add_book_name);
					add_book_url = (EditText) add_dialog.findViewById(R.id.add_book_url);
					
					add_book_url.setText(list.get(position).url);
					
					add_book_submit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							icons = IconsUtils.readListIcons(BookmarkActivity.this, null);
							// index is the current icon count; the last slot, index-1, is the one
							// written below.
							int index = icons.size();
							
							String name = add_book_name.getText().toString().replace(" ", "");
							String url  = add_book_url.getText().toString().replace(" ", "");
							if(name==null||name.equals("")){
								Toast.makeText(BookmarkActivity.this, "请输入标题信息!", Toast.LENGTH_SHORT).show();
								return;
							} else if(url==null||url.equals("")){
								Toast.makeText(BookmarkActivity.this, "地址不能为空!", Toast.LENGTH_SHORT).show();
								return;
							} else {
								//添加到首页
								Icon icon = new Icon();
								// The label is cut to 4 characters, so "BaiduNews" becomes "Baid".
								if(name.length()>4){
									icon.name = name.substring(0, 4);
								} else {
									icon.name = name;
								}
								// The url is stored with a leading "#".
								icon.url = "#"+url;
								
								for (Icon licon : icons) {
										// The request is refused when an existing icon's name
										// equals the space-free title followed by a period.
										if(licon.name.equals(name+".")){
											Toast.makeText(BookmarkActivity.this, "此网站已经被添加过", Toast.LENGTH_LONG).show();
											return;
										}
									
								}
								// The last icon slot is replaced rather than appended to, so the
								// icon count does not change.
								icons.set(index-1, icon);
								IconsUtils.saveListIcons(BookmarkActivity.this, icons);
								Toast.makeText(BookmarkActivity.this, "添加到首页成功", Toast.LENGTH_LONG).show();
								add_dialog.dismiss();
								finish();
							}
						}
					});
					
					add_book_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							add_dialog.dismiss();
						}
					});
					// Returning true consumes the long press, so the row's click handler does not
					// also fire.
					return true;
				}
			});
			
			checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// The tag is set before setChecked, so the listener that fires from setChecked on a
			// recycled view records the state under this row's id.
			checkBox.setTag(list.get(position).id);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					selected.put(String.valueOf(buttonView.getTag()), isChecked);
					if(selected.containsValue(true)){
						del.setEnabled(true);
						del.setTextColor(Color.WHITE);
					} else {
						del.setEnabled(false);
						del.setTextColor(Color.GRAY);
					}
				}
			});
			// The box shows the stored state; setChecked also triggers the listener, which
			// re-evaluates whether delete is enabled.
			checkBox.setChecked(selected.get(list.get(position).id));
			
			return convertView;
		}

	}

}
