/*
 * Drives MiniBrowser from a full boot through tabs, the toolbar, history, bookmarks and every
 * bottom-menu item. It checks views, WebView settings, stored preferences and files. page() boots
 * and taps the first text ad so that release.html opens in a tab. The shadow WebView runs no
 * pages, so its client callbacks (onReceivedTitle, onPageFinished, shouldOverrideUrlLoading) are
 * called directly to play the engine. Menu items are reached through tapMenu as {menu tab, item}
 * pairs.
 */
package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.CookieManager;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.*;

import com.lanmevio.XtYlpt.activity.adapter.EditGridAdapter;
import com.lanmevio.XtYlpt.activity.service.TaskService;
import com.lanmevio.XtYlpt.activity.utils.DBHelperofHistory;
import com.lanmevio.XtYlpt.activity.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tabs, toolbar, history recording and the menu. */
public class BrowsingTest extends AppTest {

	/**
	 * All page URLs asserted below are built from this base.
	 */
	static final String SITE = "http://127.0.0.1:18080/site/";
	MiniBrowser b;

	void home() throws Exception {
		b = boot();
		// Robolectric's getCurrentFocus() gives only what a test sets; on a phone a view of the window has it
		shadowOf(b).setCurrentFocus(v(R.id.etSearch));
	}

	/** Taps the first text ad: release.html opens in a tab. */
	WebView open() {
		// performClick returns true only when a click listener ran, so the assert catches an ad
		// without one.
		assertTrue(((ViewGroup) v(R.id.flipper)).getChildAt(0).performClick());
		return web();
	}

	WebView page() throws Exception {
		home();
		return open();
	}

	WebView web() {
		// Takes the first child of web_view as the tab on screen; tab switches swap this child, as
		// assertSame checks below.
		return (WebView) ((ViewGroup) v(R.id.web_view)).getChildAt(0);
	}

	int tabs() {
		return ((ViewGroup) v(R.id.web_title_radiogroup)).getChildCount();
	}

	RadioButton tab(int i) {
		return (RadioButton) ((ViewGroup) v(R.id.web_title_radiogroup)).getChildAt(i);
	}

	View v(int id) {
		return b.findViewById(id);
	}

	void click(int id) {
		assertTrue(v(id).performClick());
	}

	boolean shown(int id) {
		return v(id).getVisibility() == View.VISIBLE;
	}

	String name(ViewGroup item) {
		// Menu items hold the icon at child 0 and the label at child 1.
		return text(item.getChildAt(1));
	}

	String text(View view) {
		return ((TextView) view).getText().toString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	void press(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ViewGroup tap(int t, int i) {
		return tapMenu(b, t, i);
	}

	@Test
	public void openedSitesGetTabsToSwitchAndClose() throws Exception {
		WebView first = page();
		assertEquals(SITE + "release.html", shadowOf(first).getLastLoadedUrl());
		assertEquals("正在加载中", text(tab(0)));
		// The title callback is called by hand, and the tab label follows it.
		shadowOf(first).getWebChromeClient().onReceivedTitle(first, "release");
		assertEquals("release", text(tab(0)));
		// The plus button adds a second tab, which becomes the current one.
		click(R.id.web_title_add);
		WebView second = web();
		tab(0).performClick();
		assertSame(first, web());
		// A touch 2 pixels inside a label's top-right corner hits its close mark. Closing the
		// first tab while it is current leaves the other tab checked and shown.
		closeMark(tab(0));
		assertEquals(1, tabs());
		assertTrue(tab(0).isChecked());
		assertSame(second, web());
		// Closing the last tab returns to the home toolbar.
		closeMark(tab(0));
		assertTrue(shown(R.id.tool_main));
	}

	void closeMark(TextView label) {
		// Idling first runs pending layout, so the label has a real width before the touch point
		// is placed near its right edge.
		idle();
		label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, label.getWidth() - 2, 2, 0));
	}

	@Test
	public void plusTabOpensAddressOrSearchesKeyword() throws Exception {
		page();
		click(R.id.web_title_add);
		assertEquals("空白页", text(tab(1)));
		assertTrue(shown(R.id.searchEdit));
		click(R.id.web_search);
		assertEquals("请输入网址或关键字后,再前往", toast());
		((EditText) v(R.id.etWebSearch)).setText("127.0.0.1:18080/site/a.html");
		click(R.id.web_search);
		assertEquals(SITE + "a.html", shadowOf(web()).getLastLoadedUrl());
		assertFalse(shown(R.id.searchEdit));
		click(R.id.web_title_add);
		((EditText) v(R.id.etWebSearch)).setText("https://127.0.0.1/a.html");
		click(R.id.web_search);
		assertEquals("https://127.0.0.1/a.html", shadowOf(web()).getLastLoadedUrl());
		click(R.id.web_title_add);
		((EditText) v(R.id.etWebSearch)).setText("新闻");
		click(R.id.web_search);
		assertEquals(SITE + "search?q=新闻", shadowOf(web()).getLastLoadedUrl());
	}

	/** Plays the engine: a link to b.html is followed and finishes. */
	void link(WebView w) {
		// The shadow's history grows only through pushEntryToHistory, so the current page is
		// pushed before the link target to leave a page to go back to.
		shadowOf(w).pushEntryToHistory(w.getUrl());
		// false means the browser lets the WebView follow the link itself.
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, SITE + "b.html"));
		shadowOf(w).pushEntryToHistory(SITE + "b.html");
		finished(w);
	}

	void finished(WebView w) {
		// Several checks hold only after this callback, such as the back and forward buttons'
		// enabled state and the stored history row.
		shadowOf(w).getWebViewClient().onPageFinished(w, w.getUrl());
	}

	@Test
	public void backForwardAndBackKeyFollowHistory() throws Exception {
		WebView w = page();
		assertFalse(v(R.id.web_backword).isEnabled());
		assertFalse(v(R.id.web_forward).isEnabled());
		link(w);
		assertTrue(v(R.id.web_backword).isEnabled());
		click(R.id.web_backword);
		finished(w);
		assertEquals(SITE + "release.html", w.getUrl());
		assertFalse(v(R.id.web_backword).isEnabled());
		assertTrue(v(R.id.web_forward).isEnabled());
		click(R.id.web_forward);
		finished(w);
		assertEquals(SITE + "b.html", w.getUrl());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the tab has history, back goes back and returns true; once none is left, the next
		// back goes home.
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		finished(w);
		assertEquals(SITE + "release.html", w.getUrl());
		b.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shown(R.id.tool_main));
	}

	@Test
	public void stopThenRefreshWithSavedFontSize() throws Exception {
		WebView w = page();
		// Progress 50 means a load is under way, so stop is shown in place of refresh.
		shadowOf(w).getWebChromeClient().onProgressChanged(w, 50);
		assertFalse(shown(R.id.web_refresh));
		click(R.id.web_stop);
		assertFalse(shown(R.id.web_stop));
		assertTrue(shown(R.id.web_refresh));
		// After the refresh the tab's text size is LARGEST, the size that font choice 0 gives.
		font(0);
		click(R.id.web_refresh);
		assertEquals(1, shadowOf(w).getReloadInvocations());
		assertEquals(TextSize.LARGEST, w.getSettings().getTextSize());
	}

	@Test
	public void homeEndsManageModeMuliReturns() throws Exception {
		page();
		click(R.id.web_home);
		assertTrue(shown(R.id.tool_main));
		// sureok turns the grid's manage mode on, labelled 完成. Opening a multi-window tab and then
		// going home turns it off, setting the label back to 管理 and EditGridAdapter.falg to 8.
		click(R.id.sureok);
		assertEquals("完成", text(v(R.id.sureok)));
		click(R.id.main_muli);
		assertTrue(shown(R.id.tool_web));
		assertEquals(1, tabs());
		click(R.id.web_home);
		assertEquals("管理", text(v(R.id.sureok)));
		assertEquals(8, EditGridAdapter.falg);
	}

	@Test
	public void finishedPageGoesToHistory() throws Exception {
		WebView w = page();
		shadowOf(w).getWebChromeClient().onReceivedTitle(w, "release");
		finished(w);
		// The same page finished twice still leaves one history row.
		finished(w);
		List<?> all = new DBHelperofHistory(app).open().getAllHistory();
		assertEquals(1, all.size());
		Map<?, ?> row = (Map<?, ?>) all.get(0);
		assertEquals("release " + SITE + "release.html", row.get("title") + " " + row.get("address"));
		// 书签/历史 → 历史记录: the page visited twice, ticked and deleted, leaves every group
		tap(0, 0);
		// Item 0,0 starts TabHostBookMarkandHistory; History is then started from the intent of
		// its tab tagged 历史.
		TabHostBookMarkandHistory tabs = start(TabHostBookMarkandHistory.class, awaitStarted()).get();
		History h = start(History.class, shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("历史")).getContentAsIntent()).get();
		ExpandableListView list = (ExpandableListView) h.findViewById(R.id.expandListofhistory);
		// Group 3 is 全部; its first row's checkbox is ticked before the delete.
		list.getExpandableListAdapter().getChildView(3, 0, false, null, list).findViewById(R.id.checkbox_history).performClick();
		h.findViewById(R.id.deleteofhistory).performClick();
		for (int g = 0; g < 4; g++) assertEquals(0, list.getExpandableListAdapter().getChildrenCount(g));
	}

	@Test
	public void addBookmarkAndCopyGreyOnHomeWorkOnAPage() throws Exception {
		home();
		Dialog prompt = dialog();
		// On the home screen, items 0,1 and 0,3 are disabled: tapping them opens no dialog and
		// leaves the menu open.
		assertFalse(tap(0, 1).isEnabled());
		assertFalse(tap(0, 3).isEnabled());
		assertSame(prompt, dialog());
		assertTrue(popup().isShowing());
		WebView w = open();
		// On a page, item 0,3 works and closes the menu.
		tap(0, 3);
		assertFalse(popup().isShowing());
		tap(0, 1);
		Dialog d = dialog();
		EditText title = (EditText) d.findViewById(R.id.addbookmarktitle_dialog);
		assertEquals(w.getTitle(), text(title));
		assertEquals(SITE + "release.html", text(d.findViewById(R.id.addbookmarkurl_dialog)));
		// An empty title is refused with a toast, and the same dialog accepts a second try.
		title.setText("");
		press(d, R.id.addbookmarksumbit__dialog);
		assertEquals("请输入标题信息!", toast());
		title.setText("release");
		press(d, R.id.addbookmarksumbit__dialog);
		assertEquals("书签添加成功！", toast());
		// Bookmarks are kept as a serialized list in bookmark.list; adding the same page again is
		// refused.
		assertEquals(1, ((List<?>) FileUtils.readSerial2Local(app, "bookmark.list")).size());
		tap(0, 1);
		press(dialog(), R.id.addbookmarksumbit__dialog);
		assertEquals("书签已经存在！", toast());
	}

	float brightness() {
		return b.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void nightAndDayMode() throws Exception {
		home();
		assertEquals("夜间模式", name(tap(0, 2)));
		// Night mode sets the window brightness to 0.11 and day mode sets it back to 0.91; the
		// item's label and icon switch each time.
		assertEquals(0.11f, brightness(), 0.001f);
		ViewGroup item = tap(0, 2);
		assertEquals("日间模式", name(item));
		assertEquals(R.drawable.pop_menu_day_mode, shadowOf(item.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(0.91f, brightness(), 0.001f);
		assertEquals("夜间模式", name(tap(0, 2)));
	}

	@Test
	public void itemsStartTheirScreens() throws Exception {
		page();
		// Each {menu tab, item} pair matches by index the screen it starts, e.g. {2, 6} starts
		// About and {1, 4} the system wireless settings.
		int[][] items = { { 0, 0 }, { 0, 4 }, { 1, 2 }, { 2, 2 }, { 2, 4 }, { 2, 6 }, { 1, 4 } };
		String[] screens = { "TabHostBookMarkandHistory", "FileManager", "ChangeSkin", "FeekBackActivity", "HelpActivity", "About",
				"WirelessSettings" };
		for (int i = 0; i < items.length; i++) {
			tap(items[i][0], items[i][1]);
			// getShortClassName is relative to the component's own package, so the settings screen
			// also yields ".WirelessSettings".
			assertEquals("." + screens[i], nextStarted().getComponent().getShortClassName());
		}
	}

	@Test
	public void fullScreenAndOptionsKey() throws Exception {
		page();
		// Item 0,5 sets FLAG_FULLSCREEN and hides the bottom bar. fullbar_out then toggles the bar
		// while full screen stays on.
		tap(0, 5);
		int full = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		assertEquals(full, b.getWindow().getAttributes().flags & full);
		assertFalse(shown(R.id.bottomToolBar));
		click(R.id.fullbar_out);
		assertTrue(shown(R.id.bottomToolBar));
		click(R.id.fullbar_out);
		View decor = b.getWindow().getDecorView();
		// Menu down and up both go through the decor view, as a real key press would; the menu
		// popup shows and the bottom bar comes back.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(popup().isShowing());
		assertTrue(shown(R.id.bottomToolBar));
		// Tapping the item again leaves full screen, clears the flag and hides fullbar_out.
		assertEquals("退出全屏", name(tap(0, 5)));
		assertEquals(0, b.getWindow().getAttributes().flags & full);
		assertFalse(shown(R.id.fullbar_out));
		assertEquals("全屏", name(tap(0, 5)));
	}

	@Test
	public void noPictures() throws Exception {
		home();
		// No-pictures is disabled on the home screen. On a page it turns off automatic image
		// loading, new tabs inherit that setting, and 有图模式 turns it back on.
		assertFalse(tap(1, 0).isEnabled());
		WebView w = open();
		tap(1, 0);
		assertFalse(w.getSettings().getLoadsImagesAutomatically());
		click(R.id.web_title_add);
		assertFalse(web().getSettings().getLoadsImagesAutomatically());
		assertEquals("有图模式", name(tap(1, 0)));
		assertTrue(web().getSettings().getLoadsImagesAutomatically());
		assertEquals("无图模式", name(tap(1, 0)));
	}

	@Test
	public void brightnessSlider() throws Exception {
		home();
		tap(1, 1);
		Dialog d = dialog();
		SeekBar bar = (SeekBar) d.findViewById(R.id.controllightseekBar);
		// Brightness follows (progress + 1) / 100: 49 gives 0.50 and 20 gives 0.21, and the text
		// shows the raw progress.
		bar.setProgress(49);
		assertEquals(0.50f, brightness(), 0.001f);
		assertEquals("49", text(d.findViewById(R.id.textofseekbar)));
		press(d, R.id.controllightsumbit__dialog);
		idle();
		assertFalse(d.isShowing());
		// Confirming keeps about 0.50; cancelling a later change to 0.21 restores it.
		assertEquals(0.50f, brightness(), 0.011f);
		tap(1, 1);
		bar.setProgress(20);
		assertEquals(0.21f, brightness(), 0.001f);
		press(d, R.id.controllightcancel_dialog);
		idle();
		assertEquals(0.50f, brightness(), 0.011f);
	}

	/** Font size item: picks choice i (none if -1), confirms. */
	AlertDialog font(int i) {
		tap(1, 3);
		AlertDialog d = (AlertDialog) dialog();
		// With -1 nothing is picked, so confirming keeps the choice already checked.
		if (i >= 0) d.getListView().performItemClick(null, i, i);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return d;
	}

	@Test
	public void fontSize() throws Exception {
		home();
		// sizes[i] is the stored font_size after confirming choice i: 0 gives 20, 1 gives 14, 2
		// gives 8 and 3 gives 16. i = 4 runs first with no pick, showing that the default is
		// choice 3, stored as 16.
		int[] sizes = { 20, 14, 8, 16, 16 };
		for (int i = 4; i >= 0; i--) {
			AlertDialog d = font(i == 4 ? -1 : i);
			assertEquals(i == 4 ? 3 : i, d.getListView().getCheckedItemPosition());
			assertEquals(sizes[i], app.getSharedPreferences("FontSize", 0).getInt("font_size", 0));
		}
	}

	@Test
	public void savePage() throws Exception {
		home();
		// Saving needs a page and a name. The saved file is the name plus 14 digits and .html
		// under /sdcard/data_wap.
		assertFalse(tap(2, 0).isEnabled());
		open();
		tap(2, 0);
		Dialog d = dialog();
		press(d, R.id.savepage_submit);
		assertEquals("文件名不能为空", toast());
		((EditText) d.findViewById(R.id.savepage_name)).setText("rel");
		press(d, R.id.savepage_submit);
		// The save runs in the background, so the test waits for its toast.
		idleUntil(() -> "网页已成功保存在/sdcard/data_wap目录下！".equals(toast()));
		File[] saved = new File("/sdcard/data_wap").listFiles((dir, n) -> n.matches("rel\\d{14}\\.html"));
		assertEquals(1, saved.length);
		assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").contains("<title>release</title>"));
	}

	@Test
	public void updateCheck() throws Exception {
		home();
		// Boot already runs one update check, so its toast is awaited and cleared before the
		// manual check; the server then sees two update requests.
		idleUntil(() -> "当前是最新版本！".equals(toast()));
		ShadowToast.reset();
		tap(2, 1);
		Dialog wait = dialog();
		// The wait dialog shows while the check runs and is gone once the result arrives.
		assertTrue(wait.isShowing());
		idleUntil(() -> "当前是最新版本！".equals(toast()));
		assertFalse(wait.isShowing());
		assertEquals(2, StandInServer.requests.stream().filter(r -> r.startsWith("/tg/update/v1.0")).count());
	}

	@Test
	public void smsShare() throws Exception {
		home();
		tap(2, 3);
		Intent sms = nextStarted();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// On the home screen the SMS body is a fixed invitation ending in a download file name; on
		// a page it is the page title and its URL on two lines.
		assertTrue(sms.getStringExtra("sms_body").matches("我正在使用迷你浏览器.*tgXtYlpt_1.apk\n"));
		WebView w = open();
		tap(2, 3);
		assertEquals(w.getTitle() + "\n" + SITE + "release.html", nextStarted().getStringExtra("sms_body"));
	}

	@Test
	public void navigation() throws Exception {
		home();
		// Item 2,5 loads a fixed navigation address in a single tab.
		tap(2, 5);
		assertEquals(1, tabs());
		assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("http://g.10086.cn/gamecms/"));
	}

	@Test
	public void exit() throws Exception {
		home();
		tap(0, 6);
		Dialog d = dialog();
		// Both clean options start ticked; cancel only closes the dialog.
		assertTrue(((CheckBox) d.findViewById(R.id.cleancookie)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.cleancache)).isChecked());
		press(d, R.id.exit_cancel_dialog);
		assertFalse(d.isShowing());
		// Exit removes this cache folder under the app's data path, clears cookies, finishes the
		// activity and stops TaskService.
		File cache = new File("/data/data/" + app.getPackageName() + "/cache/webviewCache");
		cache.mkdirs();
		new File(cache, "page").createNewFile();
		CookieManager cookies = CookieManager.getInstance();
		cookies.setCookie(SITE, "seen=1");
		tap(0, 6);
		submitExit();
		assertFalse(cache.exists());
		assertNull(cookies.getCookie(SITE));
		assertTrue(b.isFinishing());
		assertEquals(TaskService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// with 清除Cookie unticked the cookie stays
		cookies.setCookie(SITE, "seen=1");
		tap(0, 6);
		((CheckBox) dialog().findViewById(R.id.cleancookie)).setChecked(false);
		submitExit();
		assertEquals("seen=1", cookies.getCookie(SITE));
	}

	/** Presses 退出 in the exit dialog; its System.exit(0) is refused so that the test JVM goes on. */
	void submitExit() {
		// The previous security manager is restored in finally so later tests run normally.
		SecurityManager before = System.getSecurityManager();
		// refuse the exit only (Java 17 still allows this)
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			// Throwing here turns System.exit(status) into a SecurityException carrying the
			// status, which the catch checks is 0; checkPermission allows everything else.
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			press(dialog(), R.id.exit_submit_dialog);
			// Reaching fail means the submit button did not call System.exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
