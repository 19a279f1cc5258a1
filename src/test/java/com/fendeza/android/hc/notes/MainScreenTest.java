/*
 * Drives the main list screen. It covers loading stored items, creating items from the menu or by
 * drag and drop, filtering and search, delete with confirmation, saving on pause and reloading
 * after a restart. Helpers reach the list fragment's ListView and build a prepared options menu.
 * New items can land in either row, so many checks look up a row by title before acting on it.
 */
package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;

import java.io.File;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.android.internal.view.menu.MenuBuilder;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends NotesTestBase {

	/**
	 * The item list is the ListView inside the frag_list fragment.
	 */
	private static ListView list(Notes notes) {
		return (ListView) notes.findViewById(R.id.frag_list).findViewById(android.R.id.list);
	}

	private static String title(Notes notes, int position) {
		return ((DataItem) list(notes).getAdapter().getItem(position)).getTitle();
	}

	/**
	 * Menu items are shown or hidden in onPrepareOptionsMenu, so both callbacks run on a fresh
	 * MenuBuilder before visibility is read.
	 */
	private static Menu preparedMenu(Notes notes) {
		Menu menu = new MenuBuilder(notes);
		notes.onCreateOptionsMenu(menu);
		notes.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void itemsStoredEarlierLoadAfterChoosingLocalStorage() throws Exception {
		// A note is serialized as JSON into the files dir, in a file named by its id, before
		// launch. launch() then picks local storage and should list it.
		Note stored = new Note();
		stored.setTitle("Shopping");
		// changed() marks the note as having changes; in RulesTest a never-changed item sorts last
		// and counts as saved.
		stored.changed();
		new ObjectMapper().writeValue(new File(RuntimeEnvironment.getApplication().getFilesDir(), stored.getId()), stored);

		Notes notes = launch();
		assertEquals(1, list(notes).getAdapter().getCount());
		assertEquals("Shopping", title(notes, 0));
		assertEquals(View.GONE, notes.findViewById(R.id.nothingNew).getVisibility());
	}

	@Test
	public void createdNoteAndTodoAreListedAndShown() {
		Notes notes = launch();
		create(notes, "Note");
		assertEquals(View.VISIBLE, notes.findViewById(R.id.note1).getVisibility());
		assertEquals(View.GONE, notes.findViewById(R.id.todoFragment).getVisibility());
		assertEquals("New Note", ((TextView) notes.findViewById(R.id.note1).findViewById(R.id.noteHeader)).getText().toString());
		assertTrue(preparedMenu(notes).findItem(R.id.writeabilityAction).isVisible());

		create(notes, "Todo list");
		assertEquals(View.GONE, notes.findViewById(R.id.note1).getVisibility());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.todoFragment).getVisibility());
		assertEquals("New Todo", ((TextView) notes.findViewById(R.id.todoFragment).findViewById(R.id.noteHeader)).getText().toString());
		assertFalse(preparedMenu(notes).findItem(R.id.addPageToNoteAction).isVisible());
		assertEquals(2, list(notes).getAdapter().getCount());
		assertEquals(View.GONE, notes.findViewById(R.id.nothingNew).getVisibility());

		// a row tapped shows its item
		int notePosition = title(notes, 0).equals("New Note") ? 0 : 1;
		list(notes).performItemClick(null, notePosition, notePosition);
		idle();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.note1).getVisibility());
	}

	@Test
	public void droppingAnIconOnTheCreateBoxCreatesThatItem() {
		Notes notes = launch();
		// The drop zone's drag listener is read from the View's private listener info, so the test
		// can call onDrag directly without a real drag.
		View.OnDragListener dropZone = ReflectionHelpers.getField(
				ReflectionHelpers.getField(notes.findViewById(R.id.drop_zone), "mListenerInfo"), "mOnDragListener");
		ImageView box = (ImageView) notes.findViewById(R.id.box_dropzone);
		for (String type : new String[] { "NOTE", "TODO" }) {
			// The listener must accept the drag at ACTION_DRAG_STARTED, or no further events would
			// reach it.
			assertTrue(drag(dropZone, DragEvent.ACTION_DRAG_STARTED, type));
			drag(dropZone, DragEvent.ACTION_DRAG_ENTERED, type);
			// Entering swaps the box icon to its open drawable, and a drop swaps it back. The
			// drawable's resource id shows which one is set.
			assertEquals(R.drawable.icon_final_mid_open, shadowOf(box.getDrawable()).getCreatedFromResId());
			drag(dropZone, DragEvent.ACTION_DROP, type);
			assertEquals(R.drawable.icon_final_mid, shadowOf(box.getDrawable()).getCreatedFromResId());
			// idle() lets the posted creation finish before the next type is dragged.
			idle();
		}
		assertEquals(2, list(notes).getAdapter().getCount());
		assertTrue(title(notes, 0).equals("New Note") && title(notes, 1).equals("New Todo")
				|| title(notes, 0).equals("New Todo") && title(notes, 1).equals("New Note"));
		assertEquals(View.VISIBLE, notes.findViewById(R.id.todoFragment).getVisibility());
		assertEquals(View.GONE, notes.findViewById(R.id.note1).getVisibility());
	}

	private static boolean drag(View.OnDragListener dropZone, int action, String type) {
		return dropZone.onDrag(null, DragEventBuilder.newBuilder().setAction(action).setLocalState(type).build());
	}

	@Test
	public void dismissingAddDataItemCreatesNothing() {
		Notes notes = launch();
		// Choosing "Cancel" in the add dialog must add nothing to the manager.
		create(notes, "Cancel");
		assertEquals(0, NotesManager.INSTANCE.size());
	}

	@Test
	public void filterAndSearch() {
		Notes notes = launch();
		create(notes, "Note");
		create(notes, "Todo list");

		notes.findViewById(R.id.filter_notes_button).performClick();
		assertEquals(1, list(notes).getAdapter().getCount());
		assertEquals("New Note", title(notes, 0));
		notes.findViewById(R.id.filter_todos_button).performClick();
		assertEquals("New Todo", title(notes, 0));

		notes.findViewById(R.id.filter_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) find(dialog.getWindow().getDecorView(), "")).setText("NOTE");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list(notes).getAdapter().getCount());
		assertEquals("New Note", title(notes, 0));
		TextView label = (TextView) notes.findViewById(R.id.filterLabel);
		// A text search shows its term in the filter label. "All" hides the label again and
		// restores both rows.
		assertEquals("Filtered by: NOTE", label.getText().toString());

		notes.findViewById(R.id.filter_all_button).performClick();
		assertEquals(2, list(notes).getAdapter().getCount());
		assertEquals(View.GONE, label.getVisibility());
	}

	@Test
	public void deleteAfterConfirmLeavesListAndStore() {
		Notes notes = launch();
		create(notes, "Note");
		create(notes, "Todo list");
		// onPause writes every item, so each item has one file in the files dir.
		notes.onPause();
		assertEquals(2, RuntimeEnvironment.getApplication().getFilesDir().list().length);

		int todoPosition = title(notes, 0).equals("New Todo") ? 0 : 1;
		// A long click opens the delete confirmation. The positive button deletes.
		list(notes).getOnItemLongClickListener().onItemLongClick(list(notes), null, todoPosition, todoPosition);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list(notes).getAdapter().getCount());
		assertEquals(0, list(notes).getCheckedItemPosition());
		assertEquals("New Note", title(notes, 0));
		assertEquals(View.GONE, notes.findViewById(R.id.todoFragment).getVisibility());
		assertEquals(1, RuntimeEnvironment.getApplication().getFilesDir().list().length);
	}

	@Test
	public void changesAreSavedOnPauseAndLoadBackAfterRestart() {
		Notes notes = launch();
		create(notes, "Note");
		EditText title = (EditText) notes.findViewById(R.id.note1).findViewById(R.id.noteHeader);
		title.setText("Trip");
		create(notes, "Todo list");

		// a note that could not be written stays unsaved and is written on the next pause
		DataItem trip = NotesManager.INSTANCE.getNotes().stream().filter(n -> n.getTitle().equals("Trip")).findFirst().get();
		// A directory at the note's file path makes the write fail, so the note must keep its
		// unsaved flag until the directory is removed.
		File blocker = new File(RuntimeEnvironment.getApplication().getFilesDir(), trip.getId());
		assertTrue(blocker.mkdir());
		controllerOf(notes).pause();
		assertTrue(trip.hasUnsavedChanges());
		assertTrue(blocker.delete());
		controllerOf(notes).resume();

		// The observer count taken before restart must match after it. That shows the closed
		// activities unregistered themselves.
		int observers = ((List<?>) ReflectionHelpers.getField(NotesManager.INSTANCE, "observers")).size();
		notes = restart();
		assertEquals(observers, ((List<?>) ReflectionHelpers.getField(NotesManager.INSTANCE, "observers")).size());
		assertEquals(2, list(notes).getAdapter().getCount());
		assertTrue(title(notes, 0).equals("Trip") || title(notes, 1).equals("Trip"));
	}

	@Test
	public void updateReloadsWithoutDoubles() {
		Notes first = launch();
		create(first, "Note");
		create(first, "Todo list");
		Notes notes = restart();
		list(notes).performItemClick(null, 1, 1);
		int shown = list(notes).getAdapter().getItem(1) instanceof Note ? R.id.note1 : R.id.todoFragment;
		shadowOf(notes).clickMenuItem(R.id.updateAction);
		// The update action reloads in the background, so the test waits until the progress
		// spinner hides before checking.
		waitFor(() -> notes.findViewById(R.id.progressSpinner).getVisibility() == View.GONE);
		// Reloading must replace items with the same ids, not append them: there are still two in
		// the manager and in the list.
		assertEquals(2, NotesManager.INSTANCE.size());
		assertEquals(2, list(notes).getAdapter().getCount());
		assertEquals(View.VISIBLE, notes.findViewById(shown).getVisibility());
	}
}
