/*
 * Tests the rules under the screens without driving any UI. It covers the time phrases the
 * DurationConverter gives for an age, tag splitting and the two levels of search, sort order and
 * the saved state of new items, storage engine names, and which files the local and Dropbox stores
 * skip on load. The Dropbox store is pointed at a temporary folder through a system property.
 */
package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendeza.android.hc.notes.androidstore.InternalMemoryStoreStrategy;
import com.fendeza.android.hc.notes.config.StorageEngine;
import com.fendeza.android.hc.notes.dropboxstore.DropboxStoreStrategy;
import com.fendeza.android.hc.notes.helper.DurationConverter;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.StoreStrategy;
import com.fendeza.android.hc.notes.model.Todo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: time phrases, tags and search, storage choice and what a store skips. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The folder is used as the Dropbox stub root, and JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	@Test
	public void timePhrasesFollowTheThresholds() {
		// A fixed "now" keeps the thresholds exact. For example, 4 minutes ago is "just now",
		// while 5 minutes ago already reads "less than half an hour ago".
		DateTime now = new DateTime(2026, 6, 15, 12, 0);
		DurationConverter d = DurationConverter.INSTANCE;
		assertEquals("just now", d.getMeaningOfDuration(now.minusMinutes(4), now));
		assertEquals("less than half an hour ago", d.getMeaningOfDuration(now.minusMinutes(5), now));
		assertEquals("less than an hour ago", d.getMeaningOfDuration(now.minusMinutes(30), now));
		assertEquals("an hour ago", d.getMeaningOfDuration(now.minusMinutes(90), now));
		// 20 hours is still "today" and 30 hours is "yesterday". 10 days is "last week", while 20
		// days is "this month".
		assertEquals("today", d.getMeaningOfDuration(now.minusHours(20), now));
		assertEquals("yesterday", d.getMeaningOfDuration(now.minusHours(30), now));
		assertEquals("last week", d.getMeaningOfDuration(now.minusDays(10), now));
		assertEquals("this month", d.getMeaningOfDuration(now.minusDays(20), now));
		assertEquals("last month", d.getMeaningOfDuration(now.minusDays(45), now));
		// 400 days gives "a year ago", while 800 days gives "years ago".
		assertEquals("a year ago", d.getMeaningOfDuration(now.minusDays(400), now));
		assertEquals("years ago", d.getMeaningOfDuration(now.minusDays(800), now));
		// The resource form returns the string id for the same phrase.
		assertEquals(R.string.time_lastweek, d.getMeaningOfDurationResource(now.minusDays(10), now));
	}

	@Test
	public void tagsSplitOnCommasAndSpacesAndSearchLooksIntoDetails() {
		Note note = new Note();
		note.setTitle("Trip");
		// Commas and runs of spaces both separate tags, and no empty tag is made.
		note.setTagsFromString("Travel,  italy rome");
		assertEquals(Arrays.asList("Travel", "italy", "rome"), note.getTags());
		// matches() finds the tag "Travel" from "travel", but page text is found only by
		// matchesDetails().
		assertTrue(note.matches("travel"));
		note.updateContent(0, "Colosseum at nine");
		assertFalse(note.matches("colosseum"));
		assertTrue(note.matchesDetails("colosseum"));

		Todo todo = new Todo();
		todo.addTodo().setTitle("Milk").setDescription("2 liters");
		assertTrue(todo.matchesDetails("liters"));
		assertFalse(todo.matchesDetails("bread"));
	}

	@Test
	public void itemsNeverChangedCountAsSavedAndSortLast() {
		Note fresh = new Note();
		Todo freshTodo = new Todo();
		assertFalse(fresh.hasUnsavedChanges());
		assertFalse(freshTodo.hasUnsavedChanges());
		Note changed = new Note();
		changed.changed();
		List<DataItem> items = new ArrayList<DataItem>(Arrays.asList(fresh, freshTodo, changed));
		Collections.sort(items);
		// The changed item sorts first and before DataItem.ERROR; the untouched ones sort after
		// it.
		assertSame(changed, items.get(0));
		assertTrue(changed.compareTo(DataItem.ERROR) < 0);

		NotesManager.INSTANCE.setStoreStrategy(StoreStrategy.NULL);
		NotesManager.INSTANCE.setNotes(items);
		NotesManager.INSTANCE.storeAll();
		NotesManager.INSTANCE.fetchFromStorageEngine();
		// The NULL store keeps nothing, so a fetch after storeAll() leaves the manager empty.
		assertEquals(0, NotesManager.INSTANCE.size());
	}

	@Test
	public void storageEngineNamesRoundTripAndUnknownIsLocal() {
		assertSame(StorageEngine.DROPBOX, StorageEngine.fromString(StorageEngine.DROPBOX.toString()));
		// An unknown engine name falls back to local storage.
		assertSame(StorageEngine.LOCAL_INTERNAL, StorageEngine.fromString("floppy"));
	}

	@Test
	public void storesSkipFilesThatAreNoItems() throws IOException {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		InternalMemoryStoreStrategy local = new InternalMemoryStoreStrategy(activity);
		Note note = new Note();
		// One real note is stored, then three unreadable files are written beside it, for four
		// files in all.
		local.store(note);
		for (String name : new String[] { "settings", "photo-1", "note-broken" }) {
			try (FileWriter w = new FileWriter(new File(activity.getFilesDir(), name))) {
				w.write("{not json");
			}
		}
		// The load count covers every file, including the ones that will be skipped.
		assertEquals(4, local.getItemLoadCount());
		while (local.hasUnloadedDocuments()) {
			// Loading runs chunk by chunk until none is left.
			local.loadChunk();
		}
		// Only the stored note loads; every file that does not parse is skipped.
		assertEquals(1, local.getLoadedDocumentsCount());
		assertEquals(note.getId(), local.getLoadedDocuments().get(0).getId());

		// The Dropbox stub reads its root folder from this property, so the store sees the
		// temporary folder.
		System.setProperty("dropbox.stub.root", dropbox.getRoot().getPath());
		File folder = dropbox.newFolder("notes");
		for (String name : new String[] { ".hidden.json", "note-1.json~" }) {
			new File(folder, name).createNewFile();
		}
		// A hidden file and a file ending in "~" are both skipped, so the store lists no items.
		assertTrue(new DropboxStoreStrategy("key", "secret", "notes").getAllItems().isEmpty());
	}
}
