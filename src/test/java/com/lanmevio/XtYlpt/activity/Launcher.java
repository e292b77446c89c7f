package com.lanmevio.XtYlpt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;

/**
 * Starts the app from SplashScreen on a played phone (see AppTest) against the server, and prints
 * the home screen that it reaches. Run by the README's command, not by the test suite.
 */
public class Launcher extends AppTest {

	/**
	 * Asserts nothing: it fails only if boot() or a cast fails.
	 */
	@Test
	public void launch() throws Exception {
		MiniBrowser browser = boot();
		System.out.println("\n=== " + browser.getString(R.string.app_name) + " home screen ===");
		System.out.println("search engine: " + ((TextView) browser.findViewById(R.id.etSearch)).getTag());
		ViewGroup top = (ViewGroup) browser.findViewById(R.id.topButton);
		StringBuilder buttons = new StringBuilder();
		// Every child of topButton is taken to be a TextView; any other view makes the cast throw.
		for (int i = 0; i < top.getChildCount(); i++) buttons.append("[").append(((TextView) top.getChildAt(i)).getText()).append("] ");
		System.out.println("top buttons: " + buttons);
		ViewFlipper ads = (ViewFlipper) browser.findViewById(R.id.flipper);
		for (int i = 0; i < ads.getChildCount(); i++) System.out.println("text ad: " + ((TextView) ads.getChildAt(i)).getText());
		System.out.println(((TextView) browser.findViewById(R.id.menu_text)).getText());
		GridView grid = (GridView) browser.findViewById(R.id.gricon);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each tile, so this works whether or not the
			// grid has been laid out.
			View tile = grid.getAdapter().getView(i, null, grid);
			System.out.println("  icon " + (i + 1) + ": " + ((TextView) tile.findViewById(R.id.itemText)).getText());
		}
	}
}
