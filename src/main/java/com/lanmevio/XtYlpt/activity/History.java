/*
 * Shows browsing history from DBHelperofHistory in four expandable groups. The user can tick rows
 * to delete, clear everything, or tap a row to reopen its address in MiniBrowser. The database
 * opens in onCreate and closes in onDestroy. prepareData rebuilds the adapter from four fresh
 * queries after each change and clears the ticks. selected is written by the row checkboxes and
 * handed to the helper by the delete button.
 */
package com.lanmevio.XtYlpt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevio.XtYlpt.activity.utils.DBHelperofHistory;

import java.util.HashMap;
import java.util.List;

/**
 * 历史记录：今天、本周、本月、全部
 */
public class History extends Activity {

	/**
	 * Indexed by group position, so the order must match the four lists passed to HistoryAdapter
	 * in prepareData.
	 */
	private static final String[] GROUPS = { "今天", "本周", "本月", "全部" };

	private DBHelperofHistory dbHelperofHistory;
	private ExpandableListView historylist;
	/** 纪录被选中的历史记录，键为记录的id */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		dbHelperofHistory = new DBHelperofHistory(this);
		// The helper stays open for the activity's whole life because every reload queries it
		// again.
		dbHelperofHistory.open();
		historylist = (ExpandableListView) findViewById(R.id.expandListofhistory);
		prepareData();

		findViewById(R.id.deleteofhistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unticking stores false rather than removing the key, so a map holding only false
				// entries counts as nothing selected.
				if (selected.containsValue(true)) {
					// The whole map, false entries included, goes to the helper. The lists are
					// then reloaded so removed rows disappear from every group.
					dbHelperofHistory.delete(selected);
					prepareData();
					Toast.makeText(History.this, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(History.this, "你没有选中要删除的历史记录！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.deleteallofhistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbHelperofHistory.deleteall();
				prepareData();
				Toast.makeText(History.this, "删除成功！", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.backofhistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 加载历史记录 */
	private void prepareData() {
		// Ticks are cleared because the new adapter draws every box unticked, and deleted ids must
		// not stay marked.
		selected.clear();
		historylist.setAdapter(new HistoryAdapter(dbHelperofHistory.getonedayHistorys(), dbHelperofHistory.getWeekHistorys(),
				dbHelperofHistory.getMonthHistory(), dbHelperofHistory.getAllHistory()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelperofHistory.close();
	}

	private final class HistoryAdapter extends BaseExpandableListAdapter {

		private List<HashMap<String, Object>>[] groups;

		/**
		 * The group count equals the number of lists passed in. It must not exceed GROUPS' length,
		 * since titles are looked up by the same index.
		 */
		HistoryAdapter(List<HashMap<String, Object>>... groups) {
			this.groups = groups;
		}

		public int getGroupCount() {
			return groups.length;
		}

		public int getChildrenCount(int groupPosition) {
			return groups[groupPosition].size();
		}

		public Object getGroup(int groupPosition) {
			return GROUPS[groupPosition];
		}

		public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
			return groups[groupPosition].get(childPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Child ids are only positions within a group, so they repeat across groups; hasStableIds
		 * reports false to match.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_group_row, null);
			}
			((TextView) convertView.findViewById(R.id.group_title)).setText(GROUPS[groupPosition]);
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_child_row_history, null);
			}
			final HashMap<String, Object> history = getChild(groupPosition, childPosition);
			// Ticks are keyed by this record id, not by row position, so the state survives row
			// reuse.
			final Integer id = (Integer) history.get("id");
			((TextView) convertView.findViewById(R.id.child_title)).setText((String) history.get("title"));
			((TextView) convertView.findViewById(R.id.child_url)).setText((String) history.get("address"));
			// finish only takes effect after this handler returns, so the intent below is still
			// started.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(History.this, MiniBrowser.class);
					intent.putExtra("url", (String) history.get("address"));
					startActivity(intent);
				}
			});
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_history);
			// The old listener is removed first. Otherwise setChecked on a reused row would write
			// this row's state under the previous row's id.
			checkBox.setOnCheckedChangeListener(null);
			// get returns null for ids never ticked; Boolean.TRUE.equals turns that into false
			// instead of an unboxing error.
			checkBox.setChecked(Boolean.TRUE.equals(selected.get(id)));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selected.put(id, isChecked);
				}
			});
			return convertView;
		}
	}
}
