/*
 * Base for the UI tests. It starts activities as the launcher would, keeps their controllers so
 * they can be paused, resumed or closed, and finds and clicks views by their text. Before each
 * test, NotesManager gets the NULL store and an empty list, because the singleton outlives
 * activities. restart() closes every controller, resets that state and launches again, so items
 * come back only from what was written to storage.
 */
package com.fendeza.android.hc.notes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.StoreStrategy;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the app as the launcher does and drives it through its views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public abstract class NotesTestBase {

	/**
	 * Every controller started by this test, in start order. It is used by controllerOf() and
	 * closed in closeAll().
	 */
	private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void newProcess() {
		// NotesManager is a singleton shared by all tests. Resetting its store and items here
		// keeps one test's items out of the next.
		NotesManager.INSTANCE.setStoreStrategy(StoreStrategy.NULL);
		NotesManager.INSTANCE.setNotes(new ArrayList<DataItem>());
	}

	@After
	public void closeAll() {
		for (ActivityController<? extends Activity> c : open) {
			// Activities that already finished and were destroyed are skipped, since a second
			// destroy would fail.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	protected static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			// The activity class comes from the intent's component, so any resolved intent can be
			// started.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
			open.add(c);
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> ActivityController<T> controllerOf(T activity) {
		for (ActivityController<? extends Activity> c : open) {
			if (c.get() == activity) {
				return (ActivityController<T>) c;
			}
		}
		throw new AssertionError("not started here: " + activity);
	}

	/** Starts the activity that the given one started last. */
	protected <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails clearly when the activity started nothing, instead of with a null intent.
		assertTrue("nothing started from " + from, intent != null);
		return start(intent);
	}

	/** The launcher's start; on a fresh install it chooses local storage first. */
	protected Notes launch() {
		Activity first = start(launcherIntent());
		// On a fresh install the first activity finishes at once and starts the storage chooser.
		// Picking local storage starts Notes.
		if (first.isFinishing()) {
			Activity storage = next(first);
			click(storage, "On this tablet");
			first = next(storage);
		}
		Notes notes = (Notes) first;
		// Items load in the background, and Notes is ready once the progress spinner is gone.
		waitFor(() -> notes.findViewById(R.id.progressSpinner).getVisibility() == View.GONE);
		return notes;
	}

	/** Pauses and ends every open screen, drops what the process held, and launches again. */
	protected Notes restart() {
		closeAll();
		open.clear();
		newProcess();
		return launch();
	}

	/** The create action, then the given choice in AddDataItem, handed back to Notes. */
	protected void create(Notes notes, String choice) {
		shadowOf(notes).clickMenuItem(R.id.createAction);
		// The request intent is read with peek before next() takes it off the queue, because
		// receiveResult needs it to route the result back.
		Intent intent = shadowOf(notes).peekNextStartedActivityForResult().intent;
		Activity add = next(notes);
		click(add, choice);
		shadowOf(notes).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
	}

	protected static void idle() {
		// Runs main looper tasks due in the next 100 ms of looper time, which covers posted and
		// short delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static void waitFor(Callable<Boolean> condition) {
		// Polls every 5 ms, running the looper between checks, and fails after 10 seconds of real
		// time.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(5);
				idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static View find(View root, String text) {
		// A depth-first search that returns the first TextView whose text equals the given text
		// exactly, or null.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, view != null);
		// The matching text view may not be clickable itself, so the click goes to its nearest
		// clickable parent.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}
}
