/*
 * Checks what leaves the app through intents: the mail and share actions, and the map view for a
 * geotagged item. A chooser intent is unwrapped to the intent inside it. Then the subject, type
 * and text built from the open item are compared. The geotag test sets a permission, a last known
 * location and a preference before items are created, because creation is where the location is
 * read.
 */
package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.NotesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MailShareGeotagTest extends NotesTestBase {

	/** The intent a chooser was started with. */
	private static Intent sent(Notes notes) {
		// Both actions are expected to wrap their intent in a chooser, so the test asserts the
		// chooser action first and then returns the inner intent from EXTRA_INTENT.
		Intent chooser = shadowOf(notes).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void mailCarriesSubjectTagAndMarkdownBody() {
		Notes notes = launch();
		shadowOf(notes).clickMenuItem(R.id.mailAction);
		// With no item open the mail action must start no activity at all.
		assertNull(shadowOf(notes).getNextStartedActivity());

		create(notes, "Note");
		((EditText) notes.findViewById(R.id.note1).findViewById(R.id.noteHeader)).setText("Trip");
		shadowOf(notes).clickMenuItem(R.id.mailAction);
		Intent mail = sent(notes);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("[NOTE] Trip", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// A note with one empty page mails as a markdown body: the title underlined with '=', a
		// Content section that has a page heading per page, then a Tags section that is empty
		// here.
		assertEquals("Trip\n====================\n\nContent\n--------------------\n\n### 1. page\n\n\n\nTags\n--------------------\n\n\n",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		create(notes, "Todo list");
		EditText fastEdit = (EditText) notes.findViewById(R.id.todoFragment).findViewById(R.id.fastEdit);
		fastEdit.setText("Milk / 2 liters");
		fastEdit.append("\n");
		shadowOf(notes).clickMenuItem(R.id.mailAction);
		mail = sent(notes);
		assertEquals("[TODO] New Todo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The appended Enter turns "Milk / 2 liters" into an unchecked item, mailed as the title
		// with the description in brackets.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" -  [ ] Milk (2 liters)\n"));
	}

	@Test
	public void shareSendsTheShareInfo() {
		Notes notes = launch();
		create(notes, "Todo list");
		shadowOf(notes).clickMenuItem(R.id.shareAction);
		Intent share = sent(notes);
		assertEquals("text/plain", share.getType());
		assertEquals("I am working on New Todo\n0/0 todoitems done", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newItemsTakeTheLocationOnlyWithGeotagsOn() {
		Notes notes = launch();
		// The permission and the GPS fix must be in place before create(), since the test expects
		// a new item to take the location when it is made.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(52.5);
		here.setLongitude(13.4);
		shadowOf((LocationManager) notes.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		create(notes, "Note");
		// The geotag preference is off by default, so the first note has no location and the
		// geotag action starts nothing.
		assertFalse(NotesManager.INSTANCE.getNote(0).isGeotagAvailable());
		shadowOf(notes).clickMenuItem(R.id.geotagAction);
		assertNull(shadowOf(notes).getNextStartedActivity());

		// commit() writes at once, so the preference is already set when the next item is created.
		PreferenceManager.getDefaultSharedPreferences(notes).edit().putBoolean("textprefs_use_geotags", true).commit();
		create(notes, "Todo list");
		// The list order is not fixed, so the geotagged item is found by its flag and not by its
		// index.
		DataItem todo = NotesManager.INSTANCE.getNotes().stream().filter(DataItem::isGeotagAvailable).findFirst().get();
		assertEquals(52.5, todo.getLatitude(), 0);
		assertEquals(13.4, todo.getLongtitude(), 0);
		shadowOf(notes).clickMenuItem(R.id.geotagAction);
		Intent view = shadowOf(notes).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent carries a geo URI built from latitude then longitude.
		assertEquals("geo:52.5,13.4", view.getDataString());
	}
}
