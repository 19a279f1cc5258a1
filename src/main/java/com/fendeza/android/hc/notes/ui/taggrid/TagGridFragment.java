/*
 * Hosts the tag grid: the inflated tag_grid layout is itself the GridView, and its adapter is
 * rebuilt from NotesManager and redrawn on every resume or update call.
 */
package com.fendeza.android.hc.notes.ui.taggrid;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fendeza.android.hc.notes.R;

public class TagGridFragment extends Fragment {

    private static final String TAG = "TagGridFragment";
    private GridView gridView = null;
    private TagGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.tag_grid, null);
	adapter = new TagGridAdapter(getActivity());
	gridView = (GridView) view;
	gridView.setAdapter(adapter);
	return view;
    }

    @Override
    public void onResume() {
	super.onResume();
	// Tags may have changed while the screen was away, so the grid is told too.
	update();
    }

    /**
     * Rebuilding must come before the notify, or the grid redraws the old tag list.
     */
    public void update() {
	adapter.update();
	adapter.notifyDataSetChanged();
    }
}
