package com.fendeza.android.hc.notes.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;
import com.fendeza.android.hc.notes.ui.todolist.TodoListAdapter;

import java.util.Observer;

public class TodoItemListFragment extends Fragment implements
		OnItemClickListener, OnItemLongClickListener {

	private EditText fastEdit = null;
	private TodoListAdapter adapter;
	private ListView todoItemList = null;
	private Todo todo = new Todo();
	private Observer observer;
	private TodoFragment todoFragment = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

		// adapter stays null until onCreateView has run.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View base = inflater.inflate(R.layout.todo_item_list_container, null);

		fastEdit = (EditText) base.findViewById(R.id.fastEdit);
		adapter = new TodoListAdapter(getActivity());

		todoItemList = (ListView) base.findViewById(R.id.todoItemsList);
		todoItemList.setAdapter(adapter);
		// With no divider drawable, the 10 pixel height only leaves a gap between rows.
		todoItemList.setDivider(null);
		todoItemList.setDividerHeight(10);

		todoItemList.setOnItemClickListener(this);
		todoItemList.setOnItemLongClickListener(this);

		// The multi-line flag lets Enter put a newline into the text, and the watcher below treats
		// that newline as "submit".
		fastEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		fastEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				parseTextChange(s);
			}

			// "title / description" followed by a newline adds a new item
			private void parseTextChange(Editable s) {
				// Fires once the text holds a newline after at least one character. The newline
				// is dropped wherever the cursor put it, e.g. "Milk / 2 liters\n" gives title
				// "Milk" and description "2 liters".
				if (s.length() > 1 && s.toString().contains("\n")) {
					String content = s.toString().replaceFirst("\n", "");

					if (content.contains("/")) {
						// Only the first slash splits, so "A/B/C" gives title "A" and description
						// "B/C".
						int firstSplit = content.indexOf("/");

						String title = content.substring(0, firstSplit);

						String description = content.substring(firstSplit + 1,
								content.length());

						// Only the spaces touching the slash are trimmed; leading spaces of the
						// title and trailing spaces of the description stay.
						while (title.endsWith(" ")) {
							title = title.substring(0, title.length() - 1);
						}
						while (description.startsWith(" ")) {
							description = description.substring(1,
									description.length());
						}

						addTodoItem(title, description);
					} else {
						// Without a slash the whole line becomes the title and the description is
						// empty.
						addTodoItem(content, "");
					}

					// Clearing fires afterTextChanged again with empty text, which the length
					// check ignores, so the item is added once.
					fastEdit.setText("");
				}
			}

		});

		return base;
	}

	public void setTodo(Todo t) {

		if (t == null)
			return;

		todo = t;

		if (adapter != null) {
			adapter.setTodo(t);
			adapter.notifyDataSetChanged();
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		TodoItem ti = todo.getTodoItem(position);

		todoFragment.showTodoItemEditFor(ti);
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}

	public Observer getObserver() {
		return observer;
	}

	public void addTodoItem(String title, String description) {

		// addTodo returns the new item, so its title and description are set in one chain.
		todo.addTodo().setTitle(title).setDescription(description);
		adapter.notifyDataSetInvalidated();
		if (observer != null) {
			observer.update(null, new TodoItemUpdate());
		}

		// Runs after the observer has been told, for every add.
		NotesManager.INSTANCE.updateAll();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		todo.getTodoItem(position).toggleDoneStatus();
		todo.changed();
		adapter.notifyDataSetInvalidated();

		if (observer != null) {
			observer.update(null, new TodoItemUpdate());
		}

		NotesManager.INSTANCE.updateAll();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	public void setTodoFragment(TodoFragment todoFragment) {
		this.todoFragment = todoFragment;
	}

	public TodoFragment getTodoFragment() {
		return todoFragment;
	}

	/**
	 * Uses notifyDataSetInvalidated, while reload uses notifyDataSetChanged; both do nothing
	 * before onCreateView.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
	}

	public void reload() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void resetEditor() {
		// Needs onCreateView to have run, since fastEdit is null before that.
		fastEdit.setText("");
	}

	public void notifyDataSetInvalidated() {
		adapter.notifyDataSetInvalidated();
	}

}
