package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.utils.AccessTokenUtils;
import com.lanmevio.XtYlpt.activity.view.ui.WeiboDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

public class WeiboTest extends AppTest {

	/**
	 * WeiboDialog's fields are static and survive between tests in one JVM. Restoring checked and
	 * saveusername to true and clearing at and pd makes each test independent of the order the
	 * tests run in.
	 */
	@Before
	public void resetWeibo() {
		WeiboDialog.checked = true;
		WeiboDialog.saveusername = true;
		WeiboDialog.at = null;
		WeiboDialog.pd = null;
	}

	/** Opens the login dialog from the menu's 常用 item 分享微博, types the pair and clicks 登录. */
	private Dialog login(MiniBrowser browser, String user, String password) {
		ViewGroup item = tapMenu(browser, 0, 7);
		// Guards the menu position: if the item tapped at 0, 7 stops being the share entry, the
		// test fails here rather than on a dialog that never opened.
		assertEquals("分享微博", ((TextView) item.getChildAt(1)).getText().toString());
		// The dialog is taken as the latest one shown, so the tap must already have opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.weibo_uesrname_login)).setText(user);
		((EditText) dialog.findViewById(R.id.weibo_password_login)).setText(password);
		dialog.findViewById(R.id.weibolgin_submit_dialog).performClick();
		// The dialog is returned so a test can change a field and click 登录 again.
		return dialog;
	}

	/** Logs in as demo from the home screen and opens SharedWeibo as MiniBrowser asks. */
	private SharedWeibo shareScreen() throws Exception {
		login(boot(), "demo", "demo123");
		// awaitStarted yields the intent MiniBrowser fired after the login, and start builds
		// SharedWeibo from it.
		return start(SharedWeibo.class, awaitStarted()).get();
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void loginSavesTokenAndOpensShareWithAppLine() throws Exception {
		MiniBrowser browser = boot();
		// A user name of one space counts as empty, so the name is trimmed before it is checked.
		// It is also checked before the password.
		Dialog dialog = login(browser, " ", "");
		assertEquals(app.getString(R.string.weibo_needs_username), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.weibo_uesrname_login)).setText("demo");
		dialog.findViewById(R.id.weibolgin_submit_dialog).performClick();
		assertEquals(app.getString(R.string.weibo_needs_password), ShadowToast.getTextOfLatestToast());
		// Each refused submit keeps the dialog open with what was typed.
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.weibo_password_login)).setText("demo123");
		dialog.findViewById(R.id.weibolgin_submit_dialog).performClick();
		assertFalse(dialog.isShowing());
		// A valid pair closes the form and shows the progress dialog pd until the login finishes.
		assertTrue(WeiboDialog.pd.isShowing());

		Intent intent = awaitStarted();
		assertEquals(SharedWeibo.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("web").startsWith("我正在使用迷你浏览器，非常不错"));
		// pd has been dismissed by the time SharedWeibo is started.
		assertFalse(WeiboDialog.pd.isShowing());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.login_success)));
		assertEquals("demo", AccessTokenUtils.readAccessToken(app).getToken());
		// With checked and saveusername set to true by resetWeibo, the pair is also written as
		// plain UTF-8 text under download on external storage.
		File download = new File(Environment.getExternalStorageDirectory(), "download");
		assertEquals("demo", read(new File(download, "savename.txt")));
		assertEquals("demo123", read(new File(download, "savepassword.txt")));
		start(SharedWeibo.class, intent).pause().stop().destroy(); // a closed screen logs out
		assertNull(AccessTokenUtils.readAccessToken(app));
	}

	@Test
	public void refusedLoginSaysWrongPairAndSavesNoToken() throws Exception {
		login(boot(), "demo", "wrong");
		idleUntil(() -> "帐户与密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(WeiboDialog.pd.isShowing());
		assertNull(AccessTokenUtils.readAccessToken(app));
		// No activity is started after a refused login.
		assertNull(nextStarted());
	}

	@Test
	public void sharePostsEditedTextWithSignature() throws Exception {
		MiniBrowser browser = boot();
		ViewGroup ads = (ViewGroup) browser.findViewById(R.id.flipper);
		// Ads load asynchronously, so the flipper stays empty until the looper has run.
		idleUntil(() -> ads.getChildCount() > 0);
		ads.getChildAt(0).performClick();
		login(browser, "demo", "demo123");
		Intent intent = awaitStarted();
		SharedWeibo share = start(SharedWeibo.class, intent).get();
		EditText text = (EditText) share.findViewById(R.id.edittextviewofshare);
		// a text ad opened the page; Robolectric's WebView gives the loaded address as its title
		String page = "http://127.0.0.1:18080/site/release.html";
		// The share text holds two lines, the title line and the address line, and here both equal
		// the page address.
		assertEquals(page + "\n" + page, text.getText().toString());

		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			text.setText(new String(new char[140]).replace('\0', '长'));
			share.findViewById(R.id.sumbitofsharecontent).performClick();
			idleUntil(() -> app.getString(R.string.shared_fail).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(share.isFinishing());

			// Three characters plus the signature stay within 140, so this post succeeds and the
			// screen finishes.
			text.setText("好网站");
			share.findViewById(R.id.sumbitofsharecontent).performClick();
			idleUntil(() -> app.getString(R.string.shared_success).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setOut(out);
		}
		assertTrue(share.isFinishing());
		assertTrue(log.toString("UTF-8").contains("demo posted: 好网站\n分享自@" + app.getString(R.string.weiboname)));
	}

	@Test
	public void emptyTextIsRefusedAndBackCloses() throws Exception {
		SharedWeibo share = shareScreen();
		((EditText) share.findViewById(R.id.edittextviewofshare)).setText("  ");
		share.findViewById(R.id.sumbitofsharecontent).performClick();
		assertEquals(app.getString(R.string.shared_null), ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
		share.findViewById(R.id.backofshareofsharecontent).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void missingTokenSaysNotLoggedInAndCloses() throws Exception {
		login(boot(), "demo", "demo123");
		Intent intent = awaitStarted();
		// Clearing the "at" preferences after the login, but before SharedWeibo starts, leaves the
		// screen without a stored token.
		app.getSharedPreferences("at", 0).edit().clear().commit();
		SharedWeibo share = start(SharedWeibo.class, intent).get();
		share.findViewById(R.id.sumbitofsharecontent).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您没有登录，无法发布", shadowOf(dialog).getMessage().toString());
		// The negative button closes the screen, but only after the main looper has run the queued
		// work.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(share.isFinishing());
	}
}
