/*
 * Checks the first run: the launcher screen finishes and hands over to ChooseStorage, and an empty
 * Notes screen shows its nothing-new view before the splash is gone.
 */
package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fendeza.android.hc.notes.ui.ChooseStorage;

import org.junit.Test;

public class StartTest extends NotesTestBase {

	@Test
	public void freshInstallLandsOnChooseStorage() {
		Activity first = start(launcherIntent());
		// next() reads the activity that the finishing launcher screen started.
		assertTrue(first.isFinishing());
		assertTrue(next(first) instanceof ChooseStorage);
	}

	@Test
	public void withNothingStoredNothingNewShows() {
		Notes notes = launch();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.nothingNew).getVisibility());
		waitFor(() -> notes.findViewById(R.id.notesSplash).getVisibility() == View.GONE);
	}
}
