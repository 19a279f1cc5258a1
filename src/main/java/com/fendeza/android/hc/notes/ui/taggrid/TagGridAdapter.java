/*
 * Groups every note from NotesManager by tag and feeds a grid in which each cell shows a tag and
 * the titles of its notes. update rebuilds the tag list from the manager and must be followed by
 * notifyDataSetChanged before the grid reflects it; getView only reads that list. For notes A
 * tagged work and home and B tagged work, update yields two cells, work with A and B and home with
 * A, and a note with no tags appears in none.
 */
package com.fendeza.android.hc.notes.ui.taggrid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.NotesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagGridAdapter extends BaseAdapter {

    private static final String TAG = "TagGridAdapter";

    /**
     * Reassigned from this adapter's context whenever a new row is inflated.
     */
    private LayoutInflater inflater = null;
    private Activity context = null;

    private List<TagItem> tagItems = new ArrayList<TagItem>();

    public TagGridAdapter(Activity context) {
	this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	View row = convertView;
	ViewHolder holder;
	if (row == null) {
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.tag_item, null);
	    holder = new ViewHolder(row);
	    row.setTag(holder);
	} else {
	    holder = (ViewHolder) row.getTag();
	}

	// A reused row whose tag holds no ViewHolder gets one here.
	if (row != null && holder == null) {
	    holder = new ViewHolder(row);
	    row.setTag(holder);
	}

	TagItem item = (TagItem) getItem(position);

	holder.getHeader().setText(item.tag);

	// The container is emptied first because a recycled row still holds the previous tag's title
	// views; one new TextView is added per note on each bind.
	ViewGroup container = (ViewGroup) holder.getBack();
	container.removeAllViews();
	for (DataItem di : item.items) {
	    TextView tv = new TextView(context);
	    tv.setText(di.getTitle());
	    container.addView(tv);
	}

	return row;
    }

    /**
     * Cell order follows HashMap key order and note order within a cell follows HashSet order, so
     * neither is sorted and both may change between updates; a tag listed twice on one note adds
     * that note once.
     */
    public void update() {
	Map<String, Set<DataItem>> itemsByTag = new HashMap<String, Set<DataItem>>();
	for (DataItem di : NotesManager.INSTANCE.getNotes()) {
	    for (String tag : di.getTags()) {
		if (!itemsByTag.containsKey(tag)) {
		    itemsByTag.put(tag, new HashSet<DataItem>());
		}

		itemsByTag.get(tag).add(di);
	    }
	}

	// Cleared and refilled in place so tags no longer used by any note drop out.
	tagItems.clear();

	for (String tag : itemsByTag.keySet()) {
	    TagItem ti = new TagItem();
	    ti.tag = tag;
	    ti.items = new ArrayList<DataItem>(itemsByTag.get(tag));
	    tagItems.add(ti);
	}

	itemsByTag.clear();
    }

    class TagItem {
	public String tag;
	public List<DataItem> items = new ArrayList<DataItem>();
    }

    /**
     * Finds each child on first request and caches it, so rebinding a recycled row skips repeated
     * findViewById calls.
     */
    class ViewHolder {
	private View base = null;
	private View back = null;
	private TextView header = null;
	private TextView dateTextView = null;
	private TextView detail = null;
	private TextView extraInfo = null;
	private View icon = null;
	private View bookmark = null;

	public ViewHolder(View base) {
	    this.base = base;
	}

	public View getBase() {
	    return this.base;
	}

	public View getBack() {
	    if (back == null) {
		back = base.findViewById(R.id.tag_container);
	    }
	    return back;
	}

	public View getBookmark() {
	    if (bookmark == null) {
		bookmark = base.findViewById(R.id.bookmark_small);
	    }
	    return bookmark;
	}

	public TextView getHeader() {
	    if (header == null) {
		header = (TextView) base.findViewById(R.id.tag_item_header);
	    }
	    return header;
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

    @Override
    public int getCount() {
	if (tagItems == null) {
	    update();
	}
	return tagItems.size();
    }

    @Override
    public Object getItem(int position) {
	if (tagItems == null) {
	    update();
	}
	return tagItems.get(position);
    }

    @Override
    public long getItemId(int position) {
	// Ids are positions, so they are not stable when update reorders the tags.
	return position;
    }

}
