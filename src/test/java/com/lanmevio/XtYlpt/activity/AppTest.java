package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.lanmevio.XtYlpt.activity.service.TaskService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Plays a phone with SD card and network against the stand-in server, as NOTES.md says. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Before
	public void phone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The app code writes to fixed paths. Each link sends them to the folders Robolectric
		// gives this test.
		link(Paths.get("/data/data/" + app.getPackageName()), app.getDataDir());
		link(Paths.get("/sdcard"), Environment.getExternalStorageDirectory());
		// Without this state SystemUtils.sdcard returns null and the SD card screens close.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network(true);
		// These are static and live across tests in the same JVM, so they are reset before every
		// test.
		TaskService.mActivities.clear();
		StandInServer.requests.clear();
	}

	/** Points a path the code writes to at the phone's folder behind it (see NOTES.md). */
	private static void link(Path link, File target) throws Exception {
		Files.createDirectories(link.getParent());
		// createSymbolicLink fails if the link already exists, so a link left by an earlier test
		// is removed first.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, target.toPath());
	}

	protected void network(boolean available) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, available, NetworkInfo.State.CONNECTED));
	}

	/** Idles the main looper until the condition holds, as background tasks post their results there. */
	protected void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The limit is 500 rounds with a 20 ms sleep each, about 10 s plus idle time. The assert
		// gives the condition one last check.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits for the next startActivity and returns its intent. */
	protected Intent awaitStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		// nextStarted consumes the intent, so the one that ends the wait is kept in the array; a
		// lambda cannot assign a local.
		idleUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** First launch from SplashScreen up to the MiniBrowser that it opens. */
	protected MiniBrowser boot() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent intent = awaitStarted();
		// MiniBrowser is built from the intent the splash screen started, so it receives the same
		// extras.
		return focused(start(MiniBrowser.class, intent).get());
	}

	/** Robolectric's Activity.getCurrentFocus() returns only what its shadow was told: tell it the window's focus. */
	protected <T extends Activity> T focused(T activity) {
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		return activity;
	}

	/** The page the browser's current tab loads (its WebView enters the screen once a part has loaded). */
	protected static String tabUrl(MiniBrowser browser) throws Exception {
		java.lang.reflect.Field f = MiniBrowser.class.getDeclaredField("curWebView");
		f.setAccessible(true);
		return shadowOf((android.webkit.WebView) f.get(browser)).getLastLoadedUrl();
	}

	/** The browser's bottom menu button, the menu's tab t (常用, 设置, 工具), then its item i; returns the item as shown. */
	protected ViewGroup tapMenu(MiniBrowser b, int t, int i) {
		// The home screen and a web page have different menu buttons; the visible toolbar decides
		// which one is pressed.
		boolean page = b.findViewById(R.id.tool_web).getVisibility() == View.VISIBLE;
		assertTrue(b.findViewById(page ? R.id.web_menu : R.id.main_menu).performClick());
		// In the popup, child 0 is the row of menu tabs and child 1 is the grid of items.
		ViewGroup c = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		((ViewGroup) c.getChildAt(0)).getChildAt(t).performClick();
		GridView g = (GridView) c.getChildAt(1);
		// The item view is built before the click, so it shows the label as it was before the tap.
		ViewGroup item = (ViewGroup) g.getAdapter().getView(i, null, g);
		g.performItemClick(item, i, i);
		return item;
	}

	protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}
}
