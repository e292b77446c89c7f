/*
 * Tests SplashScreen start-up against StandInServer. A first launch writes boot.ini, records a
 * /tg/visit/ request and opens MiniBrowser with five icons. A later launch parses the saved XML
 * without asking the server. Further cases cover a saved XML that fails to parse and clears
 * boot.ini, no network, which offers the wireless settings, and a stopped server, which shows a
 * failure dialog. Results are posted to the main looper by background tasks, so the tests wait
 * with idleUntil.
 */
package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.service.TaskService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class BootTest extends AppTest {

	/**
	 * boot.ini is created during a first launch's onCreate and removed when start-up fails, as the
	 * assertions below check.
	 */
	private File bootIni() {
		return new File(app.getFilesDir(), "boot.ini");
	}

	private String bootText(SplashScreen splash) {
		return ((TextView) splash.findViewById(R.id.boot)).getText().toString();
	}

	@Test
	public void firstLaunchOpensHomeWithServerIcons() throws Exception {
		// Only create runs at first, so the boot text and boot.ini can be checked before start-up
		// goes further.
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).create();
		assertEquals("正在检查网络连接…", bootText(splash.get()));
		assertTrue(bootIni().exists());
		splash.start().postCreate(null).resume().visible();
		Intent intent = awaitStarted();
		assertEquals(MiniBrowser.class.getName(), intent.getComponent().getClassName());
		assertTrue(StandInServer.requests.contains("/tg/visit/800*480.do?channel=2001&staff=1001"));
		GridView grid = (GridView) start(MiniBrowser.class, intent).get().findViewById(R.id.gricon);
		// The server's page yields five icons in the home grid.
		assertEquals(5, grid.getAdapter().getCount());
	}

	@Test
	public void laterLaunchParsesTheSavedXml() throws Exception {
		boot();
		// The registry and request log are reset so the second launch is judged on its own.
		TaskService.mActivities.clear();
		StandInServer.requests.clear();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("正在加载…", bootText(splash));
		assertEquals(MiniBrowser.class.getName(), awaitStarted().getComponent().getClassName());
		// No /tg/visit/ request shows that the saved XML was used instead of the server.
		assertFalse(StandInServer.requests.stream().anyMatch(r -> r.startsWith("/tg/visit/")));
		// an unreadable saved XML: the parse fails and the next start is a first one again
		TaskService.mActivities.clear();
		// The unclosed icons element makes the saved tg8.xml fail to parse.
		Files.write(new File(app.getFilesDir(), "tg8.xml").toPath(), "<Page><icons></Page>".getBytes());
		SplashScreen broken = Robolectric.buildActivity(SplashScreen.class).setup().get();
		idleUntil(broken::isFinishing);
		assertEquals("解析文件错误！", ShadowToast.getTextOfLatestToast());
		// Removing boot.ini on a failed parse makes the next launch behave as a first one.
		assertFalse(bootIni().exists());
	}

	@Test
	public void noNetworkOnFirstLaunchAsksForTheSettings() throws Exception {
		network(false);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("没有可用的网络，是否设置网络？", shadowOf(dialog).getMessage().toString());
		// The negative button finishes without starting anything; on a second splash the positive
		// button starts the wireless settings screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(splash::isFinishing);
		assertEquals(null, nextStarted());

		SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(again::isFinishing);
		assertEquals("com.android.settings.WirelessSettings", nextStarted().getComponent().getClassName());
	}

	@Test
	public void serverDownOnFirstLaunchShowsTheFailure() throws Exception {
		// The server is stopped so the first-launch download fails; finally restarts it because
		// later tests expect it running.
		StandInServer.stop();
		try {
			SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("资源获取失败，请退出后重试！", shadowOf(dialog).getMessage().toString());
			assertEquals("初始化失败", bootText(splash));
			assertFalse(bootIni().exists());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idleUntil(splash::isFinishing);
		} finally {
			StandInServer.start();
		}
	}
}
