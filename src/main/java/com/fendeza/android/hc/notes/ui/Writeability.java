/*
 * Full-screen editor for one page of one note. It reads the note id ("NOTE") and the page index
 * ("PAGE", default 0) from the intent and loads the Note from NotesManager. It writes the text and
 * cursor position back, followed by note.changed(), on every touch and on every real text change.
 * A text watcher continues lists: after Enter at the end of a "- " line it appends "- ", and after
 * an "N." line it appends "N+1. ". The background comes from Settings.
 */
package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.Settings;
import com.fendeza.android.hc.notes.model.NoSuchItemException;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;

public class Writeability extends Activity {

	private String selectedNoteId = "";
	private EditText content = null;
	private Note note = null;

	/**
	 * Index of the note page being edited.
	 */
	private int page = 0;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Changes nothing when the wallpaper option is off. A background index of 0 or more picks a
	 * drawable from ChooseBackground, and a negative index uses the system wallpaper.
	 */
	private void applyBackgroundSetting() {

		boolean wallpaper = Settings.INSTANCE.useWallpaperWriteability(this);

		if (wallpaper) {
			int background = Settings.INSTANCE.getBackground(this);

			if (background >= 0) {
				findViewById(R.id.contentViewWriteability).setBackgroundDrawable(
						ChooseBackground.getDrawableFor(background, this));
			}
			else {
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(this);
				findViewById(R.id.contentViewWriteability).setBackgroundDrawable(
						wallpaperManager.getFastDrawable());
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writeability);

		content = (EditText) findViewById(R.id.content);

		selectedNoteId = getIntent().getStringExtra("NOTE");
		page = getIntent().getIntExtra("PAGE", 0);

		if (selectedNoteId == null) {
			finish();
		}

		// An unknown id closes the editor and returns before note is used.
		try {
			note = NotesManager.INSTANCE.getNoteById(selectedNoteId);
		} catch (NoSuchItemException e) {
			finish();
			return;
		}
		content.setText(note.getContent(page));
		// The saved cursor can lie past the end of this page's text, and setSelection then throws,
		// so the cursor falls back to 0.
		try {
			content.setSelection(note.getCursorPosition());
		} catch (IndexOutOfBoundsException e) {
			content.setSelection(0);
		}

		content.setOnTouchListener(new OnTouchListener() {

			// Saves before the touch moves the cursor, and returns false so the EditText still
			// handles the touch normally.
			public boolean onTouch(View v, MotionEvent event) {
				note.updateContent(page, content.getText().toString());
				note.setCursorPosition(content.getSelectionStart());
				note.changed();
				return false;
			}
		});

		content.addTextChangedListener(new TextWatcher() {

			// set while text is being deleted, so no auto-continuation is added
			boolean ignore = false;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Fewer characters replacing more means a deletion, e.g. a backspace has count 1
				// and after 0.
				ignore = after < count;
			}

			public void afterTextChanged(Editable s) {

				// Bullets run first; if one is appended the text no longer ends in a newline, so
				// numbering does nothing. The append fires this watcher again, but then the text
				// ends in a space and no further append happens.
				applyBullet(s);
				applyNumbering(s);

				// Only real changes are stored, so a watcher pass that leaves the text as it is
				// does not mark the note changed.
				if (!s.toString().equals(note.getContent(page))) {
					note.updateContent(page, s.toString());
					note.setCursorPosition(content.getSelectionStart());
					note.changed();
				}
			}

			private void applyNumbering(Editable s) {
				if (!ignore) {

					if (s.length() > 1 && s.charAt(s.length() - 1) == '\n') {

						// Drops the newline and the character before it: "1. a\n" gives "1. ", so
						// pos1 is 0 and pos2 is 1, "1" parses to 2 and "2. " is appended.
						String text = s.toString().substring(0,
								s.length() - 2);

						int pos1 = text.lastIndexOf('\n') + 1;
						int pos2 = text.indexOf('.', pos1);

						// Needs at least one character before the first '.' of the last line; text
						// such as "Hi there.\n" fails to parse and is only logged.
						if (pos2 > pos1) {
							try {
								String numberText = text
										.substring(pos1, pos2);

								int number = Integer.parseInt(numberText) + 1;

								s.append(number + ". ");
							} catch (NumberFormatException e) {
								Log.v("NoteFragment", "NumberFormatExceptione "
										+ e);
							}
						}
					}
				}
			}

			private void applyBullet(Editable s) {
				if (!ignore) {

					if (s.length() > 1 && s.charAt(s.length() - 1) == '\n') {

						// For "a\n- milk\n", text is "a\n- mil". The last "\n- " and the last '\n'
						// are both at index 1, so the last line is a bullet and "- " is appended.
						String text = s.toString().substring(0,
								s.length() - 2);

						if (text.contains("- ") && text.contains("\n")) {

							// A bullet only counts after a newline, so a "- " on the very first
							// line is never continued.
							int idx1 = text.lastIndexOf("\n- ");
							int idx2 = text.lastIndexOf('\n');
							if (idx1 == idx2) {
								s.append("- ");
							}

						}
					}
				}
			}
		});

		// Applied after the content is loaded.
		applyBackgroundSetting();
	}
}
