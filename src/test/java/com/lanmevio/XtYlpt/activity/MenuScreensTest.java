/*
 * Boots MiniBrowser through SplashScreen, picks a popup-menu entry, and then starts the screen
 * that the menu asked for, since Robolectric only records a started activity. The MiniBrowser
 * controller is kept in a field, so assertOpened() and back(ChangeSkin) can restart it and check
 * what a closed screen handed back. Bookmarks are seeded in the serialized bookmark.list and
 * history through DBHelperofHistory or raw SQL, always before the tab opens, because the screens
 * read them at start. Rows and child views come from the adapters, not from the screen.
 */
package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.domain.BookMark;
import com.lanmevio.XtYlpt.activity.utils.DBHelperofHistory;
import com.lanmevio.XtYlpt.activity.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import standin.StandInServer;

/** The screens MiniBrowser's menu starts: bookmarks and history, about, help, skin, feedback. */
public class MenuScreensTest extends AppTest {

	/**
	 * Two pages on the local server, used as bookmark and history entries.
	 */
	private static final String A = "http://127.0.0.1:18080/site/a.html", B = "http://127.0.0.1:18080/site/b.html";

	/**
	 * Set by menu(); later helpers drive the same MiniBrowser through restart and resume.
	 */
	private ActivityController<MiniBrowser> browser;

	@SuppressWarnings("unchecked")
	private <T extends Activity> T startFrom(Intent intent) throws Exception {
		// The class comes from the intent's component, so the helper starts whatever screen was
		// asked for; the caller's T must match it or the cast fails.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
	}

	/** Boots MiniBrowser, picks a menu item and starts the screen it asks for. */
	private <T extends Activity> T menu(int tab, int index) throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		browser = start(MiniBrowser.class, awaitStarted());
		browser.get().onClickPopupMenu(tab, index);
		Intent intent = awaitStarted();
		// MiniBrowser is paused and stopped before the new screen starts, as happens when a screen
		// covers it; assertOpened() and back() restart it.
		browser.pause().stop();
		return startFrom(intent);
	}

	/** Robolectric's TabHost only records its tabs, so the tab's screen is started from the tab's intent. */
	private <T extends Activity> T tab(String tag, int label) throws Exception {
		// Popup tab 0, item 0 opens the tab host that holds both the bookmarks and the history
		// tabs.
		TabHostBookMarkandHistory tabs = menu(0, 0);
		View indicator = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
		assertEquals(tag, text(indicator, label));
		// The tab's screen is started from the intent that the tab spec holds, after its indicator
		// label has been checked.
		return startFrom(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(Activity marks, int position) {
		ListView list = (ListView) marks.findViewById(R.id.bookmarklist);
		// Every call builds a new row from the adapter, so a test reads a row again after any
		// change instead of keeping an old view.
		return list.getAdapter().getView(position, null, list);
	}

	private static void fill(Dialog d, int first, String a, int second, String b, int submit) {
		((EditText) d.findViewById(first)).setText(a);
		((EditText) d.findViewById(second)).setText(b);
		d.findViewById(submit).performClick();
	}

	private BookmarkActivity bookmarks(BookMark... marks) throws Exception {
		// Saving happens only when marks are given, so bookmarks() with no arguments leaves the
		// saved list as it is.
		if (marks.length > 0) FileUtils.saveSerial2Local(app, new ArrayList<BookMark>(Arrays.asList(marks)), "bookmark.list");
		return tab("书签", R.id.tab_label_left);
	}

	/** The screen closed and handed this address to the running MiniBrowser, which opens it in a tab. */
	private void assertOpened(Activity screen, String url) throws Exception {
		assertTrue(screen.isFinishing());
		// The closing screen started MiniBrowser with the address; newIntent delivers that intent
		// to the running activity, and restart and resume let it open the tab.
		browser.newIntent(awaitStarted()).restart().resume();
		assertEquals(url, tabUrl(browser.get()));
	}

	@Test
	public void savedBookmarkIsListedAndTapOpensIt() throws Exception {
		BookmarkActivity marks = bookmarks(new BookMark("页面A", A));
		assertEquals("页面A", text(row(marks, 0), R.id.bookmark_title));
		row(marks, 0).findViewById(R.id.linearlayout).performClick();
		assertOpened(marks, A);
	}

	@Test
	public void newBookmarkRefusesBadEntriesAddsHttpAndReplacesSameAddress() throws Exception {
		BookmarkActivity marks = bookmarks();
		marks.findViewById(R.id.newofbookmark).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		int title = R.id.addbookmarktitle_dialog, url = R.id.addbookmarkurl_dialog, ok = R.id.addbookmarksumbit__dialog;
		fill(d, title, "", url, "b.cn", ok);
		assertEquals("请输入标题信息!", ShadowToast.getTextOfLatestToast());
		fill(d, title, "页面B", url, "", ok);
		assertEquals("请输入有效的地址信息!", ShadowToast.getTextOfLatestToast());
		// The next toast text equals the last one, so clearing the record makes the assertion
		// prove that a new toast appeared.
		ShadowToast.reset();
		fill(d, title, "页面B", url, "网址", ok);
		assertEquals("请输入有效的地址信息!", ShadowToast.getTextOfLatestToast());
		fill(d, title, "页面B", url, B.substring("http://".length()), ok);
		assertFalse(d.isShowing());
		assertEquals(B, text(row(marks, 0), R.id.bookmark_url));
		marks.findViewById(R.id.newofbookmark).performClick();
		fill(ShadowDialog.getLatestDialog(), title, "新B", url, B, ok);
		// Saving the same address again replaces the entry: the count stays 1 and the saved name
		// becomes 新B.
		assertEquals(1, ((ListView) marks.findViewById(R.id.bookmarklist)).getAdapter().getCount());
		assertEquals("新B", ((ArrayList<BookMark>) FileUtils.readSerial2Local(app, "bookmark.list")).get(0).name);
	}

	@Test
	public void tickedBookmarksAreDeletedAndBackCloses() throws Exception {
		BookmarkActivity marks = bookmarks(new BookMark("页面A", A), new BookMark("页面B", B));
		TextView del = (TextView) marks.findViewById(R.id.deleteofbookmark);
		assertFalse(del.isEnabled());
		// Delete is disabled with nothing ticked, yet the click still runs and shows the
		// nothing-selected toast.
		del.performClick();
		assertEquals("你没有选中要删除的书签！", ShadowToast.getTextOfLatestToast());
		row(marks, 0).findViewById(R.id.checkbox).performClick();
		// Ticking a row's checkbox enables the delete button.
		assertTrue(del.isEnabled());
		del.performClick();
		assertEquals("页面B", text(row(marks, 0), R.id.bookmark_title));
		assertEquals(1, ((ArrayList<?>) FileUtils.readSerial2Local(app, "bookmark.list")).size());
		marks.findViewById(R.id.backofbookmark).performClick();
		assertTrue(marks.isFinishing());
	}

	@Test
	public void longPressAddsBookmarkToHomeScreen() throws Exception {
		BookmarkActivity marks = bookmarks(new BookMark("页面A", A));
		row(marks, 0).findViewById(R.id.linearlayout).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// A title made only of a space is refused like an empty one.
		fill(d, R.id.add_book_name, " ", R.id.add_book_url, A, R.id.add_book_submit);
		assertEquals("请输入标题信息!", ShadowToast.getTextOfLatestToast());
		fill(d, R.id.add_book_name, "示例网站主页", R.id.add_book_url, "", R.id.add_book_submit);
		// This dialog reports an empty address with its own message, unlike the new-bookmark
		// dialog.
		assertEquals("地址不能为空!", ShadowToast.getTextOfLatestToast());
		fill(d, R.id.add_book_name, "示例网站主页", R.id.add_book_url, A, R.id.add_book_submit);
		assertTrue(marks.isFinishing());
		browser.restart().resume();
		GridView grid = (GridView) browser.get().findViewById(R.id.gricon);
		// The new tile sits second to last, ahead of the add tile, and shows 示例网站 rather than the
		// full title that was entered.
		assertEquals("示例网站", text(grid.getAdapter().getView(grid.getAdapter().getCount() - 2, null, grid), R.id.itemText));
	}

	/** The history tab, over the pages the helper holds. */
	private History history(String... pages) throws Exception {
		DBHelperofHistory db = new DBHelperofHistory(app).open();
		// Pages come in pairs of title and address, so an odd-length array fails on its last pair.
		for (int i = 0; i < pages.length; i += 2) db.add(pages[i], pages[i + 1]);
		db.close();
		return tab("历史", R.id.tab_label_right);
	}

	private static View child(Activity history, int group, int child) {
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.expandListofhistory);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private static int count(Activity history, int group) {
		return ((ExpandableListView) history.findViewById(R.id.expandListofhistory)).getExpandableListAdapter().getChildrenCount(group);
	}

	@Test
	public void historyShowsGroupsAndTapOpensPage() throws Exception {
		// Opening the helper once creates the table before the raw insert below.
		new DBHelperofHistory(app).open().close();
		SQLiteDatabase db = app.openOrCreateDatabase("history.db", 0, null); // B, 25 days ago
		// The date is written by hand so that the row is 25 days old; the L keeps 25 × 86400000 =
		// 2,160,000,000 ms in long, because that exceeds int's maximum.
		db.execSQL("insert into history (_title, _url, _cretime) values (?, ?, ?)", new Object[] { "页面B", B,
				new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 25 * 86400000L)) });
		db.close();
		History history = history("页面A", A);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.expandListofhistory);
		String[] groups = { "今天", "本周", "本月", "全部" };
		for (int g = 0; g < 4; g++) {
			assertEquals(groups[g], text(list.getExpandableListAdapter().getGroupView(g, false, null, list), R.id.group_title));
			// Today and this week hold only A, while this month and all also hold B from 25 days
			// ago.
			assertEquals(g < 2 ? 1 : 2, count(history, g));
		}
		assertEquals("页面A", text(child(history, 0, 0), R.id.child_title));
		assertEquals(A, text(child(history, 0, 0), R.id.child_url));
		child(history, 0, 0).performClick();
		assertOpened(history, A);
	}

	@Test
	public void historyDeletesTickedThenAllAndBackCloses() throws Exception {
		History history = history("页面A", A, "页面B", B);
		history.findViewById(R.id.deleteofhistory).performClick();
		assertEquals("你没有选中要删除的历史记录！", ShadowToast.getTextOfLatestToast());
		child(history, 3, 0).findViewById(R.id.checkbox_history).performClick();
		history.findViewById(R.id.deleteofhistory).performClick();
		assertEquals(1, count(history, 3));
		// After ticking child 0 and deleting, 页面A is left, so the all group lists the newer 页面B
		// first.
		assertEquals("页面A", text(child(history, 3, 0), R.id.child_title));
		history.findViewById(R.id.deleteallofhistory).performClick();
		assertEquals(0, count(history, 3));
		history.findViewById(R.id.backofhistory).performClick();
		assertTrue(history.isFinishing());
	}

	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder s = new StringBuilder();
		// Collects every text view below v, depth first, one text per line; a view that is neither
		// kind adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** Shows the texts of the root, then touches it: the screen closes. */
	private static String touch(Activity screen, int root) {
		String shown = texts(screen.findViewById(root));
		// A single ACTION_DOWN is enough to close the screen, with no ACTION_UP needed.
		screen.findViewById(root).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(screen.isFinishing());
		return shown;
	}

	@Test
	public void aboutShowsNameAndVersionAndTouchCloses() throws Exception {
		// Popup tab 2, item 6 is About; the type witness makes the cast in startFrom check for
		// that class.
		String about = touch(this.<About>menu(2, 6), R.id.linerlayoutabout);
		assertTrue(about, about.contains("迷你浏览器\n版本 1.0"));
	}

	@Test
	public void helpShowsUsageAndTouchCloses() throws Exception {
		assertTrue(touch(this.<HelpActivity>menu(2, 4), R.id.Help).contains("使用帮助"));
	}

	/** Hands the skin screen's result back as Android does: onRestart, onStart, onActivityResult, onResume. */
	private void back(ChangeSkin skin) {
		browser.restart();
		// The request intent is taken from the browser's recorded start-for-result, so the result
		// is paired with the same request code.
		shadowOf(browser.get()).receiveResult(shadowOf(browser.get()).getNextStartedActivityForResult().intent,
				shadowOf(skin).getResultCode(), shadowOf(skin).getResultIntent());
		browser.resume();
	}

	private int skinShown() {
		// The background's source resource tells which skin is showing.
		return shadowOf(browser.get().findViewById(R.id.relativelayoutofskin).getBackground()).getCreatedFromResId();
	}

	@Test
	public void chosenSkinShowsAtOnceAndIsKept() throws Exception {
		ChangeSkin skin = menu(1, 2);
		assertTrue(((RadioButton) skin.findViewById(R.id.skin1)).isChecked());
		skin.findViewById(R.id.skin3).performClick();
		// The skins act as a radio group, so choosing skin3 unchecks skin1.
		assertFalse(((RadioButton) skin.findViewById(R.id.skin1)).isChecked());
		skin.findViewById(R.id.sumbitofchangeskin).performClick();
		assertTrue(skin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(skin).getResultCode());
		back(skin);
		assertEquals(R.drawable.bg_tyq, skinShown());
		// the next start's onCreate shows the skin saved under "mchange"
		assertEquals(2, browser.get().getPreferences(0).getInt("mchange", 0));
	}

	@Test
	public void skinBackGivesNoResult() throws Exception {
		ChangeSkin skin = menu(1, 2);
		skin.findViewById(R.id.skin2).performClick();
		skin.findViewById(R.id.backofchangeskin).performClick();
		assertTrue(skin.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(skin).getResultCode());
		assertNull(shadowOf(skin).getResultIntent());
		back(skin);
		// With no result, the background stays bg_ssjs even though skin2 was clicked first.
		assertEquals(R.drawable.bg_ssjs, skinShown());
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		FeekBackActivity feedback = menu(2, 2);
		((EditText) feedback.findViewById(R.id.edittextviewoffeedback)).setText("很好用 & 快");
		feedback.findViewById(R.id.sumbitoffeedback).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// A progress dialog shows while the feedback is sent and is closed by the time the screen
		// finishes.
		assertTrue(progress.isShowing());
		idleUntil(feedback::isFinishing);
		assertFalse(progress.isShowing());
		assertEquals("谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
		String sent = StandInServer.requests.stream().filter(r -> r.startsWith("/tg/suggestion.do")).findFirst().get();
		// The text is form-encoded: the spaces become "+", "&" becomes "%26" and the Chinese
		// characters become UTF-8 percent escapes.
		assertTrue(sent, sent.startsWith("/tg/suggestion.do?content=%E5%BE%88%E5%A5%BD%E7%94%A8+%26+%E5%BF%AB&platform="));
		assertTrue(sent, sent.contains("&version=1.0&imei=") && sent.contains("&staff=1001&channel=2001&model="));
	}

	@Test
	public void emptyFeedbackIsRefusedAndBackCloses() throws Exception {
		FeekBackActivity feedback = menu(2, 2);
		((EditText) feedback.findViewById(R.id.edittextviewoffeedback)).setText("  ");
		feedback.findViewById(R.id.sumbitoffeedback).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		feedback.findViewById(R.id.backoffeedback).performClick();
		assertTrue(feedback.isFinishing());
		// A refused entry sends nothing to the server.
		assertTrue(StandInServer.requests.stream().noneMatch(r -> r.startsWith("/tg/suggestion.do")));
	}
}
