/*
 * Drives the file browser screen on a small tree of folders and files that card() lays out on the
 * emulated external storage. open() reaches FileManager through MiniBrowser's popup menu and
 * starts it from the captured intent. rows(), path() and search() then read and drive that screen.
 * Each test calls card() before open(), so the first listing already shows those files. rows()
 * encodes every row as its name plus an icon mark, so one list comparison checks names, icons and
 * order together. The last test skips card() and removes the card instead.
 */
package com.lanmevio.XtYlpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerTest extends AppTest {

	/**
	 * Set by card() and used to build the expected paths and URIs; it stays null in the test that
	 * never calls card().
	 */
	private File sd;
	/** SD card top: the app keeps its own folder .tg there (made at boot). */
	private static final List<String> TOP = List.of(".tg/", "Docs/", "Music/", "notes.txt");

	/** SD card with a folder Music (song.MP3, Live/live.mp3), a folder Docs and a file notes.txt. */
	private void card() throws Exception {
		sd = Environment.getExternalStorageDirectory();
		new File(sd, "Music/Live").mkdirs();
		new File(sd, "Docs").mkdirs();
		new File(sd, "notes.txt").createNewFile();
		new File(sd, "Music/song.MP3").createNewFile();
		new File(sd, "Music/Live/live.mp3").createNewFile();
		// The key is lower-case "mp3" while the file is song.MP3, yet the test expects that file
		// to open as audio/mpeg. Without this mapping the view intent would carry no such type.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
	}

	/** Opens FileManager as MiniBrowser's menu item does. */
	private FileManager open() throws Exception {
		MiniBrowser browser = boot();
		// Popup tab 0, item 4 is the entry that asks for FileManager, as the class-name assertion
		// below confirms.
		browser.onClickPopupMenu(0, 4);
		Intent intent = nextStarted();
		assertEquals(FileManager.class.getName(), intent.getComponent().getClassName());
		// The intent is only recorded, not run, so the screen is started from that same intent,
		// which is what a real launch would hand it.
		return start(FileManager.class, intent).get();
	}

	private ListView list(FileManager fm) {
		ListView list = (ListView) fm.findViewById(android.R.id.list);
		// A Robolectric ListView has no child views until this runs, and getChildAt in rows() and
		// tap() would then return null.
		shadowOf(list).populateItems();
		return list;
	}

	/** Each row as "name" with "/" after folders, checked against its icon. */
	private List<String> rows(FileManager fm) {
		ListView list = list(fm);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Reads which drawable resource the icon was made from, so a folder is told from a
			// file by its picture rather than by its name.
			int icon = shadowOf(((ImageView) row.findViewById(R.id.file_icon)).getDrawable()).getCreatedFromResId();
			String name = ((TextView) row.findViewById(R.id.file_textview01)).getText().toString();
			// For example, Music with the folder icon gives "Music/" and notes.txt with the unknow
			// icon gives "notes.txt". A row with any other icon gets "?" and so fails every
			// expected list.
			rows.add(name + (icon == R.drawable.folder ? "/" : icon == R.drawable.unknow ? "" : "?"));
		}
		return rows;
	}

	private void tap(FileManager fm, String name) {
		ListView list = list(fm);
		List<String> rows = rows(fm);
		// The lookup uses the encoded form, so a folder must be named with its slash, as in
		// "Music/".
		int i = rows.indexOf(name);
		assertTrue(name + " in " + rows, i >= 0);
		// performItemClick needs the row view, its position and the adapter's id for it, just as a
		// real tap supplies them.
		list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
	}

	private String path(FileManager fm) {
		return ((TextView) fm.findViewById(R.id.file_search_path)).getText().toString();
	}

	private void search(FileManager fm, String text) {
		((EditText) fm.findViewById(R.id.file_search_text)).setText(text);
		fm.findViewById(R.id.search_button).performClick();
	}

	@Test
	public void browseFoldersFirstAndOpenFile() throws Exception {
		card();
		FileManager fm = open();
		assertEquals(sd.getAbsolutePath(), path(fm));
		// Folders come first, in name order, and then files; .tg/ sorts ahead of Docs/.
		assertEquals(TOP, rows(fm));
		tap(fm, "Music/");
		assertEquals(List.of("Live/", "song.MP3"), rows(fm));
		tap(fm, "song.MP3");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Opening a file starts ACTION_VIEW on its file URI, with the type taken from the mapping
		// set in card().
		assertEquals(Uri.fromFile(new File(sd, "Music/song.MP3")), view.getData());
		assertEquals("audio/mpeg", view.getType());
	}

	@Test
	public void backGoesUpAndStopsAtSdCardTop() throws Exception {
		card();
		FileManager fm = open();
		tap(fm, "Music/");
		tap(fm, "Live/");
		assertEquals(List.of("live.mp3"), rows(fm));
		// The on-screen back control moves to the parent folder and updates both the path label
		// and the list.
		fm.findViewById(R.id.rel_back_filemanager).performClick();
		assertEquals(new File(sd, "Music").getAbsolutePath(), path(fm));
		assertEquals(List.of("Live/", "song.MP3"), rows(fm));
		fm.findViewById(R.id.rel_back_filemanager).performClick();
		assertEquals(TOP, rows(fm));
		fm.findViewById(R.id.rel_back_filemanager).performClick();
		// At the card's top, back does not leave the screen: it shows the back_to_root toast and
		// keeps the listing unchanged.
		assertEquals(fm.getString(R.string.back_to_root), ShadowToast.getTextOfLatestToast());
		assertEquals(TOP, rows(fm));
	}

	@Test
	public void searchFindsFilesUnderFolderIgnoringCase() throws Exception {
		card();
		FileManager fm = open();
		// The mixed-case term "Mp3" matches both "MP3" and "mp3". It also finds live.mp3 two
		// levels down, so the search walks subfolders.
		search(fm, "Mp3");
		assertEquals(List.of("song.MP3", "live.mp3"), rows(fm));
		tap(fm, "live.mp3");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(sd, "Music/Live/live.mp3")), view.getData());
	}

	@Test
	public void searchRefusesEmptyTextAndSaysNoHit() throws Exception {
		card();
		FileManager fm = open();
		// Text made only of spaces counts as empty and gets the please_input_keyword toast.
		search(fm, "  ");
		assertEquals(fm.getString(R.string.please_input_keyword), ShadowToast.getTextOfLatestToast());
		search(fm, "nothing");
		assertEquals(fm.getString(R.string.search_not_found), ShadowToast.getTextOfLatestToast());
		// A search with no hits only shows a toast and leaves the top listing in place.
		assertEquals(TOP, rows(fm));
	}

	@Test
	public void noSdCardSaysSoAndCloses() throws Exception {
		MiniBrowser browser = boot();
		// The state is changed after boot but before the menu click, so it is FileManager's own
		// start-up that finds no card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		browser.onClickPopupMenu(0, 4);
		FileManager fm = start(FileManager.class, nextStarted()).get();
		assertEquals(fm.getString(R.string.sdcarderror), ShadowToast.getTextOfLatestToast());
		assertTrue(fm.isFinishing());
		// The screen finishes before any list is built, so no view with the list id exists.
		assertNull(fm.findViewById(android.R.id.list));
	}
}
