package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;
import com.fendeza.android.hc.notes.ui.EditTodoActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TodoTest extends NotesTestBase {

	private static View todoView(Notes notes) {
		return notes.findViewById(R.id.todoFragment);
	}

	private static ListView items(Notes notes) {
		return (ListView) todoView(notes).findViewById(R.id.todoItemsList);
	}

	private static Todo loadedTodo() {
		return (Todo) NotesManager.INSTANCE.getNotes().get(0);
	}

	private static void fastEntry(Notes notes, String text) {
		EditText fastEdit = (EditText) todoView(notes).findViewById(R.id.fastEdit);
		fastEdit.setText(text);
		// The trailing newline submits the text as one item; idle() lets the list update before
		// the caller counts items.
		fastEdit.append("\n");
		idle();
	}

	private static void pickDateAndTime(View editor, int year, int month, int day, int hour, int minute) {
		find(editor, "Date").performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months here are zero-based as in DatePicker, so month 4 passed in is asserted later as
		// month 5 of a Joda DateTime.
		date.updateDate(year, month, day);
		// Confirming the date dialog before clicking Time makes getLatestDialog return the time
		// dialog next.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		find(editor, "Time").performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Restarts the app and opens the todo list, as a user does. */
	private Notes reopen() {
		Notes notes = restart();
		ListView list = (ListView) notes.findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);
		idle();
		return notes;
	}

	@Test
	public void fastEntryLongPressAndEditorSurviveRestart() {
		Notes notes = launch();
		create(notes, "Todo list");
		// Text after " / " becomes the description: "Milk / 2 liters" gives title "Milk" and
		// description "2 liters". Without a slash the description is empty, as the Bread check
		// shows.
		fastEntry(notes, "Milk / 2 liters");
		fastEntry(notes, "Bread");
		fastEntry(notes, "Paper");
		assertEquals(3, items(notes).getAdapter().getCount());
		TodoItem milk = (TodoItem) items(notes).getAdapter().getItem(0);
		assertEquals("Milk", milk.getTitle());
		assertEquals("2 liters", milk.getDescription());
		assertEquals("", ((TodoItem) items(notes).getAdapter().getItem(1)).getDescription());
		((EditText) todoView(notes).findViewById(R.id.noteHeader)).setText("Groceries");
		todoView(notes).findViewById(R.id.tagView).performClick();
		EditText tags = (EditText) todoView(notes).findViewById(R.id.tagEditEdit);
		tags.append("food, week\n");
		todoView(notes).findViewById(R.id.bookmarkView1).performClick();
		// The header, tags and bookmark get no explicit save; they are only checked after reopen,
		// so they must reach storage on their own.
		notes = reopen();
		assertEquals("Groceries", loadedTodo().getTitle());
		assertEquals("food, week", ((TextView) todoView(notes).findViewById(R.id.tagView)).getText().toString());
		assertTrue(loadedTodo().isBookmarked());

		// long press marks Bread done
		items(notes).getOnItemLongClickListener().onItemLongClick(items(notes), null, 1, 1);
		assertEquals(View.VISIBLE, items(notes).getAdapter().getView(1, null, items(notes)).findViewById(R.id.icon).getVisibility());
		ListView list = (ListView) notes.findViewById(android.R.id.list);
		// One of three items done gives the "1/3 done" text in the notes list row.
		assertEquals("1/3 done", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.extraInfo)).getText().toString());
		notes = reopen();
		assertTrue(loadedTodo().getTodoItem(1).isDone());

		// the editor: title, description, due date and time, saved
		items(notes).performItemClick(null, 0, 0);
		View editor = todoView(notes).findViewById(R.id.todoPager);
		assertEquals(View.VISIBLE, editor.getVisibility());
		((EditText) editor.findViewById(R.id.todoitem_edit_title)).setText("Oat milk");
		((EditText) editor.findViewById(R.id.todoitem_edit_description)).setText("1 liter");
		// Month index 4, day 20 at 14:30 is checked after reopen against a DateTime built with
		// month 5.
		pickDateAndTime(editor, 2031, 4, 20, 14, 30);
		find(editor, "OK").performClick();
		assertEquals(View.GONE, editor.getVisibility());
		assertEquals("Oat milk", ((TextView) items(notes).getAdapter().getView(0, null, items(notes)).findViewById(R.id.title)).getText().toString());
		notes = reopen();
		TodoItem oat = loadedTodo().getTodoItem(0);
		assertEquals("Oat milk", oat.getTitle());
		assertEquals("1 liter", oat.getDescription());
		// Comparing getMillis checks only the instant, not the DateTime objects themselves.
		assertEquals(new DateTime(2031, 5, 20, 14, 30).getMillis(), oat.getDueTime().getMillis());

		// the editor's done marks Oat milk, its delete removes Paper
		items(notes).performItemClick(null, 0, 0);
		editor = todoView(notes).findViewById(R.id.todoPager);
		find(editor, "Done").performClick();
		notes = reopen();
		assertTrue(loadedTodo().getTodoItem(0).isDone());
		items(notes).performItemClick(null, 2, 2);
		find(todoView(notes).findViewById(R.id.todoPager), "Delete").performClick();
		assertEquals(2, items(notes).getAdapter().getCount());
		reopen();
		assertEquals(2, loadedTodo().getTodoItemCount());
	}

	@Test
	public void dueDatesShowRedWhenOverdueAndOrangeWithinADay() {
		Notes notes = launch();
		create(notes, "Todo list");
		fastEntry(notes, "Late");
		fastEntry(notes, "Soon");
		fastEntry(notes, "Later");
		Todo todo = loadedTodo();
		// Due times are set straight on the model: one hour past, five hours ahead and three days
		// ahead. They map in that order to red, orange and the default grey.
		todo.getTodoItem(0).setDueTime(new DateTime().minusHours(1));
		todo.getTodoItem(1).setDueTime(new DateTime().plusHours(5));
		todo.getTodoItem(2).setDueTime(new DateTime().plusDays(3));
		int[] colors = { Color.parseColor("#990404"), Color.parseColor("#bb6611"), Color.parseColor("#555566") };
		for (int i = 0; i < 3; i++) {
			// A null recycled view makes the adapter build a fresh row from the current items, so
			// the new due times show without a refresh.
			TextView due = (TextView) items(notes).getAdapter().getView(i, null, items(notes)).findViewById(R.id.extraInfo);
			assertEquals(colors[i], due.getCurrentTextColor());
		}
	}

	@Test
	public void editTodoActivityStoresItsEdit() {
		Notes notes = launch();
		create(notes, "Todo list");
		fastEntry(notes, "Milk");
		fastEntry(notes, "Bread");
		Intent intent = new Intent(notes, EditTodoActivity.class);
		intent.putExtra("TODO_ID", loadedTodo().getId());
		// Item 1 is Bread, the second fast entry, read back below through getTodoItem(1).
		intent.putExtra("TODO_ITEM_ID", 1);
		notes.startActivity(intent);
		// Pausing Notes after starting the editor, and resuming it once the editor is done,
		// follows the lifecycle of a covered and uncovered screen.
		controllerOf(notes).pause();
		EditTodoActivity edit = next(notes);
		((EditText) edit.findViewById(R.id.todoitem_edit_title)).setText("Rye bread");
		pickDateAndTime(edit.getWindow().getDecorView(), 2032, 0, 5, 9, 15);
		// Done marks the item and OK closes the editor. The restart below checks that the title,
		// done state and due time were all stored.
		click(edit, "Done");
		click(edit, "OK");
		controllerOf(notes).resume();

		restart();
		TodoItem bread = loadedTodo().getTodoItem(1);
		assertEquals("Rye bread", bread.getTitle());
		assertTrue(bread.isDone());
		// The picker's month 0 is asserted as month 1 in the Joda DateTime.
		assertEquals(new DateTime(2032, 1, 5, 9, 15).getMillis(), bread.getDueTime().getMillis());
	}
}
