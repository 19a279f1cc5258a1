package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.ui.ChooseBackground;
import com.fendeza.android.hc.notes.ui.ChooseStorage;
import com.fendeza.android.hc.notes.ui.ConfigureDropboxActivity;
import com.fendeza.android.hc.notes.ui.TutorialStep2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMenuTest extends NotesTestBase {

	/** Picks an entry of the app menu by its word and starts the screen it opens. */
	private <T extends Activity> T openFromMenu(Notes notes, String word) {
		MenuBuilder menu = new MenuBuilder(notes);
		notes.onCreateOptionsMenu(menu);
		MenuItem appMenu = menu.findItem(R.id.app_menu);
		for (int i = 0; i < appMenu.getSubMenu().size(); i++) {
			if (appMenu.getSubMenu().getItem(i).getTitle().toString().equals(word)) {
				controllerOf(notes).pause();
				notes.onOptionsItemSelected(appMenu.getSubMenu().getItem(i));
				return next(notes);
			}
		}
		throw new AssertionError("no menu entry " + word);
	}

	/** Taps a header of the preferences screen and gives the fragment it shows. */
	private PreferenceFragment header(PreferenceActivity prefs, int position) {
		prefs.getListView().performItemClick(null, position, position);
		idle();
		if (shadowOf(prefs).peekNextStartedActivity() != null) {
			prefs = next(prefs);
		}
		PreferenceFragment shown = null;
		for (Fragment f : prefs.getFragmentManager().getFragments()) {
			if (f instanceof PreferenceFragment) {
				shown = (PreferenceFragment) f;
			}
		}
		return shown;
	}

	private static Preference tap(PreferenceFragment fragment, String key) {
		idle();
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		Preference preference = fragment.findPreference(key);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		idle();
		return preference;
	}

	@Test
	public void preferencesChangeTheApp() {
		Notes notes = launch();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.list_back).getVisibility());
		PreferenceActivity prefs = openFromMenu(notes, "Preferences");

		tap(header(prefs, 1), "paperstack_background");
		EditTextPreference title = (EditTextPreference) tap(header(prefs, 2), "textprefs_note_title");
		title.getEditText().setText("Idea");
		((AlertDialog) title.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(header(prefs, 0), "textprefs_use_geotags");
		controllerOf(notes).resume();
		idle();
		assertEquals(View.INVISIBLE, notes.findViewById(R.id.list_back).getVisibility());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.1);
		shadowOf((LocationManager) notes.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		create(notes, "Note");
		assertEquals("Idea", NotesManager.INSTANCE.getNote(0).getTitle());
		assertEquals(48.1, NotesManager.INSTANCE.getNote(0).getLatitude(), 0);

		prefs.getListView().performItemClick(null, 3, 3);
		assertEquals(ChooseStorage.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenBackgroundShowsInNotes() {
		Notes notes = launch();
		ChooseBackground backgrounds = openFromMenu(notes, "Choose a background");
		backgrounds.findViewById(R.id.leaf).performClick();
		assertTrue(backgrounds.isFinishing());
		controllerOf(notes).resume();
		Bitmap shown = ((BitmapDrawable) notes.findViewById(R.id.linearLayout1).getBackground()).getBitmap();
		int leaf = shown.getPixel(1, 1);
		assertTrue(Math.abs(Color.green(leaf) - 0xa8) < 8 && Math.abs(Color.red(leaf) - 0x6a) < 8);

		backgrounds = openFromMenu(notes, "Choose a background");
		backgrounds.findViewById(R.id.systemBack).performClick();
		assertTrue(backgrounds.isFinishing());
		controllerOf(notes).resume();
		assertEquals(-1, Settings.INSTANCE.getBackground(notes));
	}

	@Test
	public void aboutSharesTheApp() {
		Activity about = openFromMenu(launch(), "About Notes");
		click(about, "Tell your friends");
		Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(about.getString(R.string.about_share), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tutorialHasTwoSteps() {
		Activity step1 = openFromMenu(launch(), "Tutorial");
		click(step1, "Next");
		assertTrue(step1.isFinishing());
		Activity step2 = next(step1);
		assertTrue(step2 instanceof TutorialStep2);
		click(step2, "Next");
		assertTrue(step2.isFinishing());
	}

	@Test
	public void configureDropboxActivityChoosesAnItemType() {
		Activity chooser = start(new Intent(RuntimeEnvironment.getApplication(), ConfigureDropboxActivity.class));
		click(chooser, "Todo list");
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals("TODO", shadowOf(chooser).getResultIntent().getStringExtra("TYPE"));
	}
}
