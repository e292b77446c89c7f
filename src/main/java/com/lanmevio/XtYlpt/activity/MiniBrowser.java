/*
 * Runs the main screen of a small browser: a home area whose content frame switches between an
 * icon grid, category and promotion panels and an embedded start page, and a tabbed web area built
 * from WebView instances. onCreate wires the views, restores preferences and reads the preloaded
 * lists from mInfo; onStart queues background tasks whose results come back through refresh. Tabs
 * live in two parallel lists, tabLabels and webViews, and curWebView is the tab that toolbar
 * buttons, menu actions and progress indicators act on. Which screen is showing is read from the
 * first child of mini and of switcher.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanmevio.XtYlpt.activity.adapter.CateAdapter;
import com.lanmevio.XtYlpt.activity.adapter.CateProAdapter;
import com.lanmevio.XtYlpt.activity.adapter.EditGridAdapter;
import com.lanmevio.XtYlpt.activity.adapter.SearchEngineAdapter;
import com.lanmevio.XtYlpt.activity.domain.BookMark;
import com.lanmevio.XtYlpt.activity.domain.Category;
import com.lanmevio.XtYlpt.activity.domain.Icon;
import com.lanmevio.XtYlpt.activity.domain.Navigation;
import com.lanmevio.XtYlpt.activity.domain.Recommend;
import com.lanmevio.XtYlpt.activity.domain.Search;
import com.lanmevio.XtYlpt.activity.domain.TextAd;
import com.lanmevio.XtYlpt.activity.net.AsyncImageLoader;
import com.lanmevio.XtYlpt.activity.net.NetUtils;
import com.lanmevio.XtYlpt.activity.service.Task;
import com.lanmevio.XtYlpt.activity.utils.AccessTokenUtils;
import com.lanmevio.XtYlpt.activity.utils.DBHelperofHistory;
import com.lanmevio.XtYlpt.activity.utils.FileUtils;
import com.lanmevio.XtYlpt.activity.utils.IconsUtils;
import com.lanmevio.XtYlpt.activity.utils.StringUtils;
import com.lanmevio.XtYlpt.activity.utils.SystemUtils;
import com.lanmevio.XtYlpt.activity.utils.WebSetUtils;
import com.lanmevio.XtYlpt.activity.view.ui.MenuItemListener;
import com.lanmevio.XtYlpt.activity.view.ui.MenuLayout;
import com.lanmevio.XtYlpt.activity.view.ui.TabLabel;
import com.lanmevio.XtYlpt.activity.view.ui.WeiboDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import weibo4android.User;

/**
 * All click, touch, radio-group and list-item events from the registered views arrive in the
 * single handler methods below, which tell sources apart by comparing the view or parent with
 * fields. MenuItemListener delivers pop-up menu picks to onClickPopupMenu.
 */
public class MiniBrowser extends BaseActivity implements OnClickListener, OnTouchListener, OnCheckedChangeListener, OnItemClickListener, MenuItemListener {
	/**
	 * Keeps voice results apart from the skin picker, which uses request code 1 in
	 * onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 4321;// 语音请求状态码
	private LayoutInflater inflater;

	private View mini_main;

	/**
	 * Inflated once and swapped into mini in place of mini_main; mini.getChildAt(0) == mini_web is
	 * the test for "tab area showing".
	 */
	private View mini_web;
	private FrameLayout web_view;
	private RadioGroup web_title_radiogroup;
	/**
	 * Always the label most recently made by addRadioButton; the anonymous listeners read their
	 * own label through the WebView tag instead of this field.
	 */
	private TabLabel web_title_radiobutton;
	private View web_title_add;
	private View soso;

	private View searchEdit;
	private EditText etWebSearch;

	private Button web_search;
	private HorizontalScrollView web_title_scroll;
	private ProgressBar web_loading;

	/**
	 * Overlay added straight to the window content frame, so it sits above the whole layout; its
	 * fullbar_out button stays hidden until setFullScreen(true).
	 */
	private View full_tool;
	private View fullbar_out;
	/**
	 * Parallel to webViews: index i of each list belongs to the same tab, so adds and removes must
	 * always touch both lists.
	 */
	private ArrayList<TabLabel> tabLabels = new ArrayList<TabLabel>();
	private ArrayList<WebView> webViews = new ArrayList<WebView>();

	private LinearLayout mini;

	private FrameLayout androidContent;

	private EditText etSearch;

	private ImageButton btnSearch;
	private RadioGroup topButton;
	private RadioButton topButtonLeft;
	private RadioButton topButtonMiddle;
	private RadioButton topButtonRight;
	/**
	 * Holds exactly one home panel at a time; back handling and refresh compare getChildAt(0) with
	 * SevenLeft, website, loading or mini_category_pro to learn where the user is.
	 */
	private FrameLayout switcher;

	/**
	 * Full-page loading overlay for the tab area, hidden once the current tab reaches 30 percent
	 * or finishes.
	 */
	private View loading_web;

	private EditGridAdapter adapter;
	private CateProAdapter cateProAdapter;
	private CateAdapter cateAdapter;
	private ListView mini_category_pro;
	private ViewFlipper flipper;
	private ViewFlipper flipper1;

	/**
	 * Read by the menu dismiss listener and onMenuOpened to decide whether to bring the bottom
	 * toolbar back or hide it again.
	 */
	private boolean isFull = false;

	private GridView styleBox;
	private GridView styleBox1;
	private GridView category;
	private TextView icon_num_text;

	private MenuLayout menuLayout;
	private View bottomToolBar;
	private View tool_main;
	private View tool_web;
	private ImageButton main_backword;
	private ImageButton main_forward;
	private ImageButton main_menu;
	private ImageButton main_home;
	private ImageButton main_muli;
	private ImageButton web_backword;
	private ImageButton web_forward;
	private ImageButton web_menu;
	private ImageButton voiceimbutton;
	private ImageButton web_refresh;
	private ImageButton web_stop;
	private ImageButton web_home;
	/**
	 * Target of back, forward, refresh, stop, bookmark, share and save actions; set only through
	 * setCurWebView.
	 */
	private WebView curWebView;

	private ArrayList<Search> searchs;

	private ArrayList<Category> categories;

	private ArrayList<Icon> icons;
	private ArrayList<Icon> newlicons;
	private Button oderby_button;

	private ListView searchEngine;

	private PopupWindow popup;

	/**
	 * Engine picked in setSearchEngine; when null, clickSearch reports a random id instead.
	 */
	private Search search;
	private Navigation navigation;

	private ArrayList<TextAd> textAds;

	private ArrayList<Recommend> categoty_pros;
	private ArrayList<Recommend> recommends;
	private View SevenLeft;
	private View SevenLeft2;
	private View ThreeLeft;
	/**
	 * Mirrors the "createshort" preference so the shortcut prompt in add appears until either
	 * button is pressed once.
	 */
	private boolean booleanCreateShort = true;

	private View viewcategory;
	private View mainStyle, mainStyle1, mainStyle2;
	private LinearLayout Linear_hint;
	private boolean helpIg = true;
	private ImageView helpiImageView;
	int mchangeskin = 0;// 皮肤切换的标记
	private RelativeLayout relativelayoutofskin;
	private Dialog add_dialog;
	private TextView add_dialog_submit;
	private TextView add_dialog_cancel;
	private EditText add_dialog_name;
	private EditText add_dialog_url;
	/**
	 * Index into the font choice list, 0 to 3, stored as "font_selected"; 3 is the default
	 * preselection.
	 */
	private int font_selecked = 3;
	private int choice = 0;// 字体选择标识
	public boolean blhomepage = true;
	private String gettitleString;
	/**
	 * Flipped by each setNightMode call, which reads it as its argument; after onCreate it is true
	 * and the next menu pick takes the branch that lowers brightness to 11.
	 */
	private boolean isNight = false;
	/**
	 * havepic and wutu always change together as opposites in the image toggle; only wutu is read,
	 * by addRadioButton for new tabs.
	 */
	private boolean havepic = true;
	public boolean wutu = false;
	private Dialog copydialog;

	private TextView savepagesumbit, savepagecancel;
	private EditText savepagename;

	private Dialog brightnessdialog;

	private TextView controllightsumbit;
	private TextView controllightcancel;
	/**
	 * Brightness on a 1 to 100 scale; setBrightness divides it by 100, and the saved "progress"
	 * preference holds nprogress minus one.
	 */
	public static int nprogress = 99;

	private SeekBar brightnesscontrolSeekBar;
	private TextView textofseekbar;
	private ProgressDialog m_Dialog;
	private String url_save;
	public AlertDialog.Builder textsizedialog;
	private ProgressDialog updaDialog;
	private TableRow hot;
	/**
	 * Skips the count increase for the first page finished in the embedded start page.
	 */
	private boolean refreshofwebsite;
	private WebView website;
	/**
	 * Allows the embedded start page to fall back to the bundled asset page only once.
	 */
	private boolean vistlocalhtml;
	/**
	 * Counts navigations and finished pages in the embedded start page; from 3 on, links open in a
	 * new tab instead.
	 */
	private int vistwebsitecount;
	/**
	 * Last title seen by any tab's onReceivedTitle; whichever tab finishes next stores it with its
	 * own URL in history.
	 */
	private String titleHistory;
	private View loading;
	/**
	 * Opened in onCreate and closed in onDestroy; the page-finished callbacks write history
	 * through it in between.
	 */
	private DBHelperofHistory dbHelperofHistory;

	// 按下时图片变淡，松开时恢复
	private OnTouchListener touch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than ACTION_DOWN, including moves, restores full alpha; returning
			// false lets the click listener still fire.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((ImageView) v).getDrawable().setAlpha(20);
			} else {
				((ImageView) v).getDrawable().setAlpha(255);
			}
			v.invalidate();
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mini);

		mini = (LinearLayout) findViewById(R.id.mini);

		dbHelperofHistory = new DBHelperofHistory(this);
		dbHelperofHistory.open();
		// 拿到初始化数据
		categories = (ArrayList<Category>) mInfo.get("categorys");
		textAds = (ArrayList<TextAd>) mInfo.get("textads");
		recommends = (ArrayList<Recommend>) mInfo.get("goodproducts");
		navigation = (Navigation) mInfo.get("Navigations");
		searchs = (ArrayList<Search>) mInfo.get("searchs");
		icons = (ArrayList<Icon>) mInfo.get("icons");
		// newlicons is the working icon list for the grid; its last entry is the add tile, which
		// is why counts shown elsewhere use size() - 1.
		newlicons = IconsUtils.updateLastIcon(this, icons);
		// 拿到布局填充器
		inflater = LayoutInflater.from(this);
		// 拿到主页的视图
		mini_main = findViewById(R.id.mini_main);

		// 拿到小网页的视图
		mini_web = inflater.inflate(R.layout.mini_web, null);
		// 拿到装小网页的View
		web_view = (FrameLayout) mini_web.findViewById(R.id.web_view);

		// 初始化页签组
		web_title_radiogroup = (RadioGroup) mini_web.findViewById(R.id.web_title_radiogroup);

		// 初始化加号按钮
		web_title_add = mini_web.findViewById(R.id.web_title_add);
		web_title_add.setOnClickListener(this);

		// 拿到小网页中的查询页面的view
		searchEdit = mini_web.findViewById(R.id.searchEdit);
		etWebSearch = (EditText) mini_web.findViewById(R.id.etWebSearch);
		web_search = (Button) mini_web.findViewById(R.id.web_search);
		web_search.setOnClickListener(this);

		web_title_scroll = (HorizontalScrollView) mini_web.findViewById(R.id.web_title_scroll);
		web_loading = (ProgressBar) mini_web.findViewById(R.id.web_loading);
		// WebChromeClient reports progress from 0 to 100, so the bar's maximum matches it
		// directly.
		web_loading.setMax(100);

		full_tool = inflater.inflate(R.layout.full_tool, null);
		fullbar_out = full_tool.findViewById(R.id.fullbar_out);
		loading_web = full_tool.findViewById(R.id.loading_web);
		fullbar_out.setVisibility(View.GONE);

		fullbar_out.setOnClickListener(this);

		androidContent = (FrameLayout) findViewById(android.R.id.content);
		// Adding to android.R.id.content rather than to mini keeps the full-screen bar visible
		// however mini's children are swapped.
		androidContent.addView(full_tool);

		etSearch = (EditText) findViewById(R.id.etSearch);
		// Needs etSearch and searchs already set; it puts the engine icon on the field and the
		// query prefix in its tag.
		setSearchEngine(0);
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);

		topButton = (RadioGroup) findViewById(R.id.topButton);
		topButtonLeft = (RadioButton) findViewById(R.id.topButtonLeft);
		topButtonMiddle = (RadioButton) findViewById(R.id.topButtonMiddle);
		topButtonRight = (RadioButton) findViewById(R.id.topButtonRight);
		switcher = (FrameLayout) findViewById(R.id.mini_content);

		loading = inflater.inflate(R.layout.loading, null);
		mini_category_pro = (ListView) inflater.inflate(R.layout.mini_category_pro, null);
		bottomToolBar = findViewById(R.id.bottomToolBar);

		main_backword = (ImageButton) findViewById(R.id.main_backword);
		main_backword.setOnClickListener(this);
		main_forward = (ImageButton) findViewById(R.id.main_forward);
		main_menu = (ImageButton) findViewById(R.id.main_menu);
		main_menu.setOnClickListener(this);
		main_home = (ImageButton) findViewById(R.id.main_home);
		main_home.setOnClickListener(this);
		main_muli = (ImageButton) findViewById(R.id.main_muli);
		main_muli.setOnClickListener(this);

		web_backword = (ImageButton) findViewById(R.id.web_backword);
		web_backword.setOnClickListener(this);
		web_forward = (ImageButton) findViewById(R.id.web_forward);
		web_forward.setOnClickListener(this);
		web_menu = (ImageButton) findViewById(R.id.web_menu);
		web_menu.setOnClickListener(this);
		web_refresh = (ImageButton) findViewById(R.id.web_refresh);
		web_refresh.setOnClickListener(this);
		web_stop = (ImageButton) findViewById(R.id.web_stop);
		web_stop.setOnClickListener(this);
		web_home = (ImageButton) findViewById(R.id.web_home);
		web_home.setOnClickListener(this);

		// Created before setNightMode and the other menu tweaks, since they edit its tab info.
		menuLayout = new MenuLayout(this, this);
		topButtonMiddle.setTextColor(Color.BLACK);

		topButton.setOnCheckedChangeListener(this);
		btnSearch.setOnClickListener(this);
		mini_category_pro.setOnItemClickListener(this);
		web_title_radiogroup.setOnCheckedChangeListener(this);

		// Home opens on the middle tab, which has nothing to go back to.
		main_backword.setEnabled(false);
		main_forward.setEnabled(false);

		// 设置底部不同状态底下不同的按钮，为false，禁止弹出某些静态图标
		menuLayout.setMenuDisable(new String[] { "0_1", "0_3", "1_0", "2_0" });

		tool_main = findViewById(R.id.tool_main);
		tool_web = findViewById(R.id.tool_web);

		tool_web.setVisibility(View.GONE);
		tool_main.setVisibility(View.VISIBLE);
		relativelayoutofskin = (RelativeLayout) findViewById(R.id.relativelayoutofskin);
		// Skin index saved by onActivityResult; showSkin handles 0 to 3.
		mchangeskin = getPreferences(MODE_PRIVATE).getInt("mchange", 0);
		System.out.println("皮肤" + mchangeskin);
		showSkin(mchangeskin);
		// Order matters: IcnoCreate builds mainStyle, oderby_button and icon_num_text, which
		// onStart and onResume use without null checks, so it must run here in onCreate.
		ControlBrightnessdialog();
		add();
		setNightMode(isNight);
		initHelp();
		VoiceControl();
		IcnoCreate();
		savePageDialogofWait();
		

		// The install report combines the resource prefix, the screen size written as
		// height*width, and the device and channel fields; every other report below appends the
		// same field list.
		String reproturl = getString(R.string.proreport)
				+ screenHeight
				+ "*"
				+ screenWidth
				+ ".do?item=0&type=0&os=1&platform="
				+ platform
				+ "&version=" + version + "&imei=" + imei + "&staff=" + staff + "&channel=" + channel + "&model=" + model;
		report("装机上报",reproturl);

		// 检查更新，
		update();
		// Arms the start page counters before instanceWebSite starts loading, so its first
		// finished page does not count.
		vistlocalhtml = true;
		refreshofwebsite=true;
		vistwebsitecount = 1;
		instanceWebSite("http://www.baidu.com");
	}

	/**
	 * Each ad becomes one TextView page of the flipper; its click sends the ad's report URL with
	 * device fields appended, then downloads when filetype is "1" and opens a tab otherwise.
	 */
	public void filTextAd(final ArrayList<TextAd> textAds) {
		for (final TextAd ad : textAds) {
			TextView view = (TextView) inflater.inflate(R.layout.textad_item, null);
			view.setText(ad.name);

			view.setTextColor(0xFF999999);

			flipper.addView(view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String r = ad.report + "&os=1&platform=" + platform + "&version=" + version + "&imei=" + imei + "&staff=" + staff + "&channel=" + channel
							+ "&model=" + model;
					report("文字广告上报",r);
					if ("1".equals(ad.filetype)) {
						downloadApk(ad.url);
					} else {
						enterMiniWeb(ad.url);
					}
				}
			});
		}
		// Flipping starts before the animations are set; those still apply to the following page
		// changes.
		flipper.startFlipping();
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
	}

	/**
	 * Queues the version check; the answer arrives in refresh as Task.TASK_UPDATE, and "base"
	 * names this class as the one to call back.
	 */
	public void update() {
		HashMap<Object, Object> taskparam = new HashMap<Object, Object>();
		taskparam.put("base", getClass().getSimpleName());// 调用此任务的类用于任务完成后通过接口回调通知调用者
		taskparam.put("vpath", getString(R.string.updatepath));// 初始化数据地址
		taskparam.put("packname", getString(R.string.packname));// code 查询的appname标识
		addTask(new Task(Task.TASK_UPDATE, taskparam));
	}

	/**
	 * The URL from the update check is opened with ACTION_VIEW, leaving the download to whatever
	 * app handles it.
	 */
	public void updateDialog(final String url) {
		new AlertDialog.Builder(this).setTitle("更新提示").setMessage("有新版本更新，是否下载？").setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onStart() {
		// Runs on every start, so the tab button matches tabs left open before the activity went
		// to the background.
		if (tabLabels.size() > 0) {
			main_muli.setEnabled(true);
		} else {
			main_muli.setEnabled(false);
		}

		// 拿到当menu消失后的事件
		menuLayout.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 判断当前是否为全屏状态，如果是，则显示全屏工具条并隐藏底部工具栏。
				if (isFull) {
					full_tool.setVisibility(View.VISIBLE);
					bottomToolBar.setVisibility(View.GONE);
				}
			}
		});

		// 柱状图下面分类
		String visitpath = getString(R.string.visitpath) + "800*480.do?channel=" + channel + "&staff=" + staff;
		// Both feeds are queued again on every onStart, with a fixed 800*480 in the path rather
		// than the measured screen size.
		HashMap<Object, Object> taskparam = new HashMap<Object, Object>();
		taskparam.put("xmlpath", visitpath);
		System.out.println("+++++++++++++===" + visitpath);
		addTask(new Task(Task.TASK_REDOWNLOADXML, taskparam));

		// 广告词
		HashMap<Object, Object> mp = new HashMap<Object, Object>();
		String adpath = getString(R.string.adpath) + "800*480.do?channel=" + channel + "&staff=" + staff;
		mp.put("adpath", adpath);
		addTask(new Task(Task.TASK_REDOWNLOADAD, mp));

		// Tapping the icon grid hides the keyboard; returning false lets the grid still handle the
		// touch.
		mainStyle.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		// Enter runs the home search; returning true for Enter keeps the key from reaching the
		// field itself.
		etSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive())
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					clickSearch();
					handled = true;
				}
				return handled;
			}
		});

		// Same Enter handling for the tab area's address box, routed to webSearch.
		etWebSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive())
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					webSearch();
					handled = true;
				}
				return handled;
			}
		});
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Pressing home cycles the top tabs middle, right, left, middle; the change is done in
		// onCheckedChanged.
		if (v == main_home) {
			if (topButton.getCheckedRadioButtonId() == topButtonMiddle.getId()) {
				topButton.check(topButtonRight.getId());
			} else if (topButton.getCheckedRadioButtonId() == topButtonRight.getId()) {
				topButton.check(topButtonLeft.getId());
			} else {
				topButton.check(topButtonMiddle.getId());
			}

		}

		// 搜索点击事件
		if (v == btnSearch) {
			clickSearch();
		}

		// 菜单展示事件
		if (v == main_menu || v == web_menu) {
			menuLayout.show(mini);
		}
		// 后退按钮的事件
		if (v == main_backword) {
			// On the right tab the first back leaves a detail grid for the SevenLeft chooser, and
			// a back from the chooser clears the frame and checks the middle tab.
			if (topButton.getCheckedRadioButtonId() == topButtonRight.getId()) {
				if (switcher.getChildAt(0) == SevenLeft) {
					switcher.removeAllViews();
					topButtonMiddle.setChecked(true);
				} else {
					switcher.removeAllViews();
					switcher.addView(SevenLeft);
				}
			} else if (topButton.getCheckedRadioButtonId() == topButtonLeft.getId()) {
				switcher.removeAllViews();
				topButtonMiddle.setChecked(true);
			}
		}

		if (v == main_backword && mini.getChildAt(0) == mini_web) {
			System.out.println("WEbd页面");
		}

		// Shows the tab area as it was left, without making a new tab; an empty array passed to
		// setMenuDisable enables every menu item.
		if (v == main_muli) {
			mini.removeAllViews();
			mini.addView(mini_web);

			tool_web.setVisibility(View.VISIBLE);
			tool_main.setVisibility(View.GONE);

			menuLayout.setMenuDisable(new String[] {});
		}

		// 网页工具条的按钮事件-----------web_home
		if (v == web_home) {
			// Leaves icon edit mode: falg 8 is the normal mode that onItemClick checks, and the
			// true tag tells the manage button it is not editing.
			EditGridAdapter.falg = 8;
			oderby_button.setText("管理");
			oderby_button.setBackgroundResource(R.drawable.edit_nomarl);
			oderby_button.setTag(true);
			// 更换自定义图标之后，状态又变回去了
			icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
			// 刷新一下
			adapter.notifyDataSetChanged();
			if (loading_web.getVisibility() == View.VISIBLE) {
				loading_web.setVisibility(View.GONE);
			}
			returnmain();
		}

		if (v == web_backword) {
			web_forward.setPressed(false);
			curWebView.goBack();
		}

		if (v == web_forward) {
			web_backword.setPressed(false);
			curWebView.goForward();

		}

		// Font sizes are only read if FontSize.xml exists in shared_prefs; the stored values match
		// setfontsize, where 8 is smaller, 16 normal, 14 larger and 20 largest.
		if (v == web_refresh) {
			curWebView.reload();
			File fontfile = new File("/data/data/" + getPackageName() + "/shared_prefs", "FontSize.xml");
			System.out.println(fontfile.exists() + "222222222222222222222222222222222");
			if (fontfile.exists()) {
				Integer size = WebSetUtils.readFontSize(this);

				if (size != null) {
					if (size == 8) {
						curWebView.getSettings().setTextSize(TextSize.SMALLER);
					}
					if (size == 16) {
						curWebView.getSettings().setTextSize(TextSize.NORMAL);
					}
					if (size == 14) {
						curWebView.getSettings().setTextSize(TextSize.LARGER);
					}
					if (size == 20) {
						curWebView.getSettings().setTextSize(TextSize.LARGEST);
					}
				}
			}
		}

		if (v == web_stop) {
			// The bar is set to 100 before it is hidden, and refresh replaces stop, the same state
			// a finished page leaves.
			web_loading.setProgress(100);
			curWebView.stopLoading();
			web_loading.setVisibility(View.GONE);
			web_stop.setVisibility(View.GONE);
			web_refresh.setVisibility(View.VISIBLE);
		}

		// In full screen this bar button toggles the bottom toolbar.
		if (v == fullbar_out) {
			if (bottomToolBar.getVisibility() == View.GONE) {
				bottomToolBar.setVisibility(View.VISIBLE);
			} else {
				bottomToolBar.setVisibility(View.GONE);
			}
		}

		// A null URL makes a blank tab whose label tag is VISIBLE, so the address box stays open
		// for it.
		if (v == web_title_add) {
			searchEdit.setVisibility(View.VISIBLE);

			addRadioButton(null);
		}

		if (v == web_search) {
			webSearch();
		}
	}

	/**
	 * Empty or blank input only shows a toast. Otherwise the text is run as a search or loaded as
	 * an address, the tab is marked so its address box stays hidden, and the loading overlay is
	 * shown.
	 */
	private void webSearch() {

		etWebSearch.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		String content = etWebSearch.getText().toString();

		if (content.trim().length() == 0) {
			showToast("请输入网址或关键字后,再前往");
		} else {
			if (StringUtils.checkuserid(content) || content.lastIndexOf(".") <= 0) {
				// 用关键字，跳到搜索引擎
				curWebView.loadUrl(String.valueOf(etSearch.getTag()) + content);
			} else {
				if (URLUtil.isNetworkUrl(content)) {
					curWebView.loadUrl(content);
				} else {
					curWebView.loadUrl("http://" + content);
				}
			}
			// Setting the label tag to GONE makes setCurWebView and onCheckedChanged keep the
			// address box hidden when the user comes back to this tab.
			Object objTab = curWebView.getTag(R.id.tag_second);

			if (objTab != null) {
				TabLabel tablabel = (TabLabel) objTab;
				tablabel.setTag(View.GONE);
			}
			searchEdit.setVisibility(View.GONE);
			loading_web.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends a search report, then opens a new tab at the engine prefix plus the raw query.
	 */
	private void clickSearch() {
		etSearch.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		String searchReportpath = "";
		if (search != null) {
			// Only the report's copy of the query is URL-encoded as UTF-8; if encoding fails the
			// path stays empty and that empty path is still reported.
			try {
				searchReportpath = getString(R.string.proreport) + screenHeight + "*" + screenWidth + ".do?" + "searchid=" + search.id + "&item="
						+ URLEncoder.encode(etSearch.getText().toString(), "UTF-8") + "&type=9&os=1&platform=" + platform + "&version=" + version + "&imei="
						+ imei + "&staff=" + staff + "&channel=" + channel + "&model=" + model;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Without a chosen engine a random UUID fills searchid and item is 0.
			searchReportpath = getString(R.string.proreport) + screenHeight + "*" + screenWidth + ".do?" + "searchid=" + UUID.randomUUID().toString()
					+ "&item=0&type=9&os=1&platform=" + platform + "&version=" + version + "&imei=" + imei + "&staff=" + staff + "&channel=" + channel
					+ "&model=" + model;
		}
		report("搜索上报:", searchReportpath);

		// 进入迷你网页
		enterMiniWeb(String.valueOf(etSearch.getTag()) + etSearch.getText().toString());
	}

	/**
	 * Swaps back to the home view and restores the home toolbar and the same disabled menu items
	 * as onCreate; open tabs stay alive for main_muli.
	 */
	private void returnmain() {
		mini.removeAllViews();
		mini.addView(mini_main);
		etSearch.clearFocus();
		tool_main.setVisibility(View.VISIBLE);
		tool_web.setVisibility(View.GONE);

		menuLayout.setMenuDisable(new String[] { "0_1", "0_3", "1_0", "2_0" });

		if (tabLabels.size() > 0) {
			main_muli.setEnabled(true);
		} else {
			main_muli.setEnabled(false);
		}
	}

	/**
	 * Focus is cleared from the item and its list first so the tapped item does not keep focus;
	 * each source list is then matched by identity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		view.setFocusable(false);
		parent.setFocusable(false);
		if (parent == styleBox) {
			// 判断是否为普通模式
			if (EditGridAdapter.falg == 8) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Every position but the last is a real icon; the last is the add tile, which
				// opens the custom icon dialog.
				if (position < newlicons.size() - 1) {
					String web_url;// 网址
					// A leading "#" is removed before use: "#example.com" becomes "example.com".
					if (newlicons.get(position).url.startsWith("#")) {
						web_url = newlicons.get(position).url.substring(1);
					} else {
						web_url = newlicons.get(position).url;
					}

					String r = newlicons.get(position).report + "&os=1&platform=" + platform + "&version=" + version + "&imei=" + imei + "&staff=" + staff
							+ "&channel=" + channel + "&model=" + model;
					report("styleBox上报", r);

					if ("1".equals(newlicons.get(position).filetype)) {
						downloadApk(web_url);
					} else {
						enterMiniWeb(web_url);
					}
				} else {
					// On save success the list is reloaded and a new adapter set, so the grid and
					// the count text show the added icon; on failure the dialog stays open.
					add_dialog = new Dialog(this, R.style.dialog);
					add_dialog.setContentView(R.layout.add_icon_dialog);
					add_dialog.setCancelable(true);
					add_dialog.show();
					add_dialog_submit = (TextView) add_dialog.findViewById(R.id.add_dialog_submit);
					add_dialog_cancel = (TextView) add_dialog.findViewById(R.id.add_dialog_cancel);
					add_dialog_name = (EditText) add_dialog.findViewById(R.id.add_icon_name);
					add_dialog_url = (EditText) add_dialog.findViewById(R.id.add_icon_url);
					add_dialog_submit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean b = IconsUtils.saveCustom(MiniBrowser.this, add_dialog_name, add_dialog_url, newlicons);
							if (b) {
								newlicons = IconsUtils.readListIcons(MiniBrowser.this, newlicons);
								adapter = new EditGridAdapter(MiniBrowser.this, 1, newlicons, styleBox, icon_num_text);
								icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
								Toast.makeText(MiniBrowser.this, "添加成功", Toast.LENGTH_LONG).show();
								styleBox.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								add_dialog.dismiss();
							}
						}
					});
					add_dialog_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 取消添加自定义图标
							add_dialog.dismiss();
						}
					});
				}
			}
		}

		// Picking an engine updates the icon and prefix, closes the picker and puts the cursor
		// back in the search field.
		if (parent == searchEngine) {
			setSearchEngine(position);
			popup.dismiss();
			etSearch.requestFocus();
			etSearch.setCursorVisible(true);
		}

		// The category's product list is fetched in the background with channel and staff
		// appended; the frame shows loading so refresh can tell the answer is still wanted.
		if (parent == category) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			Category child = categories.get(position);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("cpurl", child.url + "&channel=" + channel + "&staff=" + staff);
			Task task = new Task(Task.TASK_CATEPRO, map);
			addTask(task);

			switcher.removeAllViews();
			switcher.addView(loading);
			main_backword.setEnabled(true);
		}
		// 游戏应用的界面的某一游戏被点击了的事件
		if (parent == mini_category_pro) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// A tap before any product list has arrived does nothing; otherwise it reports the
			// product and downloads or launches it.
			if (categoty_pros != null && categoty_pros.size() > 0) {
				String r = categoty_pros.get(position).report + "&os=1&platform=" + platform + "&version=" + version + "&imei=" + imei + "&staff=" + staff
						+ "&channel=" + channel + "&model=" + model;
				report("分类下产品上报", r);
				downloadApk(categoty_pros.get(position).url);
			}
		}
	}

	/**
	 * Reloads and saves icons each time the screen returns, rebuilds the grid adapter and forces
	 * normal mode, so edits made elsewhere show up.
	 */
	@Override
	protected void onResume() {
		oderby_button.setText("管理");
		oderby_button.setBackgroundResource(R.drawable.edit_nomarl);
		oderby_button.setTag(true);
		newlicons = IconsUtils.readListIcons(this, newlicons);
		IconsUtils.saveListIcons(MiniBrowser.this, newlicons);
		adapter = new EditGridAdapter(MiniBrowser.this, 1, newlicons, styleBox, icon_num_text);
		icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
		EditGridAdapter.falg = 8;
		styleBox.setAdapter(adapter);
		super.onResume();
	}

	/**
	 * Back is handled in layers: step back within home panels, then leave icon edit mode, then
	 * exit; in the tab area go back in history, else return home. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = true;
		if (mini.getChildAt(0) == mini_main && keyCode == KeyEvent.KEYCODE_BACK) {
			if (main_backword.isEnabled()) {
				// From the product list, back shows viewcategory again; from the embedded start
				// page it checks the middle tab and disables the back button.
				if (switcher.getChildAt(0) == mini_category_pro) {
					switcher.removeAllViews();
					switcher.addView(viewcategory);
				} else if (switcher.getChildAt(0) == website) {
					topButton.check(topButtonMiddle.getId());
					main_backword.setEnabled(false);
				} else if (topButton.getCheckedRadioButtonId() == topButtonRight.getId()) {// 最右
					if (switcher.getChildAt(0) == SevenLeft) {
						topButton.check(topButtonMiddle.getId());
						main_backword.setEnabled(false);
					} else {
						switcher.removeAllViews();
						switcher.addView(SevenLeft);
					}
				} else if (topButton.getCheckedRadioButtonId() == topButtonLeft.getId()) {// 最左
					switcher.removeAllViews();
					topButtonMiddle.setChecked(true);
				}
			} else if (oderby_button.getText().equals("完成")) {
				// 从编辑模式转持有状态
				oderby_button.setText("管理");
				oderby_button.setBackgroundResource(R.drawable.edit_nomarl);
				oderby_button.setTag(true);
				// 更换自定义图标之后，状态又变回去了
				icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
				// 刷新一下
				EditGridAdapter.falg = 8;
				IconsUtils.saveListIcons(MiniBrowser.this, newlicons);
				adapter.notifyDataSetChanged();
			} else {
				exit();
			}
		} else if (mini.getChildAt(0) == mini_web && keyCode == KeyEvent.KEYCODE_BACK) {
			// Going home from the tab area also hides the loading overlay so it is not left over
			// the next tab.
			if (web_backword.isEnabled() && curWebView.canGoBack()) {
				curWebView.goBack();
			} else {
				returnmain();
				loading_web.setVisibility(View.GONE);
			}
		} else {
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}

	/**
	 * Home tab switches reset icon edit mode, make all tab titles white and then black out the
	 * chosen one; the middle tab is shown inline while left and right have helper methods.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 顶部按钮的RadioGroup
		if (group == topButton) {
			EditGridAdapter.falg = 8;
			oderby_button.setText("管理");
			oderby_button.setBackgroundResource(R.drawable.edit_nomarl);
			oderby_button.setTag(true);
			// 更换自定义图标之后，状态又变回去了
			icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
			// 刷新一下
			adapter.notifyDataSetChanged();
			topButtonLeft.setTextColor(Color.WHITE);
			topButtonMiddle.setTextColor(Color.WHITE);
			topButtonRight.setTextColor(Color.WHITE);
			Log.i("TAG", checkedId + "");
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (checkedId == topButtonLeft.getId()) {
				setLeft();
			} else if (checkedId == topButtonMiddle.getId()) {
				main_backword.setEnabled(false);
				topButtonMiddle.setTextColor(Color.BLACK);
				switcher.removeAllViews();
				switcher.addView(mainStyle);
			} else if (checkedId == topButtonRight.getId()) {
				setRight();
			}
		} else if (group == web_title_radiogroup) {
			// Tabs are matched by view id, and the WebView at the same index in webViews is shown
			// and made current.
			for (int i = 0; i < tabLabels.size(); i++) {
				// 所选RadioButton，即当前选中的WebView
				if (tabLabels.get(i).getId() == checkedId) {
					WebView webView = webViews.get(i);
					web_view.removeAllViews();
					web_view.addView(webView);
					setCurWebView(webView);
					// The label tag holds a visibility constant, VISIBLE for blank tabs and GONE
					// once an address is loaded, and the address box follows it.
					searchEdit.setVisibility((Integer) tabLabels.get(i).getTag());
					return;
				}
			}
		}
	}

	/**
	 * ThreeLeft is inflated only on the first call and reused after that; instanceWebSite's
	 * progress callback may later replace it with the embedded start page while this tab is
	 * checked.
	 */
	public void setLeft() {
		main_backword.setEnabled(true);
		topButtonLeft.setTextColor(Color.BLACK);
		if (ThreeLeft == null) {
			ThreeLeft = inflater.inflate(R.layout.mini_treebtn, null);
			// 拿到图片
			ImageView img1 = (ImageView) ThreeLeft.findViewById(R.id.itemImage1);
			ImageView img2 = (ImageView) ThreeLeft.findViewById(R.id.itemImage3);
			ImageView img3 = (ImageView) ThreeLeft.findViewById(R.id.itemImage5);
			img1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					enterMiniWeb("http://wap.dm.10086.cn/portalone/urltransfer.do?id=bc718");
				}
			});
			img2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					enterMiniWeb("http://wap.dm.10086.cn/p/ldw");
				}
			});
			img3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		switcher.removeAllViews();
		switcher.addView(ThreeLeft);
	}

	/**
	 * SevenLeft is inflated anew on each call, and the back handlers compare against this latest
	 * copy.
	 */
	public void setRight() {
		main_backword.setEnabled(true);
		topButtonRight.setTextColor(Color.BLACK);
		SevenLeft = inflater.inflate(R.layout.mini_sevenbtn, null);
		ImageView img1 = (ImageView) SevenLeft.findViewById(R.id.itemImage);
		ImageView img2 = (ImageView) SevenLeft.findViewById(R.id.itemImage1);
		ImageView img3 = (ImageView) SevenLeft.findViewById(R.id.itemImage2);
		ImageView img4 = (ImageView) SevenLeft.findViewById(R.id.itemImage3);
		ImageView img5 = (ImageView) SevenLeft.findViewById(R.id.itemImage4);
		ImageView img6 = (ImageView) SevenLeft.findViewById(R.id.itemImage5);
		ImageView img7 = (ImageView) SevenLeft.findViewById(R.id.itemImage6);
		// Each image opens a grid set through set2Right (1 to 5) or a text list through set2Right2
		// (1 or 3); the numbers choose the data arrays in the adapters.
		img5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right(1);
			}
		});
		img2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right(4);
			}
		});
		img4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right(2);
			}
		});
		img7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right(3);
			}
		});
		img6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right2(1);
			}
		});
		img3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right(5);
			}
		});
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set2Right2(3);
			}
		});
		switcher.removeAllViews();
		switcher.addView(SevenLeft);
	}

	/**
	 * Builds a four-column image grid for set num; a tap opens the URL at the same position in a
	 * new tab.
	 */
	public void set2Right(int num) {

		mainStyle1 = inflater.inflate(R.layout.seven2, null);
		styleBox1 = (GridView) mainStyle1.findViewById(R.id.gricon1);
		flipper1 = (ViewFlipper) mainStyle1.findViewById(R.id.flipper1);
		styleBox1.setNumColumns(4);
		final AppsAdapter adapter = new AppsAdapter(num);
		styleBox1.setAdapter(adapter);
		styleBox1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				enterMiniWeb(adapter.url[position]);
			}
		});
		switcher.removeAllViews();
		switcher.addView(mainStyle1);
	}

	/**
	 * Builds a two-column text list for set num; the tap handler reads the adapter's url array by
	 * position.
	 */
	public void set2Right2(int num) {
		mainStyle2 = inflater.inflate(R.layout.seven21, null);
		GridView myListView = (GridView) mainStyle2.findViewById(R.id.List_view);
		myListView.setNumColumns(2);

		final Adapter2 adapter = new Adapter2(num);
		myListView.setAdapter(adapter);

		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				enterMiniWeb(adapter.url[position]);
			}
		});
		switcher.removeAllViews();
		switcher.addView(mainStyle2);
	}

	/**
	 * Picks one of five fixed sets of names, drawable ids and URLs; in every set the three arrays
	 * are read by the same position.
	 */
	public class AppsAdapter extends BaseAdapter {
		String[] names;
		int[] tp;
		String[] url;
		String[] names1 = { "绿豆蛙欢喜面包圈", "绿豆蛙职场篇 ", "绿豆蛙逗趣奥运日志", "绿豆蛙公益篇（上）", "绿豆蛙公益篇（下） ", "绿豆蛙的欢乐生活",
				"绿豆蛙的美好生活", "绿豆蛙给生活加点爱", "绿豆蛙", "酷巴熊笑看人生", "酷巴熊娱乐记", "酷巴熊蜀客新说", "酷巴熊琐碎之美", "酷巴熊爱在幽默时",
				"酷巴熊公益篇", "鸭梨叔的幽默世界", "小鸡鸡的凉爽夏话", "米拉米亚", "候补(HOBO)", "包子哥包子妹", "笨笨熊", "NONOMOMO",
				"阿爆粽子妹", "功夫狸猫", "草草猫", "肥肥鼠", "童年雪糕", "减寿", "笨笨猫", "嘿莉猫", "呕兔", "HOBO学闽南语", "开心鼠",
				"小丁小丫", "肥肥熊熊霸天下", "豌豆豆" };

		String[] names2 = { "菌临天下", "斗地鼠", "酷巴熊之竹林物语", "千里骑缘", "翻乐堂", "Q版趣味接龙", "酷巴熊泡泡龙", "NOMO历险记", "NOMO拼图秀",
				"绿豆蛙玩方块", "酷巴熊瘦不了", "顶顶历险记", "斗地鼠", "极寒追逐", "七彩魔盒", "NOMO大战僵尸", "MINI姐妹打雷啦", "水果派对", "银河搜索队", "迷雾之森",
				"翻乐堂", "小波仔不要打地鼠", "小波仔的砖块帝国", "淘宝王", "NOMO对对碰" };

		String[] name3 = { "酷巴熊漫画之短篇大杂烩", "酷巴熊之梦里寻味知多少", "酷巴熊之脑筋19弯", "酷巴熊之接吻背后的秘密", "MINI姐妹之冰火交融", "MINI姐妹之姐妹情深",
				"NOMOLOVE之幸福很滚圆", "NOMOLOVE之晚安宝贝儿", "NOMOLOVE之给爱上点油", "NOMOLOVE之爱到水面上", "功夫包子之快乐包子镇", "功夫包子之包子情缘",
				"嘿莉猫之比快乐更快乐", "笨笨熊之笨得可爱", "肥肥鼠之快乐森林", "嘿莉猫之谁没个小九九", "肥肥鼠之欢乐总动员", "NOMO LOVE 壁纸酷", "MINI姐妹壁纸酷",
				"功夫包子壁纸酷", "功夫包子漫部落", "NOMO 语录", "猫咪宝贝壁纸酷", "笨笨猫壁纸酷" };

		String[] name4 = { "绿豆蛙给快乐加点蛙", "绿豆蛙生活哇一下", "绿豆蛙给生活加点料", "绿豆蛙给运动加点乐", "NOMO闽游记-福建" };

		String[] name5 = { "绿豆蛙", "酷巴熊", "功夫包子" };
		int[] tp1 = { R.drawable.mh2, R.drawable.mh3, R.drawable.mh4, R.drawable.mh5, R.drawable.mh6, R.drawable.mh7, R.drawable.mh8, R.drawable.mh9,
				R.drawable.mh10, R.drawable.mh11, R.drawable.mh12, R.drawable.mh13, R.drawable.mh14, R.drawable.mh15, R.drawable.mh16, R.drawable.mh17,
				R.drawable.mh18, R.drawable.mh19, R.drawable.mh20, R.drawable.mh21, R.drawable.mh22, R.drawable.mh23, R.drawable.mh24, R.drawable.mh25,
				R.drawable.mh26, R.drawable.mh27, R.drawable.mh28, R.drawable.mh29, R.drawable.mh30, R.drawable.mh31, R.drawable.mh32, R.drawable.mh33,
				R.drawable.mh34, R.drawable.mh35, R.drawable.mh36, R.drawable.mh37 };
		int[] tp2 = { R.drawable.yx2, R.drawable.yx3, R.drawable.yx4, R.drawable.yx5, R.drawable.yx6, R.drawable.yx7, R.drawable.yx8, R.drawable.yx9,
				R.drawable.yx10, R.drawable.yx11, R.drawable.yx12, R.drawable.yx13, R.drawable.yx14, R.drawable.yx15, R.drawable.yx16, R.drawable.yx17,
				R.drawable.yx18, R.drawable.yx19, R.drawable.yx20, R.drawable.yx21, R.drawable.yx22, R.drawable.yx23, R.drawable.yx24, R.drawable.yx25,
				R.drawable.yx26 };
		int[] tp3 = { R.drawable.rj2, R.drawable.rj3, R.drawable.rj4, R.drawable.rj5, R.drawable.rj6, R.drawable.rj7, R.drawable.rj8, R.drawable.rj9,
				R.drawable.rj10, R.drawable.rj11, R.drawable.rj12, R.drawable.rj13, R.drawable.rj14, R.drawable.rj15, R.drawable.rj16, R.drawable.rj17,
				R.drawable.rj18, R.drawable.rj19, R.drawable.rj20, R.drawable.rj21, R.drawable.rj22, R.drawable.rj23, R.drawable.rj24, R.drawable.rj25 };
		int[] tp4 = { R.drawable.dh2, R.drawable.dh3, R.drawable.dh4, R.drawable.dh5, R.drawable.dh6 };
		int[] tp5 = { R.drawable.ldw, R.drawable.kbx, R.drawable.gfbz };
		String[] url1 = { "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000238692", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000266237",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000211660", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000257936",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000265730", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000267751",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000268278", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000199161",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000140640", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000303774",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000308701", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000302219",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000303239", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000302977",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000183110", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000350325",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000349687", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000078900",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000052481", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000082432",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000082436", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000077471",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000114472", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000127509",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000104802", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000147690",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000133080", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000146814",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000148006", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000146239",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000142885", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000204143",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000184029", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000268844",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000309217", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=6735295988" };

		String[] url2 = { "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3192", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3183",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3021", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2997",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3201", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3002",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3001", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2560",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2591", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3228",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2996", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2999",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2980", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2979",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2978", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2968",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2962", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3020",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2998", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2995",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2967", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2976",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2965", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2966",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2964" };
		String[] url3 = { "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3221", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3217",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3220", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=3216",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2951", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2856",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2750", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2717",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2681", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2639",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2716", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2579",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2992", " http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2857",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2855", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2963",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2780", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2714",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2603", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2629",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2903", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2715",
				"http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2918", "http://203.0.113.10/code/3gfreewap/gamebox/detail.php?gameid=2853" };
		String[] url4 = { "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000154277", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000156063",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000140615", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000155494",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000195506" };
		String[] url5 = { "http://wap.dm.10086.cn/caiman/figure?figureIdArr=48&c_sess_id=-2013890052", "http://wap.dm.10086.cn/caiman/figure?figureIdArr=32&c_sess_id=-2013890052",
				"http://wap.dm.10086.cn/caiman/figure?figureIdArr=37&c_sess_id=-2013890052" };

		/**
		 * Only 1 to 5 select a set, and the callers in this class pass only those; any other value
		 * would leave tp, names and url null.
		 */
		public AppsAdapter(int num) {
			switch (num) {
			case 1:
				names = names1;
				tp = tp1;
				url = url1;
				break;
			case 2:
				names = names2;
				tp = tp2;
				url = url2;
				break;
			case 3:
				names = name3;
				tp = tp3;
				url = url3;
				break;
			case 4:
				names = name4;
				tp = tp4;
				url = url4;
				break;
			case 5:
				names = name5;
				tp = tp5;
				url = url5;
				break;
			}

		}

		@Override
		public int getCount() {
			// The count comes from the image array, so names and url must have an entry at each of
			// its indexes.
			return tp.length;
		}

		@Override
		public Object getItem(int position) {

			return tp[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Each cell is inflated from lastadapter and filled with the drawable id from getItem and
		 * the name at the same position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.lastadapter, null);
			ImageView urlImage = (ImageView) view.findViewById(R.id.image);
			TextView nameText = (TextView) view.findViewById(R.id.textid);
			int imageid = (Integer) getItem(position);
			urlImage.setImageResource(imageid);
			nameText.setText(names[position]);
			return view;
		}
	}

	/**
	 * Text-only counterpart of AppsAdapter with three sets; url is public to the tap handler in
	 * set2Right2.
	 */
	public class Adapter2 extends BaseAdapter {
		String[] item_array;
		String[] item_array1 = { "小波仔_小波仔波波", "傲娇的小波仔奥洛克", "热闹的小波仔庆新年", "小波仔_小波仔miya", "小波仔_oroked", "小波仔_小波仔春节", "热血的小波仔波波",
				"绿豆蛙_云端", "绿豆蛙_自由", "绿豆蛙_初夏", "绿豆蛙_思念", "绿豆蛙_劳动", "绿豆蛙_回忆", "绿豆蛙_爱家", "绿豆蛙_繁华", "绿豆蛙_梦想", "绿豆蛙_朋友",
				"酷巴熊_你好，宇宙", "酷巴熊_你好，卫星", "酷巴熊_你好，小星球", "绿豆蛙_跳舞", "绿豆蛙_冷漠" };
		String[] item_array2 = { "绿豆蛙", "酷巴熊", "功夫包子" };
		String[] item_array3 = { "青年是祖国的希望", "哥是负责敲鼓的", "祝五四青年节快乐", "陪你过每一个儿童节", "祝端午节幸福甜蜜", "端午节要准备什么呢", "酷巴熊_身边",
				"酷巴熊_涂鸦", "酷巴熊_旅行", "酷巴熊_春游", "酷巴熊_奥运加油", "绿豆蛙经典感悟[002]", "彩虹", "爱情坟墓", "爱情和面包", "拜拜", "悲催与忧虑", "比想的多",
				"胆小", "倒霉", "发呆", "风", "过错与错过", "和尚", "时间", "潜水", "胡作妄为", "生活", "幸福", "天鹅也会寂寞", "天涯", "毅力", "原创与盗版" };

		String[] url1 = { "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000010028", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000005996",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000006000", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000010026",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000010022", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000010030",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000005964", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313329",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313334", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313247",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313328", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313314",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313311", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313245",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313248", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313313",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000313327", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000346190",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000346188", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000346173",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000343551", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000343548" };

		String[] url2 = { "http://wap.dm.10086.cn/caiman/figure?figureIdArr=48&c_sess_id=310467603", "http://wap.dm.10086.cn/caiman/figure?figureIdArr=32&c_sess_id=310467603",
				"http://wap.dm.10086.cn/caiman/figure?figureIdArr=37&c_sess_id=310467603" };
		String[] url3 = { "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000031669", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000040497",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000031663", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000037656",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000040488", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000040493",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000338845", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000338897",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000338801", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000338675",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000338645", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000329098",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000329056", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354671",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354693", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354730",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354747", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354749",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354751", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354753",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354755", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354757",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354762", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354765",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354773", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354769",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354767", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354771",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354779", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354775",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354777", "http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354781",
				"http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000354783" };
		String[] url;

		/**
		 * Values 1 to 3 choose a set; callers here pass 1 and 3.
		 */
		public Adapter2(int num) {
			switch (num) {
			case 1:
				item_array = item_array1;
				url = url1;
				break;
			case 2:
				item_array = item_array2;
				url = url2;
				break;
			case 3:
				item_array = item_array3;
				url = url3;
				break;
			}
		}

		/**
		 * The count comes from item_array, so the chosen url array needs an entry at each of its
		 * indexes.
		 */
		@Override
		public int getCount() {
			return item_array.length;
		}

		@Override
		public String getItem(int position) {
			return item_array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.system_item, null);
			TextView title = (TextView) view.findViewById(R.id.item_name);
			title.setText(item_array[position]);
			return view;
		}
	}

	/**
	 * Chooses engine index from searchs, shows its icon at the left of the search field, and
	 * stores its URL in the field's tag as the query prefix. With no engines, navigation.url
	 * becomes the prefix.
	 */
	public void setSearchEngine(int index) {
		if (searchs != null && searchs.size() > 0) {
			search = searchs.get(index);
			// The icon is looked for first in .tg on the SD card under the name from
			// SystemUtils.getFileName; if missing it goes through AsyncImageLoader, with the wtu
			// drawable as the fallback.
			String imagepath = SystemUtils.getSdcard() + "/.tg/" + SystemUtils.getFileName(searchs.get(index).image);
			// 从本地加载搜索图片
			if (!new File(imagepath).exists()) {
				Bitmap cachedImage = AsyncImageLoader.loadSearch(search.image, etSearch, this);
				if (cachedImage == null) {
					etSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wtu), null, null, null);
				} else {
					Bitmap bitmap = AsyncImageLoader.getImageUrl(search.image, this);
					if (bitmap != null) {
						etSearch.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
					}
				}
			} else {
				if (SystemUtils.getSdcard() != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
					BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
			}
			etSearch.setTag(search.url);
			// The engine picker is only reachable when engines exist, since only this branch
			// installs the touch listener.
			etSearch.setOnTouchListener(this);
		} else if (navigation != null) {
			etSearch.setTag(navigation.url);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == etSearch) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();
				// getTotalPaddingLeft includes the left drawable's width, so a release on the icon
				// opens the picker instead of placing the cursor.
				if (curX < etSearch.getTotalPaddingLeft()) {
					// TYPE_NULL keeps the keyboard from opening while the picker is up; the
					// popup's dismiss listener restores plain text input.
					etSearch.setInputType(InputType.TYPE_NULL);

					// The popup and its list are built on first use and reused after that.
					if (soso == null || popup == null) {
						soso = inflater.inflate(R.layout.soso, null);
						popup = new PopupWindow(soso, getResources().getDimensionPixelSize(R.dimen.soso_columnWidth), ViewGroup.LayoutParams.WRAP_CONTENT, true);
						popup.setBackgroundDrawable(new BitmapDrawable());
						searchEngine = (ListView) soso.findViewById(R.id.searchEngine);
						searchEngine.setAdapter(new SearchEngineAdapter(this, searchs));
						searchEngine.setOnItemClickListener(this);

						popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
							}
						});
					}
					popup.showAsDropDown(etSearch, 5, 0);
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void init() {
	}

	/**
	 * Background tasks report here; objects[0] is the task id, and each branch reads the rest of
	 * the array in its own layout.
	 */
	@Override
	public void refresh(Object... objects) {
		if ((Integer) objects[0] == Task.TASK_LOGINWEIBO) {
			// A String in place of a User means login failed; "dl" cancels the progress dialog and
			// shows the bad-credentials toast, and every String stops the handling here.
			if (objects[1] instanceof String) {
				if ("dl".equals(objects[1])) {
					WeiboDialog.pd.cancel();
					showToast("帐户与密码错误！");
				}
				return;
			}
			User user = (User) objects[1];
			int arg1 = (Integer) objects[2];

			WeiboDialog.pd.cancel();

			Intent intent = new Intent(this, SharedWeibo.class);
			Bundle bundle = new Bundle();
			System.out.println(WeiboDialog.e_username + "**e_username**");
			bundle.putString("username", WeiboDialog.e_username);
			bundle.putString("password", WeiboDialog.e_password);
			// The share text is an app recommendation on the home screen, or the current page's
			// title and URL (URL alone if no title) in the tab area.
			if (mini.getChildAt(0) == mini_main) {
				bundle.putString("web", "我正在使用" + getString(R.string.app_name) + "，非常不错，你也可以试试哦！下载地址：" + getString(R.string.ApkDownloadPath));
				intent.putExtras(bundle);
			} else {
				String gettitleString = curWebView.getTitle();
				if (gettitleString != null) {
					bundle.putString("web", curWebView.getTitle() + "\n" + curWebView.getUrl());
				} else {
					bundle.putString("web", curWebView.getUrl());
				}
			}

			// With no user, failure toasts are shown and finish() is called, yet the code after
			// the if still starts SharedWeibo.
			if (user == null) {
				if (arg1 == 1) {
					Toast.makeText(this, "关注失败", Toast.LENGTH_LONG).show();
				}
				if (WeiboDialog.checked) {
					Toast.makeText(this, this.getString(R.string.login_fail), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, this.getString(R.string.login_fail), Toast.LENGTH_LONG).show();
				}
				finish();
			} else {
				// On success the access token is reloaded from storage, and the credentials are
				// written out when WeiboDialog.saveusername is set.
				WeiboDialog.at = AccessTokenUtils.readAccessToken(this);
				Toast.makeText(this, this.getString(R.string.login_success), Toast.LENGTH_LONG).show();
				if (WeiboDialog.saveusername) {
					WeiboDialog.filesaveofusername.write(WeiboDialog.e_username, "savename");
					WeiboDialog.filesaveofusername.write(WeiboDialog.e_password, "savepassword");
					System.out.println("!!!!!!!!!!!!!!!!!!!!");
				}
				if (WeiboDialog.checked) {
					Toast.makeText(this, "关注了~！！！", Toast.LENGTH_LONG).show();
					System.out.println(WeiboDialog.checked + "!!!!!!!!!!!!");
				}
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}

		if ((Integer) objects[0] == Task.TASK_CATEPRO) {
			// A category result is applied only if the frame still shows just the loading view and
			// the right tab is checked; if the user has moved on, the result is dropped.
			if (switcher.getChildCount() == 1 && switcher.getChildAt(0) == loading) {
				if (topButton.getCheckedRadioButtonId() == topButtonRight.getId()) {

					categoty_pros = (ArrayList<Recommend>) objects[1];
					switcher.removeAllViews();
					if (categoty_pros != null && categoty_pros.size() > 0) {
						cateProAdapter = new CateProAdapter(this, categoty_pros);
						mini_category_pro.setAdapter(cateProAdapter);
						switcher.addView(mini_category_pro);
					} else {
						showToast("分类下暂时没有产品！");
					}
				}
			}
		}

		// 自动更新
		if ((Integer) objects[0] == Task.TASK_UPDATE) {
			// String.valueOf turns a null result into "null", which is not "0" or blank and so
			// reaches updateDialog.
			String result = String.valueOf(objects[1]);
			if (updaDialog != null) {
				updaDialog.dismiss();
			}
			// "0" or a blank answer means no update; anything else is treated as the download URL.
			if (result == null || "0".equals(result.trim()) || "".equals(result.trim())) {
				showToast("当前是最新版本！");
			} else {
				updateDialog(result);
			}
		}
	}

	/**
	 * Adds one image per recommended product to the row, loading its picture from the SD card
	 * cache or else asynchronously, with placepic while nothing is there yet.
	 */
	private void hotrow(final TableRow row) {
		for (final Recommend recommend : recommends) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setTag(recommend.image);

			String imagepath = SystemUtils.getSdcard() + "/.tg/" + SystemUtils.getFileName(recommend.image);
			// 从本地加载图片
			if (!new File(imagepath).exists() || (new File(imagepath).length() == 0)) {
				// 在SDcard中加载图片缓存
				Bitmap cachedImage = AsyncImageLoader.loadBitmap(recommend.image, row, this);
				if (cachedImage == null) {
					imageView.setImageResource(R.drawable.placepic);
				} else {
					imageView.setImageBitmap(cachedImage);
				}
			} else {
				imageView.setImageBitmap(BitmapFactory.decodeFile(imagepath));
			}

			// The shared touch listener fades the image while pressed; a click sends the report
			// and downloads only when the product has a URL.
			imageView.setOnTouchListener(touch);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String r = recommend.report + "&os=1&platform=" + platform + "&version=" + version + "&imei=" + imei + "&staff=" + staff + "&channel="
							+ channel + "&model=" + model;
					report("分--", r);
					if (recommend.url != null) {
						downloadApk(recommend.url);
					}
				}
			});
			row.addView(imageView);
		}
	}

	/**
	 * Launches the matching app when it is installed, otherwise opens the URL with ACTION_VIEW;
	 * doIntent is called a second time here, scanning the package list again.
	 */
	public void downloadApk(String url) {

		final String filename = SystemUtils.getFileName(url);
		Intent doI = doIntent(this, filename);
		if (doI != null) {
			startActivity(doIntent(this, filename));
		} else {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	/**
	 * Package name built from the file name: "tgabc_2.apk" splits to "tgabc", loses every "tg" to
	 * give "abc", and becomes "com.lanmevio.abc.activity". Returns a MAIN intent for its
	 * SplashScreen if the package is installed, or null.
	 */
	public Intent doIntent(Context context, String appfile) {
		String startApp = "com.lanmevio." + appfile.split("_")[0].replace("tg", "") + ".activity";
		System.out.println("手机内:" + startApp);
		List<PackageInfo> paklist = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			if (startApp.equals(paklist.get(i).applicationInfo.packageName)) {
				Intent ite = new Intent("android.intent.action.MAIN");
				ComponentName componentName = new ComponentName(startApp, startApp + ".SplashScreen");
				ite.setComponent(componentName);
				return ite;
			}
		}
		return null;
	}

	/**
	 * Builds the embedded start page shown on the left home tab; its links stay inside it for the
	 * first steps and then open in tabs, and a load error falls back once to the bundled
	 * index.html.
	 */
	public void instanceWebSite(final String url) {
		website = new WebView(this);
		website.getSettings().setJavaScriptEnabled(true);
		website.getSettings().setPluginsEnabled(true);
		WebView.enablePlatformNotifications();
		website.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				website.requestFocus();
				return false;
			}
		});

		website.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// The untagged progress is stored on the view but not read elsewhere in this
				// class.
				website.setTag(newProgress);
				// From 30 percent on, the page replaces the left tab's panel, but only while the
				// left tab is checked.
				if (newProgress >= 30 && topButton.getCheckedRadioButtonId() == topButtonLeft.getId()) {
					switcher.removeAllViews();
					switcher.addView(website);
				}
			}

		});
		// Media types go to an external viewer with ACTION_VIEW; everything else goes through
		// downloadApk.
		website.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (mimetype.startsWith("video/") || mimetype.startsWith("image/") || mimetype.startsWith("audio/")) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					it.setDataAndType(uri, mimetype);
					startActivity(it);
				} else {
					downloadApk(url);
				}
			}
		});

		website.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean boo = false;

				// Starting at 1, with the first page finish skipped, a first link gives 2 and
				// loads in place; its page finish gives 3, so the next link gives 4 and opens in a
				// new tab, returning true to stop the in-place load.
				vistwebsitecount++;
				if (vistwebsitecount < 3) {
					boo = false;
				} else {
					enterMiniWeb(url);
					boo = true;
				}
				return boo;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println(url);
				if (refreshofwebsite) {
					refreshofwebsite=false;
				} else {
					vistwebsitecount++;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The first error resets the count to 0 so the bundled page gets its own in-place
				// steps, and the flag keeps a second error from loading it again.
				if (vistlocalhtml) {
					vistwebsitecount=0;
					System.out.println("failingUrl--" + failingUrl);
					vistlocalhtml = false;
					website.loadUrl("file:///android_asset/index.html");
				}
			}
		});
		website.loadUrl(url);
	}

	/**
	 * Switches the window's full-screen flags, hides or keeps the bottom toolbar, relabels menu
	 * item 5 to enter or exit, and shows the floating bar button only in full screen.
	 */
	private void setFullScreen(boolean boo) {
		if (boo) {// 全屏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			bottomToolBar.setVisibility(View.GONE);
			menuLayout.getTabInfo(0)[5].name = R.string.pop_menu_full_exit;

			fullbar_out.setVisibility(View.VISIBLE);
		} else { // 正常
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			menuLayout.getTabInfo(0)[5].name = R.string.pop_menu_full;

			fullbar_out.setVisibility(View.GONE);
		}

		isFull = boo;
	}

	/**
	 * Takes isNight and stores its inverse: true sets the day-mode item and brightness 11, false
	 * sets the night-mode item and brightness 91, so calling it with isNight toggles.
	 */
	private void setNightMode(boolean night) {
		if (night) {
			// 日间模式
			menuLayout.getTabInfo(0)[2].name = R.string.pop_menu_day_mode;
			menuLayout.getTabInfo(0)[2].bgId = R.drawable.pop_menu_day_mode;

			nprogress = 11;
			setBrightness(this, nprogress);

			isNight = false;
		} else {
			// 夜间模式
			menuLayout.getTabInfo(0)[2].name = R.string.pop_menu_mode;
			menuLayout.getTabInfo(0)[2].bgId = R.drawable.pop_menu_mode_disable;

			nprogress = 91;
			setBrightness(this, nprogress);
			isNight = true;
		}
		SharedPreferences uiState = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		// Saved as nprogress - 1, the same form the brightness dialog saves, and the dialog is
		// rebuilt so its bar reads the new value.
		editor.putInt("progress", nprogress - 1); // value to store
		editor.commit();
		ControlBrightnessdialog();
	}

	/**
	 * titleIndex is the menu row (0, 1 or 2) and menuIndex the item within it; after any choice
	 * the menu is dismissed.
	 */
	@Override
	public void onClickPopupMenu(int titleIndex, int menuIndex) {
		switch (titleIndex) {
		// 0号图层，菜单的上部图标
		case 0:
			// 添加书签
			if (menuIndex == 1) {
				addBookMark();
				// 全屏模式
			} else if (menuIndex == 5) {
				setFullScreen(!isFull);
				// 文件浏览器
			} else if (menuIndex == 4) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				Intent intent = new Intent(this, FileManager.class);
				startActivity(intent);
				// 书签与历史记录
			} else if (menuIndex == 0) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				Intent intent = new Intent(this, TabHostBookMarkandHistory.class);
				intent.putExtra("add", false);
				startActivity(intent);
				// 退出
			} else if (menuIndex == 6) {
				exit();
				// 日夜模式
			} else if (menuIndex == 2) {
				setNightMode(isNight);
			} else if (menuIndex == 3) {
				emulateShiftHeld(curWebView);
				// 模拟物理键盘事件
			} else if (menuIndex == 7) {
				WeiboDialog.createWeboDialog(this);
			}
			break;
			// 1号图层，菜单的中部图标
		case 1:
			// 有无图
			if (menuIndex == 0) {
				// Switches image loading only for the current tab; wutu makes tabs opened later
				// follow the same choice.
				if (havepic) {// 有图状态
					contorltu(true);
					curWebView.getSettings().setLoadsImagesAutomatically(false);
					wutu = true;
					havepic = false;
				} else {// 无图状态
					contorltu(false);
					curWebView.getSettings().setLoadsImagesAutomatically(true);
					wutu = false;
					havepic = true;
				}
				// 控制亮度
			} else if (menuIndex == 1) {
				brightnessdialog.show();
				// 切换皮肤
			} else if (menuIndex == 2) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				Intent intent = new Intent(this, ChangeSkin.class);
				Bundle bundle = new Bundle();
				bundle.putInt("name", mchangeskin);
				intent.putExtras(bundle);
				// Request code 1 makes the chosen skin index come back through onActivityResult.
				startActivityForResult(intent, 1);
				// 设置字体
			} else if (menuIndex == 3) {
				setfontsize();
				// 选择网络
			} else if (menuIndex == 4) {
				// Opens the system wireless settings screen by its explicit component.
				ComponentName comName = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
				Intent i = new Intent();
				i.setComponent(comName);
				startActivity(i);
			}
			break;
			// 2号图层，菜单的下层图标
		case 2:
			// 检查版本更新
			if (menuIndex == 1) {
				// The progress dialog shown here is dismissed in refresh when the update check
				// answers.
				updaDialog = new ProgressDialog(this);
				updaDialog.setMessage("正在检查更新...");
				update();
				updaDialog.show();
				// 打开游戏页面
			} else if (menuIndex == 5) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				enterMiniWeb("http://g.10086.cn/gamecms/wap/game3/caisy?tgm=1&qufen=mwcb");
				// 保存网页
			} else if (menuIndex == 0) {
				SavePageDialog();
				// 关于
			} else if (menuIndex == 6) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				Intent intent = new Intent(this, About.class);
				startActivity(intent);
				// 帮助
			} else if (menuIndex == 4) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				Intent inentIntent = new Intent(this, HelpActivity.class);
				startActivity(inentIntent);
				// 分享应用
			} else if (menuIndex == 3) {
				if (mini.getChildAt(0) == mini_main) {
					SharyBySms(true);
				} else if (mini.getChildAt(0) == mini_web) {
					SharyBySms(false);
				}
				// 意见反馈
			} else if (menuIndex == 2) {
				if (loading_web.getVisibility() == View.VISIBLE) {
					loading_web.setVisibility(View.GONE);
				}
				Intent intent = new Intent(this, FeekBackActivity.class);
				startActivity(intent);
			}
			break;
		}
		menuLayout.dismiss();
	}

	/**
	 * Shared by addBookMark and its click listeners; each call to addBookMark replaces them.
	 */
	Dialog dialog;
	EditText dialog_title;
	EditText dialog_url;
	ArrayList<BookMark> booklist;

	/**
	 * 添加书签
	 */
	public void addBookMark() {

		// Starts from an empty list when no saved bookmark file can be read.
		booklist = new ArrayList<BookMark>();
		// 如果有书签记录，拿到书签记录
		ArrayList<BookMark> list = (ArrayList<BookMark>) FileUtils.readSerial2Local(this, "bookmark.list");
		if (list != null) {
			booklist = list;
		}
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.addbookmarkdialog);
		dialog.show();
		dialog_title = (EditText) dialog.findViewById(R.id.addbookmarktitle_dialog);
		dialog_title.setWidth(getResources().getDisplayMetrics().widthPixels);
		dialog_url = (EditText) dialog.findViewById(R.id.addbookmarkurl_dialog);
		dialog_title.setText(curWebView.getTitle());
		dialog_url.setText(curWebView.getUrl());

		dialog.findViewById(R.id.addbookmarksumbit__dialog).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String st = dialog_title.getText().toString().trim();
				String su = dialog_url.getText().toString().trim();
				if (st == null || "".equals(st)) {
					Toast.makeText(MiniBrowser.this, "请输入标题信息!", Toast.LENGTH_SHORT).show();
				} else if (su == null || "".equals(su)) {
					Toast.makeText(MiniBrowser.this, "请输入有效的地址信息!", Toast.LENGTH_SHORT).show();
				} else {
					if (!StringUtils.checkuserid(su)) {
						if (!URLUtil.isNetworkUrl(su)) {
							su = "http://" + su;
						}
						BookMark mark = new BookMark(st, su);

						// Any existing bookmark with the same URL blocks the add and leaves the
						// dialog open.
						for (int s = booklist.size() - 1; s >= 0; s--) {
							if (booklist.get(s).url.equals(su)) {
								showToast("书签已经存在！");
								return;
							}
						}
						booklist.add(mark);
						FileUtils.saveSerial2Local(MiniBrowser.this, booklist, "bookmark.list");
						dialog.dismiss();
						showToast("书签添加成功！");
					} else {
						Toast.makeText(MiniBrowser.this, "请输入有效的地址信息!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		dialog.findViewById(R.id.addbookmarkcancel_dialog).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the tab area filling mini and opens url in a new tab; every home-screen link goes
	 * through here.
	 */
	private void enterMiniWeb(String url) {
		mini.removeAllViews();
		mini.addView(mini_web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		addRadioButton(url);
	}

	/**
	 * Makes webView current and sets the toolbar from its saved state: back and forward from its
	 * history, and overlay, bar and stop or refresh from its progress tag.
	 */
	public void setCurWebView(WebView webView) {
		curWebView = webView;
		if (curWebView.canGoBack()) {
			web_backword.setEnabled(true);
		} else {
			web_backword.setEnabled(false);
		}

		if (curWebView.canGoForward()) {
			web_forward.setEnabled(true);
		} else {
			web_forward.setEnabled(false);
		}
		
		// Progress tag example: 0 shows the loading overlay and refresh; 45 hides the overlay and
		// shows the bar at 45 with stop; 100 hides the bar and shows refresh.
		Object obj = webView.getTag(R.id.tag_first);

		if(obj != null){
			if ((Integer) obj >= 30) {
				loading_web.setVisibility(View.GONE);
			}else{
				loading_web.setVisibility(View.VISIBLE);
			}
		}
		if (obj != null && (Integer) obj != 100 && (Integer) obj != 0) {
			web_loading.setVisibility(View.VISIBLE);
			web_loading.setProgress((Integer) obj);
			web_refresh.setVisibility(View.GONE);
			web_stop.setVisibility(View.VISIBLE);
		} else {
			web_loading.setVisibility(View.GONE);
			web_refresh.setVisibility(View.VISIBLE);
			web_stop.setVisibility(View.GONE);
		}

		// The label's visibility tag decides the address box; an open box hides the loading
		// overlay so it does not cover it.
		Object objTab = webView.getTag(R.id.tag_second);
		if (objTab != null) {
			TabLabel tablabel = (TabLabel) objTab;
			searchEdit.setVisibility((Integer) tablabel.getTag());
			if (searchEdit.getVisibility() == View.VISIBLE) {
				loading_web.setVisibility(View.GONE);
			}
		}
		// 功能：下载跳转
		curWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (mimetype.startsWith("video/") || mimetype.startsWith("image/") || mimetype.startsWith("audio/")) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					it.setDataAndType(uri, mimetype);
					startActivity(it);
				} else {
					downloadApk(url);
				}
			}
		});

		// A WebView keeps one listener and one client of each kind, so these replace the ones set
		// by addRadioButton whenever a tab is made current through here.
		curWebView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				curWebView.requestFocus();
				return false;
			}
		});

		// 网页的进度的监听事件
		curWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				view.requestFocus();
				// The progress tag is written only for views still held in webViews.
				for (int i = 0; i < webViews.size(); i++) {
					if (view == webViews.get(i)) {
						view.setTag(R.id.tag_first, newProgress);
					}
				}

				if (view == curWebView) {
					if (newProgress < 100) {
						web_loading.setVisibility(View.VISIBLE);
						web_refresh.setVisibility(View.GONE);
						web_stop.setVisibility(View.VISIBLE);
					}

					// From 30 percent on, the page replaces the loading view in the frame.
					if (newProgress >= 30) {
						
						loading_web.setVisibility(View.GONE);
						web_view.removeAllViews();
						web_view.addView(curWebView);
					}
					web_loading.setProgress(newProgress);
					if (newProgress == 100) {
						web_loading.setVisibility(View.GONE);
						web_stop.setVisibility(View.GONE);
						web_refresh.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Empty titles leave the label unchanged here; the label is found by comparing it
				// with the view's tag_second.
				if (title != null && !"".equals(title)) {
					for (TabLabel label : tabLabels) {
						if (label.equals(view.getTag(R.id.tag_second))) {
							label.setText(title);
							break;
						}
					}
				}
				titleHistory = title;
				super.onReceivedTitle(view, title);
			}

		});

		curWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (curWebView.canGoBack()) {
					web_backword.setEnabled(true);
				} else {
					web_backword.setEnabled(false);
				}

				if (curWebView.canGoForward()) {
					web_forward.setEnabled(true);
				} else {
					web_forward.setEnabled(false);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (view == curWebView) {
					if (view.canGoBack()) {
						web_backword.setEnabled(true);
					} else {
						web_backword.setEnabled(false);
					}

					if (view.canGoForward()) {
						web_forward.setEnabled(true);
					} else {
						web_forward.setEnabled(false);
					}
				}
				// History is updated in place if the URL already has a row, otherwise added, and
				// only when both title and URL are non-empty.
				if (titleHistory != null && url != null && !"".equals(url) && !"".equals(titleHistory)) {
					long rowId = dbHelperofHistory.isExist(url);
					if (rowId > 0) dbHelperofHistory.update(rowId, titleHistory, url); else dbHelperofHistory.add(titleHistory, url);
				}
				// A page with no title shows its URL on the tab label.
				if (view.getTitle() == null || "".equals(view.getTitle().trim())) {
					((TabLabel) view.getTag(R.id.tag_second)).setText(view.getUrl());
				}
				loading_web.setVisibility(View.GONE);
				
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i("TAG", "errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
			}

		});
	}

	/**
	 * Creates a tab: a label in the title strip, a WebView set up with the saved font size and
	 * image mode, and entries in both parallel lists. It then selects the tab, installs its
	 * clients and adds a close handler that keeps the lists aligned.
	 */
	public void addRadioButton(String url) {
		System.out.println("加载URl=" + url);
		tool_main.setVisibility(View.GONE);
		tool_web.setVisibility(View.VISIBLE);

		menuLayout.setMenuDisable(new String[] {});
		web_title_radiobutton = (TabLabel) inflater.inflate(R.layout.web_title_radiobutton, null);
		// A null URL gives a blank tab labelled as empty with a cleared address box; any other URL
		// shows a loading label and the overlay.
		if (url == null) {
			web_title_radiobutton.setTag(View.VISIBLE);
			web_title_radiobutton.setText("空白页");
			etWebSearch.setText("");
		} else {
			web_title_radiobutton.setTag(View.GONE);
			web_title_radiobutton.setText("正在加载中");
			loading_web.setVisibility(View.VISIBLE);
		}

		web_title_radiogroup.addView(web_title_radiobutton);

		// Three tabs fill the strip minus the add button: with screenWidth 480 and a 60-pixel
		// button, width is 420 and each tab is 140.
		int width = screenWidth - getResources().getDimensionPixelOffset(R.dimen.web_title_add_width);
		web_title_radiobutton.setWidth(width / 3);
		web_view.removeAllViews();
		web_view.addView(inflater.inflate(R.layout.loading, null));
		final WebView webView = new WebView(this);

		WebSettings setting = webView.getSettings();
		File fontfile = new File("/data/data/" + getPackageName() + "/shared_prefs", "FontSize.xml");
		System.out.println(fontfile.exists() + "222222222222222222222222222222222");
		if (fontfile.exists()) {
			Integer size = WebSetUtils.readFontSize(this);
			if (size != null) {
				if (size == 8) {
					webView.getSettings().setTextSize(TextSize.SMALLER);
				}
				if (size == 16) {
					webView.getSettings().setTextSize(TextSize.NORMAL);
				}
				if (size == 14) {
					webView.getSettings().setTextSize(TextSize.LARGER);
				}
				if (size == 20) {
					webView.getSettings().setTextSize(TextSize.LARGEST);
				}
			}
		}

		WebSetUtils.readImageType(this);

		// wutu, set from the menu, decides image loading for every new tab.
		if (wutu) {
			webView.getSettings().setLoadsImagesAutomatically(false);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(true);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		// 用户可以放大缩小
		setting.setBuiltInZoomControls(true);
		WebView.enablePlatformNotifications();
		webView.loadUrl(url); 


		tabLabels.add(web_title_radiobutton);
		if (tabLabels.size() > 3) {
			// From the fourth tab on, the strip scrolls toward the end; if the group still has its
			// three-tab width of 420, scroll is 140 + 420 - 420 = 140. The 50 ms delay gives
			// layout time to run first.
			scroll = width / 3 + web_title_radiogroup.getWidth() - width;
			DialogControlHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					web_title_scroll.smoothScrollBy(scroll, 0);
				}
			}, 50);
		}

		// Added before the label is checked, because checking it can reach onCheckedChanged, which
		// looks up the WebView by the label's index.
		webViews.add(webView);

		for (TabLabel label : tabLabels) {
			label.setChecked(false);
		}
		web_title_radiobutton.setChecked(true);

		// Progress starts at 0 and tag_second links the view to its label, which the callbacks use
		// to rename the tab.
		webView.setTag(R.id.tag_first, 0);
		webView.setTag(R.id.tag_second, web_title_radiobutton);
		// Called before this tab's own clients are installed below, so these later ones replace
		// the ones setCurWebView sets.
		setCurWebView(webView);

		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		System.out.println("addRadioButton" + url);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

				if (mimetype.startsWith("video/") || mimetype.startsWith("image/") || mimetype.startsWith("audio/")) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					it.setDataAndType(uri, mimetype);
					startActivity(it);
				} else {
					downloadApk(url);
				}

			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Uses the captured webView, so the progress tag is written to this tab even if it
				// is not the current one.
				webView.requestFocus();
				for (int i = 0; i < webViews.size(); i++) {
					if (webView == webViews.get(i)) {
						webView.setTag(R.id.tag_first, newProgress);
					}
				}

				if (view == curWebView) {
					if (newProgress < 100) {
						web_loading.setVisibility(View.VISIBLE);
						web_refresh.setVisibility(View.GONE);
						web_stop.setVisibility(View.VISIBLE);
					}
					if (newProgress >= 30) {
						loading_web.setVisibility(View.GONE);
						web_view.removeAllViews();
						web_view.addView(webView);
					}
					web_loading.setProgress(newProgress);
					if (newProgress == 100) {
						web_loading.setVisibility(View.GONE);
						web_stop.setVisibility(View.GONE);
						web_refresh.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Empty titles fall back to the app name on the label.
				if (title == null || "".equals(title)) {
					((TabLabel) webView.getTag(R.id.tag_second)).setText(getString(R.string.app_name));
				} else {
					((TabLabel) webView.getTag(R.id.tag_second)).setText(title);
				}
				titleHistory = title;
				super.onReceivedTitle(view, title);
			}

		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("====================================");

				if (webView == curWebView) {
					if (webView.canGoBack()) {
						web_backword.setEnabled(true);
					} else {
						web_backword.setEnabled(false);
					}

					if (webView.canGoForward()) {
						web_forward.setEnabled(true);
					} else {
						web_forward.setEnabled(false);
					}
				}
				
				if (titleHistory != null && url != null && !"".equals(url) && !"".equals(titleHistory)) {
					long rowId = dbHelperofHistory.isExist(url);
					if (rowId > 0) dbHelperofHistory.update(rowId, titleHistory, url); else dbHelperofHistory.add(titleHistory, url);
				}
				
				if (view.getTitle() == null || "".equals(view.getTitle().trim())) {
					((TabLabel) view.getTag(R.id.tag_second)).setText(view.getUrl());
				}
				loading_web.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});

		web_title_radiobutton.setCloseListener(new TabLabel.CloseListener() {

			@Override
			public void close(TabLabel label) {
				// Closing removes the label and its WebView at the same index, then selects the
				// tab that took that place, or the new last one: closing C in [A,B,C] checks B,
				// closing the only tab goes home.
				int index = tabLabels.indexOf(label);
				tabLabels.remove(label);
				web_title_radiogroup.removeView(label);

				webViews.get(index).stopLoading();
				webViews.remove(index);

				if (index != -1) {
					if (index == tabLabels.size()) {
						index = tabLabels.size() - 1;
					}

					if (index == -1) {
						returnmain();
					} else {
						RadioButton button = tabLabels.get(index);
						web_title_radiogroup.check(button.getId());
					}
				} else {
					returnmain();
				}
			}
		});
	}

	/**
	 * A placeholder item so the options menu has something to open; the real menu is shown in
	 * onMenuOpened.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Toggles the custom menu and returns false so the system menu never appears; in full screen
	 * the bottom toolbar is brought back while the menu is open.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuLayout.isShowing()) {
			menuLayout.dismiss();
		} else {
			if (isFull) {
				full_tool.setVisibility(View.GONE);
				bottomToolBar.setVisibility(View.VISIBLE);
			}
			menuLayout.show(mini);
		}
		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 切换皮肤
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The chosen skin is applied at once and saved as "mchange" for the next onCreate.
				mchangeskin = data.getExtras().getInt("name");
				showSkin(mchangeskin);
				SharedPreferences uiState = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = uiState.edit();
				editor.putInt("mchange", mchangeskin); // value to store
				editor.commit();
				System.out.println(mchangeskin);
			}
		} else if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			// Only the top voice match is used, and it replaces the search text.
			results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			etSearch.setText(results.get(0));
		}
	}

	private ArrayList<String> results;
	int scroll = 0;

	/**
	 * A "url" extra is opened in a new tab only if it is a network URL and not the literal string
	 * "null".
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		System.out.println("添加"+url+", "+TextUtils.isEmpty(url)+","+"null".equals(url));
		if (url != null && !"".equals(url) && !"null".equals(url) && URLUtil.isNetworkUrl(url)) {
			enterMiniWeb(url);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		// Applies the skin again on return, since the stored index may have changed while away.
		showSkin(mchangeskin);
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelperofHistory.close();
	}

	/**
	 * Asks once to create a home screen shortcut; both buttons store false, so the question stops
	 * after either answer.
	 */
	private void add() {
		booleanCreateShort = getPreferences(MODE_PRIVATE).getBoolean("createshort", true);
		if (booleanCreateShort) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("提示");
			ab.setMessage("是否创建快捷方式");
			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SystemUtils.addSelfShortcut(MiniBrowser.this);
					booleanCreateShort = false;
					SharedPreferences uiState = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = uiState.edit();
					editor.putBoolean("createshort", booleanCreateShort);
					editor.commit();
				}
			});
			ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					booleanCreateShort = false;
					SharedPreferences uiState = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = uiState.edit();
					editor.putBoolean("createshort", booleanCreateShort);
					editor.commit();
				}
			});
			ab.create().show();
		}
	}

	/**
	 * Shows the help overlay until it is tapped once; the tap stores false under "helpimageview"
	 * so it stays hidden later.
	 */
	private void initHelp() {
		helpiImageView = (ImageView) findViewById(R.id.helpimageview);
		helpiImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				helpiImageView.setVisibility(View.GONE);
				helpIg = false;
				SharedPreferences uiState = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = uiState.edit();
				editor.putBoolean("helpimageview", helpIg); // value to store
				editor.commit();
			}
		});
		helpIg = getPreferences(MODE_PRIVATE).getBoolean("helpimageview", true);
		if (helpIg) {
			helpiImageView.setVisibility(View.VISIBLE);
			System.out.println(helpIg + "helpIg");
			helpIg = false;
		} else {
			helpiImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Indexes 0 to 3 pick a background; any other value leaves the current one.
	 */
	private void showSkin(int i) {
		switch (i) {
		case 0:
			relativelayoutofskin.setBackgroundResource(R.drawable.bg_ssjs);
			break;
		case 1:
			relativelayoutofskin.setBackgroundResource(R.drawable.bg_ryxy);
			break;
		case 2:
			relativelayoutofskin.setBackgroundResource(R.drawable.bg_tyq);
			break;
		case 3:
			relativelayoutofskin.setBackgroundResource(R.drawable.bg_mdbbx);
			break;
		}
	}

	/**
	 * Maps the 1 to 100 value to the window's 0 to 1 scale: 91 gives 0.91 and 11 gives 0.11.
	 */
	public void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness * (1f / 100);
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Builds the brightness dialog: moving the bar previews the brightness live, confirm saves it,
	 * and closing the dialog in any way reloads the saved value.
	 */
	private void ControlBrightnessdialog() {
		brightnessdialog = new Dialog(this, R.style.dialog);
		brightnessdialog.setContentView(R.layout.controllight_dialog);
		brightnessdialog.setCancelable(true);
		brightnesscontrolSeekBar = (SeekBar) brightnessdialog.findViewById(R.id.controllightseekBar);
		textofseekbar = (TextView) brightnessdialog.findViewById(R.id.textofseekbar);
		controllightsumbit = (TextView) brightnessdialog.findViewById(R.id.controllightsumbit__dialog);
		controllightcancel = (TextView) brightnessdialog.findViewById(R.id.controllightcancel_dialog);

		brightnesscontrolSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Position 0 is ignored so the screen never goes fully dark; position 50 gives
				// nprogress 51, brightness 0.51 and label (50 / 99) * 100 = 50 after truncation.
				if (progress >= 1) {
					nprogress = progress + 1;
					System.out.println(nprogress);
					int result = (int) (((float) (progress) / (float) 99) * 100);
					setBrightness(MiniBrowser.this, nprogress);
					textofseekbar.setText(result + "");// 百分比显示
				}
			}
		});

		nprogress = getPreferences(MODE_PRIVATE).getInt("progress", 100);// 读取预设参数亮度
		// Setting the bar after the listener is attached also applies the stored brightness
		// whenever it moves the bar.
		brightnesscontrolSeekBar.setProgress(nprogress);
		controllightsumbit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences uiState = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = uiState.edit();
				// Saves nprogress - 1, the bar position, so reading it back restores the same
				// position.
				editor.putInt("progress", nprogress - 1); // value to store
				editor.commit();
				brightnessdialog.cancel();
			}
		});
		controllightcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessdialog.cancel();
			}
		});

		// Both buttons close through cancel, so this runs every time: it undoes a preview after
		// cancel and reapplies the saved value after confirm.
		brightnessdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				nprogress = getPreferences(MODE_PRIVATE).getInt("progress", 99);// 读取预设参数亮度
				brightnesscontrolSeekBar.setProgress(nprogress);
				System.out.println(nprogress);
				setBrightness(MiniBrowser.this, nprogress);
			}
		});
	}

	/**
	 * Builds the home icon grid with its count text, edit toggle and text-ad flipper, and puts it
	 * in the switcher as the first home panel.
	 */
	private void IcnoCreate() {
		mainStyle = inflater.inflate(R.layout.stylebox, null);
		styleBox = (GridView) mainStyle.findViewById(R.id.gricon);
		Linear_hint = (LinearLayout) mainStyle.findViewById(R.id.menu);
		flipper = (ViewFlipper) mainStyle.findViewById(R.id.flipper);
		oderby_button = (Button) mainStyle.findViewById(R.id.sureok);
		icon_num_text = (TextView) mainStyle.findViewById(R.id.menu_text);
		switcher.addView(mainStyle);
		adapter = new EditGridAdapter(this, 1, newlicons, styleBox, icon_num_text);
		icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
		styleBox.setAdapter(adapter);
		oderby_button.setTag(true);

		styleBox.setOnItemClickListener(this);
		// A long press anywhere on the grid enters edit mode (falg 0) and turns the button into
		// "done".
		styleBox.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				EditGridAdapter.falg = 0;
				oderby_button.setText("完成");
				oderby_button.setBackgroundResource(R.drawable.edit_edit);
				oderby_button.setTag(false);
				adapter.notifyDataSetChanged();
				return true;
			}
		});
		// newlicons is replaced after the adapter has been given the earlier list; onResume
		// rebuilds the adapter from the current list.
		newlicons = IconsUtils.readListIcons(this, null);
		oderby_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The tag is true while not editing; leaving edit mode saves the icon list,
				// entering it only redraws.
				if (!(Boolean) oderby_button.getTag()) {
					EditGridAdapter.falg = 8;
					oderby_button.setText("管理");
					oderby_button.setBackgroundResource(R.drawable.edit_nomarl);
					oderby_button.setTag(true);
					// 更换自定义图标之后，状态又变回去了
					icon_num_text.setText("当前共用" + (newlicons.size() - 1) + "个桌面应用");
					adapter.notifyDataSetChanged();
					IconsUtils.saveListIcons(MiniBrowser.this, newlicons);
				} else {
					EditGridAdapter.falg = 0;
					oderby_button.setText("完成");
					oderby_button.setBackgroundResource(R.drawable.edit_edit);
					oderby_button.setTag(false);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Fills the flipper last, after mainStyle and flipper exist.
		filTextAd(textAds);
	}

	private void VoiceControl() {
		// 进入语音搜索功能
		voiceimbutton = (ImageButton) findViewById(R.id.voice);
		voiceimbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
					// A device without a speech recognizer throws ActivityNotFoundException, which
					// shows a toast instead.
					startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					showToast("找不到语音设备装置");
				}
			}
		});
	}

	/**
	 * Presets the saved choice; a selection is only stored when confirmed, and cancel leaves both
	 * the size and the index as they were.
	 */
	private void setfontsize() {
		font_selecked = getPreferences(MODE_PRIVATE).getInt("font_selecked", 3);
		choice = font_selecked;
		textsizedialog = new AlertDialog.Builder(this);
		textsizedialog
				.setTitle("请您选择字体")
				.setSingleChoiceItems(R.array.fonttext,
						font_selecked, new DialogInterface.OnClickListener() {

							@Override
							// which表示单选列表中按钮的索引值，第一个按钮的索引为0，第二个按钮的索引为1。
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									choice = 0;
									break;
								case 1:
									choice = 1;
									break;
								case 2:
									choice = 2;
									break;
								case 3:
									choice = 3;
									break;
								default:
									break;
								}
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Choice to stored size: 0 is 20, 1 is 14, 2 is 8 and 3 is 16; tabs opened
						// later and the refresh button read it.
						switch (choice) {
						case 0:
							WebSetUtils.deleteFontSize(MiniBrowser.this);
							WebSetUtils.saveFontSize(MiniBrowser.this, 20);
							font_selecked = 0;
							break;
						case 1:
							WebSetUtils.deleteFontSize(MiniBrowser.this);
							WebSetUtils.saveFontSize(MiniBrowser.this, 14);
							font_selecked = 1;
							break;
						case 2:
							WebSetUtils.deleteFontSize(MiniBrowser.this);
							WebSetUtils.saveFontSize(MiniBrowser.this, 8);
							font_selecked = 2;
							break;
						case 3:
							WebSetUtils.deleteFontSize(MiniBrowser.this);
							WebSetUtils.saveFontSize(MiniBrowser.this, 16);
							font_selecked = 3;
							break;
						}
						System.out.println(font_selecked);
						SharedPreferences uiState = getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = uiState.edit();
						editor.putInt("font_selecked", font_selecked); // value to store
						editor.commit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * Opens the SMS composer with an app recommendation from home, or with the current page's
	 * title and URL from a tab.
	 */
	private void SharyBySms(boolean homepage) {
		if (homepage) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.putExtra("sms_body", "我正在使用" + getString(R.string.app_name) + "，非常不错，你也可以试试哦！下载地址：" + getString(R.string.ApkDownloadPath) + "\n");
			it.setType("vnd.android-dir/mms-sms");
			startActivity(it);
		} else {
			gettitleString = curWebView.getTitle();
			Intent it = new Intent(Intent.ACTION_VIEW);
			if (gettitleString != null) {
				it.putExtra("sms_body", curWebView.getTitle() + "\n" + curWebView.getUrl());
			} else {
				it.putExtra("sms_body", curWebView.getUrl());
			}
			it.setType("vnd.android-dir/mms-sms");
			startActivity(it);
		}
	}

	/**
	 * Built once in onCreate; shown when saving starts and cancelled by DialogControlHandler when
	 * the save thread reports.
	 */
	private void savePageDialogofWait() {
		m_Dialog = new ProgressDialog(this);
		m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_Dialog.setTitle("请等待...");
		m_Dialog.setMessage("正在保存...");
	}

	/** 保存网页的文件名对话框 */
	private void SavePageDialog() {
		copydialog = new Dialog(this, R.style.dialog);
		copydialog.setContentView(R.layout.savepage_dialog);
		copydialog.show();
		savepagename = (EditText) copydialog.findViewById(R.id.savepage_name);
		savepagesumbit = (TextView) copydialog.findViewById(R.id.savepage_submit);
		savepagecancel = (TextView) copydialog.findViewById(R.id.savepage_cancel);
		savepagesumbit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank name keeps the dialog open; otherwise saving runs on a background thread
				// behind the spinner.
				if (savepagename.getText().toString().trim().equals("")) {
					showToast("文件名不能为空");
				} else {
					copydialog.cancel();
					m_Dialog.show();
					new SavePageThread().start();
				}
			}
		});
		savepagecancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copydialog.cancel();
			}
		});
	}

	/***
	 * 保存网页到本地
	 * 
	 * @return 1 成功，-1 失败，2 不存在SD卡
	 */
	private int SavePage(String url, Context context, String savepath,
			String savename) {
		// Fetches url again over the network, rather than reading the WebView, and writes the text
		// as savename under savepath; it returns 1 on success, -1 on any exception, and 2 with no
		// mounted external storage.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			NetUtils netUtils = new NetUtils(context);
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			HttpURLConnection urlcon = null;
			String results = "";
			try {
				urlcon = netUtils.openConnection(url);
				inputStreamReader = new InputStreamReader(
						netUtils.getInStream());
				bufferedReader = new BufferedReader(inputStreamReader);
				String inputLine = null;
				// Each line is rejoined with "\n", so the original line endings are all written as
				// newlines.
				while (((inputLine = bufferedReader.readLine()) != null)) {
					results = results + inputLine + "\n";
				}
				urlcon.disconnect();
				inputStreamReader.close();
				File dirfile = new File(savepath);
				// mkdirs creates missing parent folders; an existing file is opened again and
				// overwritten.
				dirfile.mkdirs();
				File xmlfile = new File(dirfile.getAbsolutePath() + "/" + savename);
				if (!xmlfile.exists()) {
					xmlfile.createNewFile();
				}
				FileOutputStream fOut = new FileOutputStream(xmlfile);
				fOut.write(results.getBytes());
				fOut.close();
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				netUtils.close();
				return -1;
			}
		} else {
			// 不存在SD卡
			return 2;
		}
	}

	/**
	 * Saves off the UI thread and posts the result code to DialogControlHandler, which shows the
	 * toast on the UI thread.
	 */
	class SavePageThread extends Thread {
		@Override
		public void run() {
			int i;
			String savename = savepagename.getText().toString();
			long timestamp = new Date().getTime();
			// The file name is the typed name plus a 14-digit timestamp, where hh is the 12-hour
			// clock hour, then ".html".
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String time = dateFormat.format(new Date(timestamp));
			url_save = curWebView.getUrl();
			if (url_save != null) {
				if (titleHistory != null && !"".equals(titleHistory)) {
					System.out.println(url_save + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					i = SavePage(url_save, MiniBrowser.this,"/sdcard/data_wap", savename + time + ".html");
					System.out.println(savename);
				} else {
					System.out.println(url_save + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					i = SavePage(url_save, MiniBrowser.this,"/sdcard/data_wap", savename + time + ".html");
					System.out.println(savename);
				}
			} else {
				// 2012 marks a current tab with no URL and has its own toast in the handler.
				i = 2012;
			}
			Message message = new Message();
			message.what = i;
			DialogControlHandler.sendMessage(message);

		}
	}

	/**
	 * Created on the UI thread with the activity, so the save results and the delayed tab-strip
	 * scroll both run there.
	 */
	Handler DialogControlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast("网页已成功保存在/sdcard/data_wap目录下！");
				break;
			case 2:
				showToast("SD卡不存在！");
				break;
			case -1:
				showToast("保存网页失败！请重试！");
				break;
			case 2013:
				showToast("文件名不能为空");
				break;
			case 2012:
				showToast("保存网页不存在...");
				break;
			}
			// Every message, known code or not, closes the saving spinner.
			m_Dialog.cancel();
		}
	};
	

	/**
	 * Sends a single left-shift key-down event to the given view, with no matching key-up; errors
	 * are only logged.
	 */
	private void emulateShiftHeld(KeyEvent.Callback view) {
		try {
			KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			shiftPressEvent.dispatch(view);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relabels menu row 1, item 0, to match the image mode just chosen.
	 */
	public void contorltu(boolean have) {
		if (have) {
			menuLayout.getTabInfo(1)[0].name = R.string.pop_menu_havepic;
			menuLayout.getTabInfo(1)[0].bgId = R.drawable.pop_menu_havepic;
		} else {
			menuLayout.getTabInfo(1)[0].name = R.string.pop_menu_nopic;
			menuLayout.getTabInfo(1)[0].bgId = R.drawable.pop_menu_nopic;
		}
	}
}
