/*
 * Follows the activities the launcher intent starts, using start() from NotesTestBase, until one
 * screen stays. That screen's view tree goes to printTexts for the text dump and through measure,
 * layout and draw for the PNG.
 */
package com.fendeza.android.hc.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would on a fresh install: fires the launcher intent, follows the
 * screens started until one stays, prints its class and texts and writes target/start.png.
 * Run it with: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends NotesTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = start(launcherIntent());
		Intent next;
		// A screen that finishes and starts another is skipped. The loop stops at the first screen
		// that is not finishing, or at a finishing one that started nothing, which is then the one
		// reported.
		while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = start(next);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);

		// EXACTLY specs force the decor view to 1280 by 800 whatever its content asks for, so the
		// layout fills the bitmap pixel for pixel.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An INVISIBLE or GONE view is skipped together with its whole subtree, so children of a
		// hidden group never print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields extend TextView and print too; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
