/*
 * Shows NotesManager's notes in a single-choice list through a NotesListAdapter and reports list
 * events to one Observer set by the host. The adapter is built in onActivityCreated, so every
 * other method needs that callback to have run first. A tap checks the row, keeps its position for
 * saved state and sends a NotesItemSelected carrying that position. A long press asks for
 * confirmation, removes the item and moves the check.
 */
package com.fendeza.android.hc.notes.ui.list;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.NotesManager;

import java.util.List;
import java.util.Observer;

public class NotesListFragment extends ListFragment {
    public enum ListFilter {
	ALL, NOTES, TODOS, CRITERIA
    }

    private static final String TAG = "NotesListFragment";

    private int mCategory = 0;
    /**
     * Last tapped position, saved under "listPosition"; deletion and selectItem move the check
     * without updating it.
     */
    private int mCurPosition = 0;

    private Observer listObserver = null;
    private NotesListAdapter adapter;
    private NotesManager nm = NotesManager.INSTANCE;

    public NotesListFragment() {
    }

    public void delete(final int pos) {
	final DataItem dataItem = (DataItem) adapter.getItem(pos);

	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setMessage(
		getActivity().getResources().getString(R.string.delete) + " \"" + dataItem.getTitle() + "\"?")
		.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			// Removal runs here on the UI thread, which the list reads, so the list is notified
			// once the item is gone.
			NotesManager.INSTANCE.remove(dataItem);
			adapter.notifyDataSetChanged();
			// Keeps a row checked after removal: if 3 rows drop to 2, deleting position 0 checks
			// position 0 (the next item) and deleting position 2 checks position 1; when no rows
			// remain nothing is checked.
			if (pos < adapter.getCount()) {
			    selectPosition(pos);
			} else if (adapter.getCount() > 0) {
			    selectPosition(pos - 1);
			}
		    }
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		    }
		});
	AlertDialog alert = builder.create();
	alert.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	if (savedInstanceState != null) {
	    // Restore last state for checked position.
	    mCategory = savedInstanceState.getInt("category");
	    mCurPosition = savedInstanceState.getInt("listPosition");
	}

	adapter = new NotesListAdapter(getActivity());
	adapter.setListView(getListView());
	adapter.setNotesList(this);
	setListAdapter(adapter);
	final ListView lv = getListView();
	lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	// A null divider with a height of 3 leaves a blank gap between rows; setDivider resets the
	// height, so the height must be set after it.
	lv.setDivider(null);
	lv.setDividerHeight(3);
	// Checks the restored position, or 0 on a fresh start.
	selectPosition(mCurPosition);

	lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	    @Override
	    public boolean onItemLongClick(AdapterView<?> av, View v, final int pos, long id) {
		NotesListFragment.this.delete(pos);
		// Returning true consumes the long press so no ordinary click follows it.
		return true;
	    }
	});

	getActivity().getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// The adapter registered itself with the manager, which outlives this screen.
	NotesManager.INSTANCE.removeObserver(adapter);
    }

    public void filter(ListFilter filter) {
	adapter.setFilter(filter);
	adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
	this.getListView().setItemChecked(position, true);
	mCurPosition = position;
	// The update carries a null Observable and uses the list position, not a note id, as the id;
	// with no observer a tap only checks the row.
	if (listObserver != null) {
	    NotesItemSelected nis = new NotesItemSelected();
	    nis.id = position;
	    Log.v("Notes", "updating: ");
	    listObserver.update(null, nis);
	}
    }

    public void selectPosition(int position) {
	this.getListView().setItemChecked(position, true);
    }

    public void refreshList() {
	adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putInt("listPosition", mCurPosition);
	outState.putInt("category", mCategory);
    }

    public void setListObserver(Observer listObserver) {
	this.listObserver = listObserver;
    }

    public Observer getListObserver() {
	return this.listObserver;
    }

    public void reload() {
	adapter.notifyDataSetInvalidated();
    }

    /**
     * A negative position means the adapter does not show the item, and nothing happens; unlike a
     * tap, the saved position stays as it was.
     */
    public void selectItem(DataItem n) {
	final int p = adapter.findPositionOf(n);
	if (p >= 0) {
	    getListView().setItemChecked(p, true);
	    NotesItemSelected nis = new NotesItemSelected();
	    nis.id = p;
	    listObserver.update(null, nis);
	}
    }

    public List<DataItem> getDisplayedNotes() {
	return adapter.getData();
    }

    public DataItem getItem(int selectedNote) {
	return (DataItem) adapter.getItem(selectedNote);
    }

    /**
     * Filter and criteria are both set before the one refresh, so the list redraws once with the
     * new criteria.
     */
    public void filterBy(String criteria) {
	adapter.setFilter(ListFilter.CRITERIA);
	adapter.setFilterCriteria(criteria);
	adapter.notifyDataSetChanged();
    }

    private class DeleteFilesTask extends AsyncTask<DataItem, Void, Boolean> {
	@Override
	protected Boolean doInBackground(DataItem... notes) {
	    NotesManager.INSTANCE.remove(notes[0]);
	    return true;
	}

	@Override
	protected void onProgressUpdate(Void... nothing) {
	}

	@Override
	protected void onPostExecute(final Boolean success) {
	}
    }

    /**
     * Matches by identity, not equals, over the adapter's current data; for data [a, b, c] and
     * item b it returns 1, and it returns -1 when the item is absent.
     */
    public int getPositionForItem(DataItem item) {
	int i = 0;
	for (DataItem other : adapter.getData()) {
	    if (item == other) {
		return i;
	    } else {
		i++;
	    }
	}
	return -1;
    }
}
