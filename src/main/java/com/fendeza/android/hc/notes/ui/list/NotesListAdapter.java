/*
 * Supplies the rows of the notes list. data is a cached list from NotesManager narrowed by
 * currentFilter. getCount and getDataItem rebuild it whenever it is null or the manager's inserted
 * flag is set, and refreshData clears that flag. getView binds each row through a ViewHolder,
 * choosing the icon colour and background by item type and by the row's checked state in listView.
 * Manager callbacks post notifyDataSetChanged onto the UI thread through the fragment's activity
 * and do nothing while no fragment or activity is attached; onItemAdded also selects the new item.
 */
package com.fendeza.android.hc.notes.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.helper.DurationConverter;
import com.fendeza.android.hc.notes.helper.StringUtils;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.DataItemType;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.NotesManagerObserver;
import com.fendeza.android.hc.notes.model.Todo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists NotesManager items filtered by currentFilter. It registers as a manager observer when
 * constructed, and NotesListFragment removes it when destroyed.
 */
public class NotesListAdapter extends BaseAdapter implements
		NotesManagerObserver {

	private static final String TAG = "NotestListAdapter";

	/**
	 * Re-fetched for each new row from this adapter's context.
	 */
	private LayoutInflater inflater = null;

	private Activity context = null;
	private NotesListFragment notesList = null;
	private ListView listView = null;
	/**
	 * Starts as ALL, so everything is shown until setFilter is called.
	 */
	private NotesListFragment.ListFilter currentFilter = NotesListFragment.ListFilter.ALL;
	/**
	 * null means the cache must be rebuilt on the next read.
	 */
	private List<DataItem> data = null;
	/**
	 * Reused by refreshData whenever the filter is CRITERIA.
	 */
	private String lastCriteria = "";

	public NotesListAdapter(Activity c) {
		context = c;

		NotesManager.INSTANCE.addObserver(this);
	}

	public void setFilter(NotesListFragment.ListFilter f) {
		currentFilter = f;
		data = null; // Trigger refresh
		refreshData();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.list_item, null);

			holder = new ViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Covers a recycled row whose tag holds no ViewHolder.
		if (row != null && holder == null) {
			holder = new ViewHolder(row);
			row.setTag(holder);
		}

		// null when position is past the end of data, and the row is then returned unfilled.
		DataItem item = getDataItem(position);

		if (item != null) {

			Resources r = context.getResources();
			// Builds "<updated label>: <time-since phrase>" from string resources, using the
			// item's last update date.
			String description = new StringBuilder(
					r.getString(R.string.todolist_updated)).append(":")
					.append(" ")
					.append(r.getString(DurationConverter.INSTANCE
							.getMeaningOfTimeSinceResource(item
									.getDateLastUpdate()))).toString();

			holder.getTitle().setText(StringUtils.toEllipsis(item.getTitle(), 20, 0));
			holder.getDetail().setText(description);
			holder.getBookmark().setVisibility(
					item.isBookmarked() ? View.VISIBLE : View.GONE);

			String info = "";

			switch (item.getType()) {
			case NOTE:
				holder.getExtraInfo().setText(item.getExtraInfo());
				holder.getIcon().setBackgroundColor(Color.parseColor("#fef3bd"));
				// listView must be set before rows are drawn; a checked row gets the selected
				// background.
				holder.getBack()
						.setBackgroundResource(
								listView.isItemChecked(position) ? R.drawable.note_back_selected
										: R.drawable.note_back);
				break;
			case TODO:
				Todo t = (Todo) item;

				if (t.getTodoItemCount() == 0) {
					info = "";
				} else {
					info = t.getCompletedCount() + "/" + t.getTodoItemCount()
							+ " " + r.getString(R.string.todolist_done);
				}

				holder.getExtraInfo().setText(info);

				holder.getIcon().setBackgroundColor(Color.parseColor("#bdf3bd"));
				holder.getBack()
						.setBackgroundResource(
								listView.isItemChecked(position) ? R.drawable.todo_back_selected
										: R.drawable.note_back);

				break;

			default:
				Log.v("Beautiful Notes", "No Type found");
			}

		}

		return row;
	}

	public int getCount() {
		// The inserted flag forces a rebuild even when a cached list exists.
		if (data == null || NotesManager.INSTANCE.isInserted()) {
			refreshData();
		}

		return data.size();
	}

	public void refreshData() {
		switch (currentFilter) {
		case ALL:
			data = NotesManager.INSTANCE.getNotes();
			break;
		case NOTES:
			data = filterOnlyNotes(NotesManager.INSTANCE.getNotes());
			break;
		case TODOS:
			data = filterOnlyTodos(NotesManager.INSTANCE.getNotes());
			break;
		case CRITERIA:
			// Reruns the last search; setFilterCriteria assigns data itself.
			setFilterCriteria(lastCriteria);
			break;
		}

		// Cleared so the next getCount or getDataItem does not rebuild again.
		NotesManager.INSTANCE.setInserted(false);

	}

	private List<DataItem> filterOnlyNotes(List<DataItem> notes) {
		List<DataItem> filtered = new ArrayList<DataItem>();
		for (DataItem item : notes) {
			if (item instanceof Note) {
				filtered.add(item);
			}
		}

		return filtered;
	}

	private List<DataItem> filterOnlyTodos(List<DataItem> notes) {
		List<DataItem> filtered = new ArrayList<DataItem>();
		for (DataItem item : notes) {
			if (item instanceof Todo) {
				filtered.add(item);
			}
		}

		return filtered;
	}

	private DataItem getDataItem(int position) {
		if (data == null || NotesManager.INSTANCE.isInserted()) {
			refreshData();
		}

		return position < data.size() ? data.get(position) : null;
	}

	public Object getItem(int position) {
		return getDataItem(position);
	}

	/**
	 * The id is the position, so it changes whenever the filtered list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches each child view of one row after its first findViewById lookup.
	 */
	class ViewHolder {
		private View base = null;
		private View back = null;
		private TextView title = null;
		private TextView detail = null;
		private TextView extraInfo = null;
		private View icon = null;
		private View bookmark = null;

		public ViewHolder(View base) {
			this.base = base;
		}

		public View getBase() {
			return base;
		}

		public View getBack() {
			if (back == null) {
				back = base.findViewById(R.id.note_back);
			}

			return back;
		}

		public View getBookmark() {
			if (bookmark == null) {
				bookmark = base.findViewById(R.id.bookmark_small);
			}

			return bookmark;
		}

		public TextView getTitle() {
			if (title == null) {
				title = (TextView) base.findViewById(R.id.title);
			}

			return title;
		}

		public TextView getDetail() {
			if (detail == null) {
				detail = (TextView) base.findViewById(R.id.detailsLine);
			}

			return detail;
		}

		public TextView getExtraInfo() {
			if (extraInfo == null) {
				extraInfo = (TextView) base.findViewById(R.id.extraInfo);
			}

			return extraInfo;
		}

		public View getIcon() {
			if (icon == null) {
				icon = base.findViewById(R.id.icon);
			}

			return icon;
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListView getListView() {
		return listView;
	}

	public void onItemAdded(final DataItem item) {
		if (notesList != null && notesList.getActivity() != null) {
			// Redraws first, then asks the fragment to select the new item.
			notesList.getActivity().runOnUiThread(new Runnable() {

				public void run() {

					notifyDataSetChanged();

					Log.v(TAG, "selecting item " + item.getId());
					notesList.selectItem(item);
				}
			});

		}
	}

	public void onItemRemoved(DataItem item) {

		if (notesList != null && notesList.getActivity() != null) {
			notesList.getActivity().runOnUiThread(new Runnable() {

				public void run() {

					notifyDataSetChanged();
				}
			});

		}

	}

	/**
	 * Returns the index within the current filtered data, not within the full manager list, e.g. 2
	 * for the third shown item. Items are matched by id. Returns -1 for null or when no item
	 * matches. data must already be loaded.
	 */
	public int findPositionOf(DataItem n) {

		if (n != null) {
			int i = 0;
			List<DataItem> list = new ArrayList<DataItem>();

			// Iterates over a copy of the cached list.
			list.addAll(data);

			for (DataItem dataItem : list) {
				if (dataItem.getId().equals(n.getId())) {
					return i;
				}
				i++;
			}
		}

		return -1;
	}

	public void setNotesList(NotesListFragment notesList) {
		this.notesList = notesList;
	}

	public NotesListFragment getNotesList() {
		return notesList;
	}

	public void onUpdateAll() {
		if (notesList != null && notesList.getActivity() != null) {
			notesList.getActivity().runOnUiThread(new Runnable() {

				public void run() {

					notifyDataSetChanged();
				}
			});

		}
	}

	/**
	 * The cached list itself, or null before the first refresh.
	 */
	public List<DataItem> getData() {
		return data;
	}

	/**
	 * Keeps every manager item whose matchesDetails accepts the criteria, in manager order. It
	 * does not notify the list, so the caller must.
	 */
	public void setFilterCriteria(String criteria) {
		this.lastCriteria = criteria;

		List<DataItem> filtered = new ArrayList<DataItem>();

		List<DataItem> notes = NotesManager.INSTANCE.getNotes();

		for (DataItem note : notes) {
			if (note.matchesDetails(criteria)) {
				filtered.add(note);
			}
		}

		data = filtered;
	}
}
