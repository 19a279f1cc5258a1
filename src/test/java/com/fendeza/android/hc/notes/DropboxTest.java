package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fendeza.android.dropbox.DropboxManager;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.ui.ChooseStorage;
import com.fendeza.android.hc.notes.ui.SetupDropboxActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DropboxTest extends NotesTestBase {

	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	@Before
	public void localDropbox() {
		System.setProperty("dropbox.stub.root", dropbox.getRoot().getPath());
	}

	private SetupDropboxActivity openSetup() {
		ChooseStorage storage = next(start(launcherIntent()));
		click(storage, "In Dropbox");
		return next(storage);
	}

	private static void signIn(SetupDropboxActivity setup, String user, String password) {
		((EditText) setup.findViewById(R.id.dropbox_username_edit)).setText(user);
		((EditText) setup.findViewById(R.id.dropbox_password_edit)).setText(password);
		click(setup, "Sign in");
	}

	/** Dropbox chosen at the first start and signed in; Notes as it opens next. */
	private Notes signedIn() {
		SetupDropboxActivity setup = openSetup();
		signIn(setup, "me@example.com", "secret");
		waitFor(() -> setup.isFinishing());
		Notes notes = next(setup);
		waitFor(() -> notes.findViewById(R.id.progressSpinner).getVisibility() == View.GONE);
		return notes;
	}

	@Test
	public void setupRefusesEmptyFieldsAndSignsInWithGoodInput() {
		SetupDropboxActivity setup = openSetup();
		assertEquals("notes", ((EditText) setup.findViewById(R.id.dropbox_folder_edit)).getText().toString());
		signIn(setup, "", "secret");
		assertEquals(setup.getString(R.string.dropbox_usernameempty), ShadowToast.getTextOfLatestToast());
		signIn(setup, "me@example.com", "");
		assertEquals(setup.getString(R.string.dropbox_passwordempty), ShadowToast.getTextOfLatestToast());
		assertFalse(setup.isFinishing());

		((EditText) setup.findViewById(R.id.dropbox_folder_edit)).setText("mynotes");
		signIn(setup, "me@example.com", "secret");
		waitFor(() -> setup.isFinishing());
		assertEquals(setup.getString(R.string.dropbox_success), ShadowToast.getTextOfLatestToast());
		assertEquals("dropbox", Settings.INSTANCE.getStorageEngine(setup));
		assertEquals("mynotes", Settings.INSTANCE.getDropboxFolder(setup));
		assertTrue(Settings.INSTANCE.isDropboxActive(setup));
		assertFalse(Settings.INSTANCE.getDropboxAuthKey(setup).isEmpty());
		assertTrue(shadowOf(setup).getNextStartedActivity().getComponent().getClassName().endsWith(".Notes"));
	}

	@Test
	public void noteIsStoredListedLoadedAndDeletedInTheDropboxFolder() {
		Notes notes = signedIn();
		create(notes, "Note");
		controllerOf(notes).pause();
		File folder = new File(dropbox.getRoot(), "notes");
		String id = NotesManager.INSTANCE.getNote(0).getId();
		assertTrue(new File(folder, id + ".json").isFile());

		Notes again = restart();
		ListView list = (ListView) again.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(id, ((DataItem) list.getAdapter().getItem(0)).getId());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !new File(folder, id + ".json").exists());
	}

	@Test
	public void failedUploadIsWrittenLaterAndLongTextLoadsWhole() throws IOException {
		Notes notes = signedIn();
		create(notes, "Note");
		String text = String.join("", Collections.nCopies(5000, "\u20ac"));
		((EditText) ((ViewGroup) notes.findViewById(R.id.notePager)).getChildAt(0)).setText(text);
		File folder = new File(dropbox.getRoot(), "notes");
		folder.delete();
		assertTrue(folder.createNewFile());
		controllerOf(notes).pause();
		assertTrue(NotesManager.INSTANCE.getNote(0).hasUnsavedChanges());
		assertTrue(folder.delete());
		controllerOf(notes).resume();

		restart();
		assertEquals(text, ((Note) NotesManager.INSTANCE.getNote(0)).getContent(0));
	}

	@Test
	public void managerCallsRunAgainstTheStandIn() {
		DropboxManager manager = new DropboxManager("key", "secret");
		assertEquals(1, manager.doAuthentication("me", "pw"));
		assertEquals(0, manager.doAuthentication("me", ""));
		assertEquals(0, manager.doTokenAuthentication());
		assertTrue(manager.getMetadata("missing").isError());
		assertEquals(404, manager.getMetadata("missing").httpCode);
		assertTrue(manager.getFilesInFolder("nothing").isEmpty());
		assertEquals(null, manager.getFileAsText("notes", "missing.json"));
		manager.listNoteFiles();
	}
}
