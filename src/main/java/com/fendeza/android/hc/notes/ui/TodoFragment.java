package com.fendeza.android.hc.notes.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.helper.StringUtils;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;

import java.util.Observer;

/**
 * Todo list editor: title, tags and bookmark of the list, its items (TodoItemListFragment) and the
 * editor of one item (EditTodoFragment) beside them.
 */
public class TodoFragment extends Fragment {

	private Todo todo = new Todo();
	private EditText title = null;
	private TextView tagView = null;
	private View tagEdit = null;
	private EditText tagEditEdit = null;
	private View bookmark1 = null;
	private View bookmark2 = null;
	private View editor = null;

	private TodoItemListFragment list = new TodoItemListFragment();
	private EditTodoFragment editTodoFragment = new EditTodoFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.todo_view, null);
		title = (EditText) view.findViewById(R.id.noteHeader);
		tagView = (TextView) view.findViewById(R.id.tagView);
		tagEdit = view.findViewById(R.id.tagEdit);
		tagEditEdit = (EditText) view.findViewById(R.id.tagEditEdit);
		bookmark1 = view.findViewById(R.id.bookmarkView1);
		bookmark2 = view.findViewById(R.id.bookmarkView2);
		editor = view.findViewById(R.id.todoPager);

		list.setTodoFragment(this);
		list.setObserver((Observer) getActivity());
		editTodoFragment.setList(list);
		editTodoFragment.setTodoFragment(this);
		getChildFragmentManager().beginTransaction().add(R.id.note_list_container, list)
				.add(R.id.todoPager, editTodoFragment).commit();

		title.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals(todo.getTitle())) {
					todo.setTitle(s.toString());
					todo.changed();
					NotesManager.INSTANCE.updateAll();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		tagView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tagEditEdit.setText(todo.getTagsAsString());
				tagEdit.setVisibility(View.VISIBLE);
				tagEditEdit.requestFocus();
			}
		});
		// Enter sets the tags and closes the tag editor.
		tagEditEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
					todo.setTagsFromString(s.toString().trim());
					todo.changed();
					tagView.setText(StringUtils.toEllipsis(todo.getTagsAsString(), 50, 0));
					tagEdit.setVisibility(View.GONE);
					NotesManager.INSTANCE.updateAll();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		View.OnClickListener bookmark = new View.OnClickListener() {
			public void onClick(View v) {
				todo.setBookmarked(!todo.isBookmarked());
				todo.changed();
				showBookmark();
				NotesManager.INSTANCE.sort();
			}
		};
		bookmark1.setOnClickListener(bookmark);
		bookmark2.setOnClickListener(bookmark);
		return view;
	}

	private void showBookmark() {
		bookmark1.setVisibility(todo.isBookmarked() ? View.GONE : View.VISIBLE);
		bookmark2.setVisibility(todo.isBookmarked() ? View.VISIBLE : View.GONE);
	}

	public void setTodo(Todo t) {
		todo = t;
		title.setText(t.getTitle());
		tagView.setText(StringUtils.toEllipsis(t.getTagsAsString(), 50, 0));
		tagEdit.setVisibility(View.GONE);
		showBookmark();
		list.setTodo(t);
		hideTodoItemEdit();
	}

	public void showTodoItemEditFor(TodoItem todoItem) {
		editTodoFragment.setTodo(todo);
		editTodoFragment.setTodoItem(todoItem);
		editor.setVisibility(View.VISIBLE);
	}

	public void hideTodoItemEdit() {
		editor.setVisibility(View.GONE);
		list.refresh();
	}

	public EditTodoFragment getEditTodoFragment() {
		return editTodoFragment;
	}
}
