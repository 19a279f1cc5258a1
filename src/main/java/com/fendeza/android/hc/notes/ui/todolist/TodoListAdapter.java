package com.fendeza.android.hc.notes.ui.todolist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.Settings;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormatter;

public class TodoListAdapter extends BaseAdapter {

    private DateTimeFormatter monthAndYear;
    private Todo todo = new Todo();
    private LayoutInflater inflater = null;
    private ListView listView = null;
    private boolean strikethrough = false;
    private Activity context = null;
    /**
     * Taken again on every bind. The 24-hour check measures from this moment.
     */
    private DateTime currentTime;

    public TodoListAdapter(Activity context) {
	this.context = context;
	currentTime = new DateTime();
    }

    public void setTodo(Todo todo) {
	this.todo = todo;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	strikethrough = Settings.INSTANCE.useStrikethrough(context);
	currentTime = new DateTime();
	View row = convertView;
	ViewHolder holder;
	if (row == null) {
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.todo_item, null);
	    holder = new ViewHolder(row);
	    row.setTag(holder);
	} else {
	    holder = (ViewHolder) row.getTag();
	}

	TodoItem item = (TodoItem) getItem(position);

	holder.getTitle().setText(item.getTitle());
	holder.getDetail().setText(item.getDescription());
	// The strike flag and icon visibility are set in both branches because recycled rows keep the
	// previous item's state; the title's other paint flags stay. In strikethrough mode done titles
	// are struck and the icon stays hidden. Otherwise the icon marks done items.
	int paintFlags = holder.getTitle().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
	if (strikethrough) {
	    holder.getTitle().setPaintFlags(item.isDone() ? paintFlags | Paint.STRIKE_THRU_TEXT_FLAG : paintFlags);
	    holder.getIcon().setVisibility(View.INVISIBLE);
	} else {
	    holder.getTitle().setPaintFlags(paintFlags);
	    holder.getIcon().setVisibility(item.isDone() ? View.VISIBLE : View.INVISIBLE);
	}

	// A null due time hides both the date text and its icon with GONE, so the row takes no space
	// for them; rows with a due time show both again.
	DateTime dueDate = item.getDueTime();
	if (dueDate != null) {
	    holder.getExtraInfo().setVisibility(View.VISIBLE);
	    holder.getDueDateIcon().setVisibility(View.VISIBLE);
	    int flags = 0;
	    // Date and time with the year and an abbreviated month name.
	    flags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
	    flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;

	    holder.getExtraInfo().setText(DateUtils.formatDateTime(context, dueDate.getMillis(), flags));
	    holder.getExtraInfo().setTextColor(getDateTimeTextColor(item));
	} else {
	    holder.getExtraInfo().setVisibility(View.GONE);
	    holder.getDueDateIcon().setVisibility(View.GONE);
	}

	return row;
    }

    /**
     * Only called with a non-null due time. Done items always get the default color; open items
     * past due get the overdue color; open items due within 24 whole hours of currentTime get the
     * due-soon color; all others get the default.
     */
    private int getDateTimeTextColor(TodoItem item) {
	if (!item.isDone()) {
	    if (item.getDueTime().isBeforeNow()) {
		return Color.parseColor("#990404");
	    } else {
		// hoursBetween truncates, so a due time 23 h 59 min away gives 23 and counts as due soon,
		// while 24 h 30 min gives 24 and does not.
		if (Hours.hoursBetween(currentTime, item.getDueTime()).getHours() < 24) {
		    return Color.parseColor("#bb6611");
		}
	    }
	}
	return Color.parseColor("#555566");
    }

    @Override
    public int getCount() {
	return todo.getTodos().size();
    }

    @Override
    public Object getItem(int position) {
	return todo.getTodoItem(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /**
     * Stored for callers through getListView; binding here does not use it.
     */
    public void setListView(ListView listView) {
	this.listView = listView;
    }

    public ListView getListView() {
	return this.listView;
    }

    /**
     * Each child is looked up once per row and cached, so recycled rows skip findViewById on later
     * binds.
     */
    class ViewHolder {

	private View base = null;
	private View back = null;
	private TextView title = null;
	private TextView detail = null;
	private TextView extraInfo = null;
	private View icon = null;
	private View dueDateIcon = null;

	public ViewHolder(View base) {
	    this.base = base;
	}

	public View getBase() {
	    return this.base;
	}

	public View getBack() {
	    if (back == null) {
		back = base.findViewById(R.id.note_back);
	    }
	    return back;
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

	public View getDueDateIcon() {
	    if (dueDateIcon == null) {
		dueDateIcon = base.findViewById(R.id.dueDateImage);
	    }
	    return dueDateIcon;
	}
    }
}
