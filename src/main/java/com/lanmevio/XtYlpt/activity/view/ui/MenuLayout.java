/*
 * Builds a bottom popup menu with a row of three title tabs above a grid of icon-and-label items,
 * and reports item taps to a MenuItemListener as a tab index and an item index. The constructor
 * lays out the titles and the grid, then builds one MenuBodyAdapter per tab. show() selects the
 * first tab and displays the popup, and tapping a title swaps the grid's adapter. The static field
 * sel holds the current tab index; onItemClick reads it, and so does each adapter as it renders
 * items. Disabled entries are strings of the form tab_item, set through setMenuDisable; they grey
 * out items and suppress their callbacks.
 */
package com.lanmevio.XtYlpt.activity.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.R;

public class MenuLayout extends PopupWindow  implements OnItemClickListener ,OnClickListener{
	
	/**
	 * Receives the tab index and item index of each tap on an item that is not disabled.
	 */
	private MenuItemListener menuItemListener ;
	
	private Context mContext ;
	private LinearLayout mLayout;
	
	/**
	 * Keys of disabled items, each written as "tab_item", such as "1_3" for the fourth item of the
	 * second tab. It starts empty, so onItemClick and makeMenyBody loop zero times until
	 * setMenuDisable is called.
	 */
	private String[] disables = new String[0] ;
	
	/**
	 * Holds one TextView per title, tagged with its index; setTabAdapter clears the selected state
	 * of all of its children.
	 */
	public LinearLayout titleLayout;
	private GridView tabBody;
	
	/**
	 * Index of the tab whose items are showing. It is static, so every MenuLayout shares it and
	 * MenuBodyAdapter reads it too; showAtLocation resets it to 0.
	 */
	private static int sel = 0;
	
	/**
	 * The order of the titles sets the tag index each one gets in init, and that index picks both
	 * the adapter in apapters and the prefix of disable keys.
	 */
	private TabInfo[] titles = {					//popupwindow上面的“常用 ”“设置”“工具”按钮
			new TabInfo(R.string.tabmenu_common, R.drawable.tabmenu_title_bg_l),
			new TabInfo(R.string.tabmenu_setting, R.drawable.tabmenu_title_bg_m),
			new TabInfo(R.string.tabmenu_tool, R.drawable.tabmenu_title_bg_r)

	};
	
	/**
	 * Item order here gives the item index passed to the listener; for example, the copy entry is
	 * reported as tab 0, item 3.
	 */
	private TabInfo[] tabs_commen = {				//“常用”条目中的内容
			new TabInfo(R.string.pop_menu_bookmark_history,R.drawable.pop_menu_bookhistory),
			new TabInfo(R.string.pop_menu_bookmark,R.drawable.pop_menu_bookmark),
			new TabInfo(R.string.pop_menu_mode,R.drawable.pop_menu_mode),
			new TabInfo(R.string.pop_menu_copy,R.drawable.pop_menu_copy),
			new TabInfo(R.string.pop_menu_download_file,R.drawable.pop_menu_downloadfile),
			new TabInfo(R.string.pop_menu_full,R.drawable.pop_menu_full),
			new TabInfo(R.string.pop_menu_exit,R.drawable.pop_menu_exit),
			new TabInfo(R.string.pop_menu_shareweibo,R.drawable.pop_menu_share)
	};
	
	private TabInfo[] tabs_setting = {			//“设置”条目中的内容
			new TabInfo(R.string.pop_menu_nopic,R.drawable.pop_menu_nopic),
			new TabInfo(R.string.pop_menu_light,R.drawable.pop_menu_light),
			new TabInfo(R.string.pop_menu_skin,R.drawable.pop_menu_skin),
			new TabInfo(R.string.pop_menu_setting,R.drawable.pop_menu_setting),
			new TabInfo(R.string.pop_menu_downloadsetting,R.drawable.pop_menu_downloadsetting)

	};
	
	private TabInfo[] tabs_tool = {			//“工具”条目中的内容
			new TabInfo(R.string.pop_menu_savesite,R.drawable.pop_menu_savesite),
			new TabInfo(R.string.pop_menu_update,R.drawable.pop_menu_update),                  
			new TabInfo(R.string.pop_menu_feekback,R.drawable.pop_menu_feekback),
			new TabInfo(R.string.pop_menu_sms,R.drawable.pop_menu_sms),
			new TabInfo(R.string.pop_menu_help,R.drawable.pop_menu_help),
			new TabInfo(R.string.pop_menu_navigation,R.drawable.pop_menu_navigation),
			new TabInfo(R.string.pop_menu_about,R.drawable.pop_menu_about)
	};

	private MenuBodyAdapter adapter_commen;			//“常用”条目中内容的适配器
	private MenuBodyAdapter adapter_setting;		//“设置”条目中内容的适配器
	private MenuBodyAdapter adapter_tool;			//“工具”条目中内容的适配器

	/**
	 * Adapters indexed by tab, in the same order as titles; the array is only filled at the end of
	 * the constructor, and show() and onClick() index into it by tab.
	 */
	private MenuBodyAdapter apapters[] ;
	
	public MenuLayout(Context context,MenuItemListener menuItemListener){
		
		super(context) ;
		this.menuItemListener = menuItemListener ;
		
		// The layout is built before the adapters exist; the grid stays empty until show() or a
		// title tap attaches an adapter.
		init(context,titles,apapters) ;
		
		
		//创建适配器
		this.adapter_commen = new MenuBodyAdapter(context,tabs_commen) ;	//“常用”条目中内容的适配器，由自定义的MenuBodyAdapter来完成适配
		this.adapter_setting = new MenuBodyAdapter(context,tabs_setting) ;	//“设置”条目中内容的适配器
		this.adapter_tool = new MenuBodyAdapter(context,tabs_tool) ;		//“工具”条目中内容的适配器
		this.apapters = new MenuBodyAdapter[]{adapter_commen,adapter_setting,adapter_tool} ; 
	}
	
	/**
	 * 方法描述:init方法做一下几件事:
	 * 1)先定制PopupWindow的外观(GridView+表头),并作为PopupWindow的内容
	 * 2)导入GridView资源
	 * 3)设置PopupWindow的大小
	 * 
	 * */
	@SuppressWarnings("deprecation")
	private void init(Context context,TabInfo[] titles, MenuBodyAdapter[] apapters) {
		mContext = context ;
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);								//设置PopupWindow里面的元素是垂直的
		mLayout.setBackgroundResource(R.drawable.mtt_menu_bg);							//给PopupWindow设置一个背景

		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);						//给表头（常用、设置、工具）设置表头的对齐方式为横向

		//定制表头按钮的属性("常用""设置""工具"按钮的排版顺序以及它的点击特效)
		for (int i = 0; i < titles.length; i++) {
			TextView title = new TextView(context);
			// Each title gets weight 1 with full width and height, so the three titles split the
			// row equally; the 1px side margins leave a gap between them.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
			lp.setMargins(1, 0, 1, 0);
			title.setLayoutParams(lp);
			title.setGravity(Gravity.CENTER);
            // The tag is the tab index; onClick reads it back to choose the adapter and to set
            // sel.
            title.setTag(i);
			title.setTextSize(16);
			title.setTextColor(Color.WHITE);
			title.setText(titles[i].name);
			title.setBackgroundResource(titles[i].bgId);
			title.setOnClickListener(this);
			titleLayout.addView(title);
		}
		mLayout.addView(titleLayout);
		

		//导入GridView资源
		tabBody = (GridView) LayoutInflater.from(mContext).inflate(R.layout.menu_grid, null);
		// A transparent selector hides the grid's default press highlight, which leaves each
		// item's own background drawable to show the press.
		tabBody.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tabBody.setOnItemClickListener(this);
		mLayout.addView(tabBody);

		setContentView(mLayout);
		// The popup spans the full width and is as tall as the titles plus the grid need.
		setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
	
	/**
	 * 方法描述:
	 * setTabAdapter方法来设置当前的Adapter
	 * 设置适配器之前,先把所有的选中状态取消文字高亮
	 * */
	public void setTabAdapter(MenuBodyAdapter bodyAdapter) {
		//把所有的选中状态取消
		int len = titleLayout.getChildCount() ;
		// Clears every title, not just the previous one; the caller then selects the new title
		// itself, as show() and onClick() do.
		for(int i=0; i < len ;i++){
			View v = titleLayout.getChildAt(i);
			v.setSelected(false);
		}
			
		// The adapter gets the current disable list before it is attached, so the items it builds
		// for the grid can be greyed; a list set later only reaches it on the next call here.
		bodyAdapter.setMenu(disables);
		tabBody.setAdapter(bodyAdapter);
	}
	

	/**
	 * 方法描述:
	 * 
	 * 展示菜单
	 * 并且将TextView设置为选中，用于设置当初始化popupwindow的时候，将默认的“常用”选中
	 *
	 **/
	public void show(View v){
		update();
		// Each show starts on the first tab, whichever tab was open last time.
		setTabAdapter(apapters[0]);
		titleLayout.getChildAt(0).setSelected(true);														//把常用的设置为选中状态
		setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the bottom of v's window and raised by the toolbar_bottom dimension in
		// pixels.
		showAtLocation(v, Gravity.BOTTOM, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_bottom));
	}
	
	/**
	 * Returns the item array for a tab index; any index outside 0 to 2 falls back to the common
	 * tab's items, so getTabInfo(5) returns tabs_commen.
	 */
	public TabInfo[] getTabInfo(int tabIdx){
		TabInfo[] result = tabs_commen;
		switch (tabIdx) {
		case 0:
			result = tabs_commen;
			break;
		case 1:
			result = tabs_setting;
			break;
		case 2:
			result = tabs_tool;
			break;
		}
		return result;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The reset keeps sel in step with show(), which always opens the first tab; it happens
		// before the popup appears, so callbacks read tab 0.
		MenuLayout.sel = 0 ;
		super.showAtLocation(parent, gravity, x, y);
	}
	
	/**
	 * The array is stored as given and only reaches the grid on the next setTabAdapter call, so it
	 * should be set before show() or a title tap.
	 */
	public void setMenuDisable(String[] disables){
		this.disables = disables ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index,long id) {
		// Builds a key in the same tab_item form as the disable list; for example, sel 2 and index
		// 4 give "2_4".
		String dis = MenuLayout.sel+"_"+index ;
		boolean b = true ;
		// Any matching key blocks the callback; a duplicate key just sets b to false again.
		for(int i=0;i<disables.length;i++){
			if(dis.equals(disables[i])){
				b = false ;
			}
		}
		if(b){
			menuItemListener.onClickPopupMenu(MenuLayout.sel, index) ;
		}
	}

	@Override
	public void onClick(View v) {
		//点击表头按钮时调用这个方法
		sel = (Integer) v.getTag();
		// The tag set in init is the tab index, so after the cast sel is 0, 1 or 2 and indexes
		// apapters directly.
		setTabAdapter(apapters[sel]);
		// Selecting the tapped title has to come after setTabAdapter, which clears all titles.
		v.setSelected(true);
	}
	

    /**
     * 方法描述:适配器，用于显示各条目中的内容
     */
	public static class MenuBodyAdapter extends BaseAdapter {

		private Context mContext;
		private TabInfo[] tab;

		/**
		 * Set by setMenu; makeMenyBody loops over it, so setMenu has to run before the grid asks
		 * for views, as setTabAdapter ensures.
		 */
		private String[] disables ;

		public MenuBodyAdapter(Context context, TabInfo[] tab) {
			mContext = context;
			this.tab = tab;
		}
		
		public void setMenu(String[] disables){
			this.disables = disables ;
		}

		@Override
		public int getCount() {
			return tab.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns a newly built item view rather than stored data.
			return makeMenyBody(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		
        //重要的是这个方法
		private LinearLayout makeMenyBody(int position) {
			LinearLayout result = new LinearLayout(mContext);
			result.setOrientation(LinearLayout.VERTICAL);
			result.setGravity(Gravity.CENTER);
			result.setPadding(0, 7, 0, 7);
			TextView text = new TextView(mContext);
			text.setText(tab[position].name);
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			text.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(mContext);
			img.setBackgroundResource(tab[position].bgId);
			result.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			result.addView(text);
			// Each key is split on the underscore. The item is greyed when the tab part equals the
			// static sel and the item part equals position; for example, "0_6" with sel 0 greys
			// the exit entry.
			for(int i=0;i<disables.length;i++){
				String[] sel_position = disables[i].split("_") ;
				if(sel_position[0].equals(String.valueOf(MenuLayout.sel)) && sel_position[1].equals(String.valueOf(position))){
					// This only changes how the item looks; the tap itself is blocked separately
					// in onItemClick.
					img.setEnabled(false);
					text.setTextColor(0xFF6B6B6B);
					result.setEnabled(false) ;
				}
			}
			result.setBackgroundResource(R.drawable.popu_menu_item_bg);			//设置GridView条目的背景
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so a new item view is built for every position the grid
			// requests.
			return makeMenyBody(position);
		}
	}
}
