/*
 * Exercises MiniBrowser's home screen against the local server at S: the site grid, the add and
 * manage modes, search, text ads, the top buttons, reports and the first-run prompts. grid()
 * flattens the tiles and the count label into one string, so a single assertion checks names,
 * order and count. relaunch() starts the app again through SplashScreen, which is how the tests
 * check what each screen saved. awaitRequest() checks what the app reported, using idleUntil to
 * wait until StandInServer.requests holds a line with the given prefix.
 */
package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.*;
import android.widget.*;

import com.lanmevio.XtYlpt.activity.service.TaskService;
import com.lanmevio.XtYlpt.activity.utils.IconsUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class HomeScreenTest extends AppTest {

	/**
	 * The local server's base address; every expected page and apk URL is built from it.
	 */
	private static final String S = "http://127.0.0.1:18080/";
	private MiniBrowser home;

	/**
	 * Runs the tasks posted to the main looper, so layouts and handler work finish before the next
	 * lookup or assertion.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cast is unchecked: T is taken from the caller's variable, and a wrong type fails only
	 * where the result is assigned.
	 */
	private <T extends View> T view(int id) {
		return (T) home.findViewById(id);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The tiles of the icon grid and the count under the ads. */
	private String grid() {
		GridView grid = view(R.id.gricon);
		String s = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			s += text(grid.getAdapter().getView(i, null, grid).findViewById(R.id.itemText)) + " ";
		// In "新闻 小说 音乐 游戏 添加 当前共用4个桌面应用" there are five tiles but the label says 4, because the
		// add tile is not counted.
		return s + text(view(R.id.menu_text));
	}

	private View tap(int listId, int position) {
		// Idling first lets the list lay out its children; without it getChildAt(position) can
		// return null.
		idle();
		AdapterView<?> list = view(listId);
		View item = list.getChildAt(position);
		// The position doubles as the item id.
		list.performItemClick(item, position, position);
		return item;
	}

	private void back() {
		// Calls onKeyDown directly, so the activity's own back handling runs without a key
		// dispatch through the window.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void awaitRequest(String prefix) throws InterruptedException {
		idleUntil(() -> StandInServer.requests.stream().anyMatch(r -> r.startsWith(prefix)));
	}

	/** A later start in a new process: SplashScreen parses the saved XML and opens MiniBrowser. */
	private void relaunch() throws Exception {
		// mActivities is a static list that survives within one JVM; clearing it makes the new
		// SplashScreen behave as a start in a fresh process.
		TaskService.mActivities.clear();
		Robolectric.buildActivity(SplashScreen.class).setup();
		home = focused(start(MiniBrowser.class, awaitStarted()).get());
	}

	/** Touches the grid (as the screen delivers it) at the middle of a tile's picture. */
	private void touch(GridView grid, int action, View tile) {
		View p = tile.findViewById(R.id.itemImage);
		// Each coordinate is the tile's offset in the grid plus the picture's offset in the tile
		// plus half the picture's size. For example, a tile at left 100 with a picture at left 10
		// and width 60 gives x = 140.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tile.getLeft() + p.getLeft() + p.getWidth() / 2f,
				tile.getTop() + p.getTop() + p.getHeight() / 2f, 0));
		idle();
	}

	@Test
	public void siteIconsOpenTheirSitesOrAskForTheApk() throws Exception {
		home = boot();
		assertEquals("新闻 小说 音乐 游戏 添加 当前共用4个桌面应用", grid());
		tap(R.id.gricon, 0);
		assertEquals(S + "site/news.html", tabUrl(home));
		// Opening a site tile also reports the click to the server.
		awaitRequest("/tg/report/click.do?product=8&id=1&type=1&size=800*480&os=1");
		back();
		tap(R.id.gricon, 3);
		// This tile does not open a tab; it starts an intent for an apk address instead.
		assertEquals(S + "tg/apk/tgGame_1.apk", nextStarted().getDataString());
	}

	@Test
	public void addDialogChecksEntriesAndKeepsTheNewSite() throws Exception {
		home = boot();
		tap(R.id.gricon, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.add_icon_name), url = (EditText) dialog.findViewById(R.id.add_icon_url);
		// Triples of name, address and expected toast: empty name, empty address, text that is no
		// address, a name already on the grid, and finally a valid entry.
		String[] entries = { "", "example.com", "请输入标题信息!", "我的站", "", "请输入有效的地址信息!", "我的站", "not a url",
				"请输入有效的地址信息!", "新闻", "example.com", "该网站已经在桌面上了", "我的站", "example.com", "添加成功" };
		for (int i = 0; i < entries.length; i += 3) {
			name.setText(entries[i]);
			url.setText(entries[i + 1]);
			dialog.findViewById(R.id.add_dialog_submit).performClick();
			assertEquals(entries[i + 2], ShadowToast.getTextOfLatestToast());
			// The dialog stays open for the four refusals (i = 0, 3, 6, 9) and closes only after
			// the success at i = 12.
			assertEquals(i < 12, dialog.isShowing());
		}
		// The new site goes in just before the add tile, and the count rises to 5.
		assertEquals("新闻 小说 音乐 游戏 我的站 添加 当前共用5个桌面应用", grid());
		relaunch();
		assertEquals("新闻 小说 音乐 游戏 我的站 添加 当前共用5个桌面应用", grid());
		tap(R.id.gricon, 4);
		assertEquals("http://example.com", tabUrl(home));
		Files.write(Paths.get("/data/data/" + app.getPackageName() + "/gicon1"), new byte[0]);
		// The empty gicon1 file in the app's data folder cannot be read, so the grid falls back to
		// the server's four icons.
		relaunch(); // an unreadable saved list: the server's icons
		assertEquals("新闻 小说 音乐 游戏 添加 当前共用4个桌面应用", grid());
	}

	@Test
	public void manageModeDeletesAndDragsIcons() throws Exception {
		home = boot();
		GridView grid = view(R.id.gricon);
		idle();
		// A long press on a tile switches on manage mode, and the sureok button then reads 完成.
		grid.getChildAt(1).performLongClick();
		idle();
		assertEquals("完成", text(view(R.id.sureok)));
		// Each tile's additemImage is its delete badge, and clicking it asks for confirmation with
		// the site's name in the message.
		grid.getChildAt(1).findViewById(R.id.additemImage).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您是否要删除  ”小说“  桌面应用？", text(ask.findViewById(R.id.text_icon)));
		ask.findViewById(R.id.delete_icon_sumbit).performClick();
		assertEquals("新闻 音乐 游戏 添加 当前共用3个桌面应用", grid());
		view(R.id.sureok).performClick();
		idle();
		assertEquals("管理", text(view(R.id.sureok)));
		// Leaving manage mode hides the delete badges again.
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.additemImage).getVisibility());

		relaunch(); // the server's XML still has 小说
		// The deletion was kept even though the server's list still has 小说.
		assertEquals("新闻 音乐 游戏 添加 当前共用3个桌面应用", grid());
		view(R.id.sureok).performClick();
		idle();
		// The grid is looked up again because relaunch() replaced home with a new activity.
		grid = view(R.id.gricon);
		View from = grid.getChildAt(0), to = grid.getChildAt(2);
		// Pressing on a tile in manage mode hides it, while a floating copy follows the finger.
		touch(grid, MotionEvent.ACTION_DOWN, from);
		assertEquals(View.INVISIBLE, from.getVisibility()); // its picture floats in the window manager
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
		touch(grid, MotionEvent.ACTION_MOVE, to);
		touch(grid, MotionEvent.ACTION_UP, to);
		// Dragging 新闻 from slot 0 through slot 1 to slot 2 moves it to third place, and the two
		// tiles behind it shift forward.
		assertEquals("音乐 游戏 新闻 添加 当前共用3个桌面应用", grid());
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0)); // a tap after the drag moves nothing
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
		// A press and release on the same tile after a drag leaves the order unchanged.
		assertEquals("音乐 游戏 新闻 添加 当前共用3个桌面应用", grid());
		back();
		assertEquals("管理", text(view(R.id.sureok)));
		// Back leaves manage mode, and the new order has been written to the saved list, where 新闻
		// is now at index 2.
		assertEquals("新闻", IconsUtils.readListIcons(app, null).get(2).name);
	}

	@Test
	public void searchWithTheChosenEngineAndByVoice() throws Exception {
		home = boot();
		EditText search = view(R.id.etSearch);
		Drawable before = search.getCompoundDrawables()[0];
		// The touch at (1, 5) lands at the field's left edge, where the engine icon is drawn, and
		// opens the engine list.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 5, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 5, 0));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView engines = (ListView) popup.getContentView().findViewById(R.id.searchEngine);
		assertEquals(2, engines.getAdapter().getCount());
		engines.performItemClick(engines.getAdapter().getView(1, null, engines), 1, 1);
		assertFalse(popup.isShowing());
		// The engine icon changes only after posted work runs, so the test waits until the left
		// drawable is a different object.
		idleUntil(() -> search.getCompoundDrawables()[0] != before);
		search.setText("手机");
		view(R.id.btnSearch).performClick();
		assertEquals(S + "site/web?q=手机", tabUrl(home));
		// The search term is also reported to the server, URL-encoded, with the chosen engine's
		// id.
		awaitRequest("/tg/report/470*320.do?searchid=2&item=%E6%89%8B%E6%9C%BA&type=9");
		back();
		search.setText("天气");
		// Pressing Enter in the field searches the same way as the search button.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(S + "site/web?q=天气", tabUrl(home));
		back();
		view(R.id.voice).performClick();
		Intent voice = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		shadowOf(home).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("新闻联播", "新闻"))));
		// Of the recognizer's results, only the first is put into the field.
		assertEquals("新闻联播", search.getText().toString());
	}

	@Test
	public void textAdsFlipAndOpen() throws Exception {
		home = boot();
		ViewFlipper ads = view(R.id.flipper);
		assertEquals("今日要闻：迷你浏览器新版发布", text(ads.getChildAt(0)));
		assertEquals("精品游戏免费下载", text(ads.getChildAt(1)));
		// Robolectric's window manager leaves the window GONE to its views: tell them it shows, as a phone does
		home.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// The looper's clock is advanced so the flipper's timed switch to its second ad can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, ads.getDisplayedChild());
		ads.getChildAt(0).performClick();
		assertEquals(S + "site/release.html", tabUrl(home));
		back();
		ads.getChildAt(1).performClick();
		assertEquals(S + "tg/apk/tgPlay_1.apk", nextStarted().getDataString());
		// Clicks on both ads are reported; the wait is for two requests, one per ad id.
		awaitRequest("/tg/report/click.do?product=8&id=1&type=3");
		awaitRequest("/tg/report/click.do?product=8&id=2&type=3");
	}

	@Test
	public void topButtonsShowTheirPicturesAndLists() throws Exception {
		home = boot();
		view(R.id.topButtonLeft).performClick();
		view(R.id.itemImage1).performClick();
		assertEquals("http://wap.dm.10086.cn/portalone/urltransfer.do?id=bc718", tabUrl(home));
		back();
		// Two backs are needed, one to leave the page's tab and one to leave the picture page,
		// before the grid shows again.
		back();
		assertNotNull(view(R.id.gricon));
		view(R.id.topButtonRight).performClick();
		int[] pictures = { R.id.itemImage, R.id.itemImage1, R.id.itemImage2, R.id.itemImage3, R.id.itemImage4, R.id.itemImage5, R.id.itemImage6 };
		int[] sizes = { 33, 5, 3, 25, 36, 22, 24 };
		for (int i = 0; i < 7; i++) {
			view(pictures[i]).performClick();
			// Pictures 0 and 5 list their items in a ListView; the others use a grid.
			int list = i == 0 || i == 5 ? R.id.List_view : R.id.gricon1;
			assertEquals(sizes[i], ((AdapterView<?>) view(list)).getAdapter().getCount());
			View item = tap(list, 1);
			if (i == 4) // pictures with names
				assertEquals("绿豆蛙职场篇 ", text(item.findViewById(R.id.textid)));
			if (i == 5) { // names
				assertEquals("傲娇的小波仔奥洛克", text(item.findViewById(R.id.item_name)));
				assertEquals("http://wap.dm.10086.cn/portalone/detail.do?w=2&c=000000005996", tabUrl(home));
			}
			back();
			// Even rounds return with the back key and odd rounds with the main_backword button,
			// so both ways back to the pictures page are covered.
			if (i % 2 == 0) back(); else view(R.id.main_backword).performClick();
			assertNotNull(view(R.id.itemImage6));
		}
		view(R.id.main_backword).performClick();
		assertNotNull(view(R.id.gricon));
		// Each main_home click moves to the next screen in turn: the right page, then the left
		// page, then the middle grid.
		int[] cycle = { R.id.itemImage6, R.id.itemImage5, R.id.gricon }; // right, left, middle
		for (int shown : cycle) {
			view(R.id.main_home).performClick();
			assertNotNull(view(shown));
			if (shown == R.id.itemImage5) assertNull(view(R.id.itemImage6));
		}
	}

	@Test
	public void reportsAndUpdateCheck() throws Exception {
		home = boot();
		// At boot the app reports itself to the server with an empty imei.
		awaitRequest("/tg/report/470*320.do?item=0&type=0&os=1&platform=15&version=1.0&imei=");
		// The update check at start-up finds the server's version equal to the app's and says so
		// in a toast.
		idleUntil(() -> "当前是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer.latest = "2.0";
		try {
			home.onClickPopupMenu(2, 1);
			// The progress dialog stays up while the check runs; the test waits until a different
			// dialog has replaced it.
			idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("有新版本更新，是否下载？", shadowOf(offer).getMessage().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(S + "tg/apk/tgXtYlpt_2.0.apk", nextStarted().getDataString());
		} finally {
			// latest is a static field, so it is reset even when an assertion fails, or later
			// tests would be offered the update too.
			StandInServer.latest = "1.0";
		}
	}

	@Test
	public void shortcutPromptAndHelpShowOnce() throws Exception {
		home = boot();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否创建快捷方式", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting the prompt sends the launcher broadcast that asks for a home-screen shortcut.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(View.VISIBLE, view(R.id.helpimageview).getVisibility());
		view(R.id.helpimageview).performClick();
		assertEquals(View.GONE, view(R.id.helpimageview).getVisibility());
		// Clearing the recorded dialogs makes the null check below see only dialogs from the
		// relaunch.
		ShadowDialog.reset();
		relaunch();
		assertNull(ShadowDialog.getLatestDialog());
		// Neither the shortcut prompt nor the help overlay returns on a later start, because both
		// were already shown once.
		assertEquals(View.GONE, view(R.id.helpimageview).getVisibility());
	}
}
