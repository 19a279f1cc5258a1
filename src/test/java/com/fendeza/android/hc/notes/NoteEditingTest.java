/*
 * Covers editing a note: adding and removing pages with a cap of ten, list continuation on Enter,
 * which pages the pager holds, tags, bookmark and title across a restart, and text written in the
 * Writeability screen. Pages are reached through the focused editor in the note pager. Content is
 * read back from the first item in NotesManager.
 */
package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.ui.Writeability;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NoteEditingTest extends NotesTestBase {

	private static View noteView(Notes notes) {
		return notes.findViewById(R.id.note1);
	}

	/**
	 * Valid only while the note under test is at index 0 of the manager's list; a test that
	 * creates two notes looks them up another way.
	 */
	private static Note openNote() {
		return (Note) NotesManager.INSTANCE.getNotes().get(0);
	}

	/** The page editor that has the focus, as after a tap or a new page. */
	private static EditText focusedPage(Notes notes) {
		// Focus moves to a new page through posted work, so the looper is run before findFocus().
		idle();
		ViewGroup pager = (ViewGroup) noteView(notes).findViewById(R.id.notePager);
		return (EditText) pager.findFocus();
	}

	@Test
	public void pageAddedWrittenInAndRemoved() {
		Notes notes = launch();
		create(notes, "Note");
		shadowOf(notes).clickMenuItem(R.id.addPageToNoteAction);
		ViewGroup tabs = (ViewGroup) noteView(notes).findViewById(R.id.tabview);
		// One tab per page: the new note's page plus the added one.
		assertEquals(2, tabs.getChildCount());
		focusedPage(notes).setText("second page");
		// Typing in a page updates the model at once, and the first page stays empty.
		assertEquals(Arrays.asList("", "second page"), openNote().getContentList());

		notes.findViewById(R.id.removePageView).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Removing the page needs the dialog's confirmation, and then one page and one tab are
		// left.
		idle();
		assertEquals(1, openNote().getContentList().size());
		assertEquals(1, tabs.getChildCount());

		// Nine more adds bring the note to ten pages. The eleventh add is refused with the
		// nomorepages toast.
		for (int i = 1; i < 10; i++) {
			shadowOf(notes).clickMenuItem(R.id.addPageToNoteAction);
		}
		assertEquals(10, openNote().getContentList().size());
		shadowOf(notes).clickMenuItem(R.id.addPageToNoteAction);
		assertEquals(10, openNote().getContentList().size());
		assertEquals(notes.getString(R.string.nomorepages), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsContinueAfterEnter() {
		Notes notes = launch();
		create(notes, "Note");
		shadowOf(notes).clickMenuItem(R.id.addPageToNoteAction);
		EditText page = focusedPage(notes);
		page.setText("shopping\n- milk");
		page.append("\n");
		// Enter after a "- " line starts the next line with "- ".
		assertEquals("shopping\n- milk\n- ", page.getText().toString());
		page.setText("1. eggs");
		page.append("\n");
		// A numbered line continues with the next number, 1 then 2.
		assertEquals("1. eggs\n2. ", openNote().getContent(1));

		// a stored list line is shown again as it is, without a new number
		page.setText("1. eggs\n");
		// After a pause and resume the reloaded text has no "2. " added, and the pause saved the
		// note.
		controllerOf(notes).pause().resume();
		assertEquals("1. eggs\n", openNote().getContent(1));
		assertFalse(openNote().hasUnsavedChanges());
	}

	@Test
	public void everyPageNextToTheShownOneIsInThePager() {
		Notes notes = launch();
		create(notes, "Note");
		ViewGroup pager = (ViewGroup) noteView(notes).findViewById(R.id.notePager);
		((EditText) pager.getChildAt(0)).setText("p1");
		// Adding pages p2 to p4 gives four pages, each focused on creation.
		for (int i = 2; i <= 4; i++) {
			shadowOf(notes).clickMenuItem(R.id.addPageToNoteAction);
			focusedPage(notes).setText("p" + i);
		}
		Note first = openNote();
		// A second note is opened and then the first is tapped again, so the pager is rebuilt
		// showing page one.
		create(notes, "Note");
		ListView list = (ListView) notes.findViewById(android.R.id.list);
		int position = list.getAdapter().getItem(0) == first ? 0 : 1;
		list.performItemClick(null, position, position);
		idle();
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown.add(((EditText) pager.getChildAt(i)).getText().toString());
		}
		// Only p1 and p2 are in the pager: the first page and its one neighbour. Pages further
		// away are not built.
		assertEquals(new HashSet<String>(Arrays.asList("p1", "p2")), shown);
	}

	@Test
	public void tagsBookmarkAndTitleSurviveRestart() {
		Notes notes = launch();
		create(notes, "Note");
		Note first = openNote();
		create(notes, "Note");
		EditText title = (EditText) noteView(notes).findViewById(R.id.noteHeader);
		title.setText("Plans");
		title.append("\n");
		// Enter in the title ends the edit and is not kept as text.
		assertEquals("Plans", title.getText().toString());

		noteView(notes).findViewById(R.id.tagView).performClick();
		EditText tagEdit = (EditText) noteView(notes).findViewById(R.id.tagEditEdit);
		// "a, b c" splits on the comma and the space into three tags. Enter closes the tag editor.
		tagEdit.setText("a, b c");
		tagEdit.append("\n");
		assertEquals(View.GONE, noteView(notes).findViewById(R.id.tagEdit).getVisibility());
		Note plans = (Note) NotesManager.INSTANCE.getNotes().stream().filter(n -> n != first).findFirst().get();
		assertEquals(Arrays.asList("a", "b", "c"), plans.getTags());
		GridView grid = (GridView) notes.findViewById(R.id.fragment02);
		// The tag grid lists one entry per tag.
		assertEquals(3, grid.getAdapter().getCount());
		// tags changed without Enter reach the grid when the screen comes back
		noteView(notes).findViewById(R.id.tagView).performClick();
		tagEdit.setText("a");
		// Without Enter the grid keeps the old tags. A pause and resume brings it to the single
		// tag "a".
		controllerOf(notes).pause().resume();
		assertEquals(1, grid.getCount());
		tagEdit.setText("a, b c");
		tagEdit.append("\n");

		// the bookmarked note comes first and shows the small bookmark
		ListView list = (ListView) notes.findViewById(android.R.id.list);
		noteView(notes).findViewById(R.id.bookmarkView1).performClick();
		idle();
		// Bookmarking moves the note to the top of the list, and its row shows the small bookmark.
		assertSame(plans, list.getAdapter().getItem(0));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark_small).getVisibility());

		notes = restart();
		DataItem loaded = (DataItem) ((ListView) notes.findViewById(android.R.id.list)).getAdapter().getItem(0);
		assertEquals("Plans", loaded.getTitle());
		assertTrue(loaded.isBookmarked());
		assertEquals(Arrays.asList("a", "b", "c"), loaded.getTags());
	}

	@Test
	public void writeabilityEditComesBackAndIsSaved() {
		Notes notes = launch();
		create(notes, "Note");
		shadowOf(notes).clickMenuItem(R.id.writeabilityAction);
		// The activity must pause before the Writeability screen is started with next(), as the
		// launcher would do.
		controllerOf(notes).pause();
		Writeability zen = next(notes);
		((EditText) zen.findViewById(R.id.content)).setText("written in zen mode");
		zen.finish();
		controllerOf(notes).resume();
		idle();
		// Text written in the Writeability screen is on the note's first page once Notes resumes.
		assertEquals("written in zen mode", focusedPageText(notes));

		notes = restart();
		assertEquals("written in zen mode", ((Note) NotesManager.INSTANCE.getNotes().get(0)).getContent(0));
	}

	/**
	 * Reads the pager's first child, not the focused one; the test it serves has a single page.
	 */
	private static String focusedPageText(Notes notes) {
		ViewGroup pager = (ViewGroup) noteView(notes).findViewById(R.id.notePager);
		return ((EditText) pager.getChildAt(0)).getText().toString();
	}
}
