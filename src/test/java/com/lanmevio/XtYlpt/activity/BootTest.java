package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

public class BootTest extends AppTest {

	@Test
	public void firstLaunchOpensHomeWithServerIcons() throws Exception {
		MiniBrowser browser = boot();
		GridView grid = (GridView) browser.findViewById(R.id.gricon);
		assertEquals(5, grid.getAdapter().getCount());
		assertTrue(new java.io.File(app.getFilesDir(), "boot.ini").exists());
	}
}
