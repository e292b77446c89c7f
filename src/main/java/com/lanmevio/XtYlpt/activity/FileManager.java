/*
 * Browses external storage, starting at its root. open lists a folder as two FileSearchFilter
 * passes, each sorted, with the FileSearchFilter(true) entries placed ahead of the
 * FileSearchFilter("") entries. search gathers name matches in the current folder and then
 * recurses through the entries of the first kind. open and search both go through show, which
 * replaces files and redraws the adapter. current records the folder on screen for back and
 * search. Tapping a folder opens it; tapping a file starts a view intent typed from its extension.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.utils.FileSearchFilter;
import com.lanmevio.XtYlpt.activity.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SD卡文件浏览：先列文件夹再列文件，可按名称搜索当前目录下的文件
 */
public class FileManager extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	MiniBrowser miniBrowser;
	private File root;
	private File current;
	private List<File> files = new ArrayList<File>();
	private EditText searchText;
	private TextView searchPath;
	private FileAdapter adapter = new FileAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// sdcard returns null unless storage is mounted; returning here also skips setContentView,
		// so no view lookups run.
		root = SystemUtils.sdcard();
		if (root == null) {
			Toast.makeText(this, R.string.sdcarderror, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.file_layout);
		miniBrowser = new MiniBrowser();
		miniBrowser.setBrightness(this, MiniBrowser.nprogress);
		ListView fileList = (ListView) findViewById(android.R.id.list);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(this);
		searchText = (EditText) findViewById(R.id.file_search_text);
		searchPath = (TextView) findViewById(R.id.file_search_path);
		findViewById(R.id.search_button).setOnClickListener(this);
		findViewById(R.id.rel_back_filemanager).setOnClickListener(this);
		open(root);
	}

	/** 列出文件夹内容，文件夹在前 */
	private void open(File folder) {
		// current is where the back button and search start from, so it follows every folder
		// opened.
		current = folder;
		searchPath.setText(folder.getAbsolutePath());
		List<File> list = sorted(folder.listFiles(new FileSearchFilter(true)));
		list.addAll(sorted(folder.listFiles(new FileSearchFilter(""))));
		show(list);
	}

	private List<File> sorted(File[] found) {
		// File.listFiles returns null when the path cannot be listed; that case becomes an empty
		// list instead of a NullPointerException.
		List<File> list = found == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(found));
		// File orders by pathname, so entries of one folder come out in name order.
		Collections.sort(list);
		return list;
	}

	/**
	 * files is replaced rather than edited before the redraw. onItemClick indexes the same list,
	 * so a tapped position matches the row shown.
	 */
	private void show(List<File> list) {
		files = list;
		adapter.notifyDataSetChanged();
	}

	/** 在文件夹及其子文件夹中查找名称含关键字的文件 */
	private void search(File folder, String name, List<File> found) {
		// A folder's own matches are added before those of its subfolders, giving a depth-first
		// order. Example: with matches a/x and a/b/x, searching from a yields a/x and then a/b/x.
		found.addAll(sorted(folder.listFiles(new FileSearchFilter(name))));
		for (File child : sorted(folder.listFiles(new FileSearchFilter(true)))) {
			search(child, name, found);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rel_back_filemanager) {
			// Back stops at root with a hint, so it cannot climb above the storage folder the
			// browser started in.
			if (current.equals(root)) {
				Toast.makeText(this, R.string.back_to_root, Toast.LENGTH_SHORT).show();
			} else {
				open(current.getParentFile());
			}
		} else if (v.getId() == R.id.search_button) {
			String name = searchText.getText().toString().trim();
			if (name.length() == 0) {
				Toast.makeText(this, R.string.please_input_keyword, Toast.LENGTH_SHORT).show();
				return;
			}
			List<File> found = new ArrayList<File>();
			search(current, name, found);
			// An empty result keeps the current listing. A non-empty result replaces it and stays
			// until a folder is opened again.
			if (found.isEmpty()) {
				Toast.makeText(this, R.string.search_not_found, Toast.LENGTH_SHORT).show();
			} else {
				show(found);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = files.get(position);
		if (file.isDirectory()) {
			open(file);
			return;
		}
		// lastIndexOf gives -1 when the name has no dot, so the whole name is taken: "Song.MP3"
		// gives "mp3" and "README" gives "readme".
		String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		startActivity(intent);
	}

	/**
	 * Holds no data of its own and reads the activity's files on every call, so only show should
	 * change what it draws.
	 */
	private final class FileAdapter extends BaseAdapter {

		public int getCount() {
			return files.size();
		}

		public Object getItem(int position) {
			return files.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows need no clearing because each call sets both the icon and the name.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.simple_list_item_small, null);
			}
			File file = files.get(position);
			((ImageView) convertView.findViewById(R.id.file_icon)).setImageResource(file.isDirectory() ? R.drawable.folder : R.drawable.unknow);
			((TextView) convertView.findViewById(R.id.file_textview01)).setText(file.getName());
			return convertView;
		}
	}
}
