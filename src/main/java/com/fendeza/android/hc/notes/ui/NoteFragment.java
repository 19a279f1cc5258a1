/*
 * Edits one note, made of a title, a tag line and up to ten content pages, with each page an
 * EditText shown in a ViewPager. Text watchers write each edit back into the shared note field and
 * call changed(). Enter in the title or in the tag editor calls NotesManager.INSTANCE.updateAll().
 * setNote and updateLayout push the note's data into the views. These depend on onCreateView
 * having built the editors and run findViews first. The tab labels in tabView mirror the pager,
 * activePage records the highlighted tab, and two images animate the bookmark state.
 */
package com.fendeza.android.hc.notes.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.helper.CustomFontApply;
import com.fendeza.android.hc.notes.helper.StringUtils;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.NotesManager;

import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewGroup tabView = null;
	private EditText title = null;
	private TextView tagView = null;

	private View tagEdit = null;
	private EditText tagEditEdit = null;
	private TextWatcher tagWatcher = null;

	/**
	 * Starts as a new Note so the watchers and the adapter's getCount have a note before setNote
	 * runs. Every watcher reads this field at call time, so they follow whichever note setNote
	 * installed last.
	 */
	private Note note = new Note();

	/**
	 * Written only by activateTab. removeCurrentPage and showAcceptDialog read it to pick and name
	 * the page.
	 */
	private int activePage = 0;
	private ImageView bookmark1;
	private ImageView bookmark2;
	private View removePageView = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Uses tagEditEdit's window token, so the fragment must be attached and findViews must have
	 * run.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tagEditEdit.getWindowToken(), 0);
	}

	/**
	 * Fades the tag editor in over 600 ms, fills it with the current tags, puts the cursor at the
	 * end and attaches a new watcher that reparses the tags on every change.
	 */
	public void tagViewTapped(View v) {
		tagEdit.setVisibility(View.VISIBLE);
		tagEdit.setAlpha(0f);
		ObjectAnimator anim = ObjectAnimator.ofFloat(tagEdit, "alpha", 1.0f);
		anim.setDuration(600);
		anim.start();
		// The watcher of an earlier tap is taken off first, so each keystroke runs one.
		tagEditEdit.removeTextChangedListener(tagWatcher);
		// The text is set while no watcher is attached, so loading the tags neither reparses them
		// nor marks the note changed.
		tagEditEdit.setText(note.getTagsAsString() + "");
		try {
			tagEditEdit.setSelection(tagEditEdit.getText().length());
		} catch (Exception ex) {
		}
		tagEditEdit.setFocusable(true);
		tagEditEdit.requestFocus();
		tagEditEdit.addTextChangedListener(tagWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Newlines become spaces before parsing, so the Enter that commits is never stored
				// in a tag.
				String text = s.toString();
				text = text.replace('\n', ' ');
				note.setTagsFromString(text);
				note.changed();
				tagView.setText(StringUtils.toEllipsis(note.getTagsAsString(),
						50, 0));
				// A trailing Enter commits the tags. It removes the newline, moves focus back,
				// hides the editor, closes the keyboard and tells the observers.
				if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
					s.delete(s.length() - 1, s.length());
					tagEditEdit.focusSearch(View.FOCUS_BACKWARD).requestFocus();
					tagEdit.setVisibility(View.GONE);
					hideKeyboard();
					NotesManager.INSTANCE.updateAll();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
	}

	/**
	 * Holds one editor per possible page, indexed by page number and reused across notes. Its
	 * length caps a note at ten pages, the same limit addNewPage enforces.
	 */
	private EditText[] editors = new EditText[10];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent. The editors are built in code rather than from the layout,
		// and the adapter hands them to the pager.
		View view = inflater.inflate(R.layout.note_view, null);

		for (int i = 0; i < editors.length; i++) {
			editors[i] = new EditText(getActivity());
			editors[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			editors[i].setTextColor(Color.parseColor("#333333"));
			editors[i].setBackgroundColor(Color.parseColor("#00aaaaaa"));
			editors[i].setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);

			final int page = i;
			editors[i].addTextChangedListener(new TextWatcher() {
				// Set by beforeTextChanged when an edit removes more characters than it adds.
				// Deleting back onto a line end therefore does not start a new list item.
				boolean ignore = false;

				@Override
				public void afterTextChanged(Editable s) {
					// Text that equals the stored content, such as text set by setNote or
					// updateLayout, neither continues a list nor marks the note changed.
					if (s.toString().equals(note.getContent(page))) {
						return;
					}
					// An append made by either helper re-enters this watcher. The nested call sees
					// text that no longer ends in '\n' and stores it, so the check below then
					// finds nothing new to save.
					applyBullet(s);
					applyNumbering(s);
					if (!s.toString().equals(note.getContent(page))) {
						note.updateContent(page, s.toString());
						// Records the cursor so setNote can restore it the next time this note is
						// shown.
						note.setCursorPosition(editors[page].getSelectionStart());
						note.changed();
					}
				}

				// Continues a "- " list. For "a\n- x\n", text is "a\n- " and the last "\n- " matches
				// the last '\n', so "- " is appended. For "a\n- \n", text is "a\n-", so an empty
				// bullet ends the list. A bullet on the first line never continues, because text
				// then has no '\n'.
				private void applyBullet(Editable s) {
					if ((!ignore) && s.length() > 1
							&& s.charAt(s.length() - 1) == '\n') {
						String text = s.toString()
								.substring(0, s.length() - 2);
						if (text.contains("- ") && text.contains("\n")) {
							int idx1 = text.lastIndexOf("\n- ");
							int idx2 = text.lastIndexOf('\n');
							if (idx1 == idx2)
								s.append("- ");
						}
					}

				}

				// Continues a numbered list. For "1. foo\n", text is "1. fo", the last line starts
				// at 0, the dot is at 1, and "2. " is appended. A line starting with a dot is
				// skipped, and a non-numeric prefix only logs.
				private void applyNumbering(Editable s) {
					// Unlike bullets, an empty numbered item still continues the list. For "1.
					// a\n2. \n", text is "1. a\n2.", so pos1 is 5, pos2 is 6, and "3. " is
					// appended. With "1.\n", text is "1", which has no dot, so nothing is
					// appended.
					if ((!ignore) && s.length() > 1
							&& s.charAt(s.length() - 1) == '\n') {
						String text = s.toString()
								.substring(0, s.length() - 2);
						int pos1 = text.lastIndexOf('\n') + 1;
						int pos2 = text.indexOf('.', pos1);
						// pos2 > pos1 requires at least one character before the dot on the last
						// line. For "12. x\n", "12" parses and "13. " is appended.
						if (pos2>pos1) try {
							String numberText = text.substring(pos1, pos2);
							int number = Integer.parseInt(numberText) + 1;
							s.append(number + ". ");
						} catch (NumberFormatException e) {
							Log.v("NoteFragment", "NumberFormatExceptione " + e);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					ignore = after < count;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}

		// Must run before the focus listeners and updateLayout below, which use the views it
		// assigns.
		findViews(view);

		// Losing focus in either the tag panel or its field hides the panel, which also happens
		// when Enter moves focus away.
		tagEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					tagEdit.setVisibility(View.GONE);
			}
		});
		tagEditEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					tagEdit.setVisibility(View.GONE);
			}
		});

		// HARDWARE ACCELERATION OFF
		view.findViewById(R.id.ImageView01).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		view.findViewById(R.id.noteHeader).setLayerType(
				View.LAYER_TYPE_SOFTWARE, null);
		// Loads the font once, then applies it to the title view only.
		CustomFontApply.getInstance().setFont(getActivity(),
				"fonts/ReenieBeanie.ttf");
		CustomFontApply.getInstance().apply(view.findViewById(R.id.noteHeader));

		// Runs before the title watcher is attached, so filling in the title does not call
		// setTitle or changed().
		updateLayout(); // show data to user

		title.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Enter in the title is not kept. Deleting it re-enters this watcher, and that
				// nested call stores the title if it differs. The outer call then only runs
				// updateAll.
				if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
					s.delete(s.length() - 1, s.length());
					NotesManager.INSTANCE.updateAll();
					return;
				}
				if (!s.toString().equals(note.getTitle())) {
					note.setTitle(s.toString());
					note.changed();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

		return view;
	}

	/**
	 * Wires the pager to the adapter and to this fragment's page listener. The remove-page control
	 * starts hidden because page 0 is shown first.
	 */
	private void findViews(View view) {
		bookmark1 = (ImageView) view.findViewById(R.id.bookmarkView1);
		bookmark2 = (ImageView) view.findViewById(R.id.bookmarkView2);
		title = (EditText) view.findViewById(R.id.noteHeader);
		tagView = (TextView) view.findViewById(R.id.tagView);
		pager = (ViewPager) view.findViewById(R.id.notePager);
		pager.setOnPageChangeListener(this);

		tabView = (ViewGroup) view.findViewById(R.id.tabview);
		pager.setAdapter(contentAdapter);

		tagEdit = view.findViewById(R.id.tagEdit);
		tagEditEdit = (EditText) view.findViewById(R.id.tagEditEdit);

		removePageView = view.findViewById(R.id.removePageView);
		removePageView.setVisibility(View.GONE);
	}

	/**
	 * Kept so that bookmark ignores taps while either of its last two animations is still running.
	 */
	private ObjectAnimator bookmarkAnim = null;
	private ObjectAnimator alphaAnim = null;

	/**
	 * Flips the flag, marks the note changed and resorts the notes. It then animates. Turning on
	 * drops bookmark2 to y 7 in 450 ms while bookmark1 fades out in 600 ms. Turning off reverses
	 * both. Hardware layers are used during the animation and reset to none when each animation
	 * ends.
	 */
	public void bookmark(View v) {
		if (bookmarkAnim != null && alphaAnim != null)
			if (bookmarkAnim.isRunning() || alphaAnim.isRunning())
				return;
		note.setBookmarked(!note.isBookmarked());
		note.changed();
		NotesManager.INSTANCE.sort();
		bookmark1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		bookmark2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		if (note.isBookmarked()) {
			// bookmark on
			float height = bookmark2.getHeight();
			// A height under 10, such as 0 before layout, falls back to 116, so the ribbon still
			// starts above the view.
			if (height < 10)
				height = 116;
			bookmark2.setY(-height);
			bookmark2.setVisibility(View.VISIBLE);

			bookmarkAnim = ObjectAnimator.ofFloat(bookmark2, "y", 7.0f);
			bookmarkAnim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator anim) {
				}

				@Override
				public void onAnimationEnd(Animator anim) {
					bookmark2.setLayerType(View.LAYER_TYPE_NONE, null);
				}

				@Override
				public void onAnimationRepeat(Animator anim) {
				}

				@Override
				public void onAnimationStart(Animator anim) {
				}
			});
			bookmarkAnim.setDuration(450).start();

			alphaAnim = ObjectAnimator.ofFloat(bookmark1, "alpha", 0f);
			alphaAnim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator anim) {
				}

				@Override
				public void onAnimationEnd(Animator anim) {
					bookmark1.setLayerType(View.LAYER_TYPE_NONE, null);
					bookmark1.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator anim) {
				}

				@Override
				public void onAnimationStart(Animator anim) {
				}
			});
			alphaAnim.setDuration(600).start();
		} else {
			// bookmark off

			bookmarkAnim = ObjectAnimator.ofFloat(bookmark2, "y", -116.0f);
			bookmarkAnim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator anim) {
				}

				@Override
				public void onAnimationEnd(Animator anim) {
					bookmark2.setLayerType(View.LAYER_TYPE_NONE, null);
					bookmark2.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animator anim) {
				}

				@Override
				public void onAnimationStart(Animator anim) {
				}
			});
			bookmarkAnim.setDuration(450).start();

			bookmark1.setVisibility(View.VISIBLE);
			alphaAnim = ObjectAnimator.ofFloat(bookmark1, "alpha", 1f);
			alphaAnim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator anim) {
				}

				@Override
				public void onAnimationEnd(Animator anim) {
					bookmark1.setLayerType(View.LAYER_TYPE_NONE, null);
				}

				@Override
				public void onAnimationRepeat(Animator anim) {
				}

				@Override
				public void onAnimationStart(Animator anim) {
				}
			});
			alphaAnim.setDuration(600).start();
		}
	}

	/**
	 * Sets the bookmark state with no animation. Showing it puts bookmark2 at y 0 and removes
	 * bookmark1. Hiding it restores bookmark1 to full alpha, because the bookmark-on animation
	 * leaves it at alpha 0.
	 */
	public void setBookmarkVisible(boolean visible) {
		bookmark1.setVisibility(visible ? View.GONE : View.VISIBLE);
		bookmark2.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible)
			bookmark2.setY(0);
		else
			bookmark1.setAlpha(1f);
	}

	public void setNote(Note n) {
		setNote(n, 0);
	}

	/**
	 * Requires tab to be below the page count and the page count to be at most ten. Setting editor
	 * text equal to the stored content does not mark the note changed, because the page watcher
	 * skips equal text.
	 */
	public void setNote(Note n, int tab) {
		note = n;
		for (int i = 0; i < n.getContentList().size(); i++)
			editors[i].setText(note.getContent(i));

		updateLayout();
		
		activateTab(tab);
		pager.setCurrentItem(tab);
		editors[tab].setText(n.getContent(tab));
		// setSelection throws when the stored cursor lies past the end of the text, for example a
		// cursor of 12 on 5 characters. The cursor then goes to 0.
		try {
			editors[tab].setSelection(n.getCursorPosition());
		} catch (IndexOutOfBoundsException e) {
			editors[tab].setSelection(0);
		}
	}


	/**
	 * Flips the same flag as bookmark, but without the animation, the running-animation guard or
	 * the resort.
	 */
	public void toggleBookmark(View v) {
		note.setBookmarked(!note.isBookmarked());
		note.changed();
		setBookmarkVisible(note.isBookmarked());
	}

	private ContentAdapter contentAdapter = new ContentAdapter();

	/**
	 * Each label carries its page index as its tag. The label whose tag matches the page turns
	 * black and the others turn grey. Labels without a tag are left unchanged.
	 */
	private void activateTab(int page) {
		for (int i = 0; i < tabView.getChildCount(); i++) {
			TextView v = (TextView) tabView.getChildAt(i);
			if (v == null)
				continue;
			if (v.getTag() != null) {
				int tag = (Integer) v.getTag();
				v.setTextColor(Color.parseColor(tag == page ? "#000000"
						: "#888888"));
			}
		}
		activePage = page;
	}

	/**
	 * notifyDataSetChanged runs before the null check, so the pager rereads getCount on every
	 * call. The tabs are then rebuilt, and each editor is refilled from its page.
	 */
	private void updateLayout() {
		bookmark1.setY(7.0f);
		bookmark2.setY(7.0f);

		contentAdapter.notifyDataSetChanged();
		if (note == null)
			return;
		setBookmarkVisible(note.isBookmarked());
		title.setText(note.getTitle());

		tabView.removeAllViews();

		tagView.setText(StringUtils.toEllipsis(note.getTagsAsString(), 50, 0));

		// add tab labels
		for (int i = 0; i < note.getContentList().size(); i++) {
			addTabView(i);
			editors[i].setText(note.getContent(i));
		}
	}

	private void addTabView(int i) {
		TextView tv = new TextView(getActivity());
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every label except the last gets 10 px of right padding as a gap. The label shows the
		// page number counting from 1, while its tag holds the index counting from 0.
		tv.setPadding(0, 0, i == note.getContentList().size() - 1 ? 0 : 10, 0);
		tv.setTextColor(Color.parseColor(i == 0 ? "#000000" : "#888888"));
		tv.setLayoutParams(p);
		tv.setText("" + (i + 1));
		tv.setTag(i);
		tabView.addView(tv);
	}

	/**
	 * A size above 9 means ten pages already exist, one for each editor, so a toast is shown
	 * instead.
	 */
	public void addNewPage() {
		if (note.getContentList().size() > 9) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.nomorepages),
					Toast.LENGTH_LONG).show();
		} else {
			note.insertContentPage();
			note.changed();
			updateLayout();
			int item = note.getContentList().size() - 1;
			pager.setCurrentItem(item);
			editors[item].requestFocus();
			// The reused editor is cleared after selection. If the stored page was not empty, its
			// watcher stores the empty text.
			editors[item].setText("");
		}
	}

	/**
	 * Page 0 can never be removed and a note always keeps one page, which matches hiding the
	 * remove control on page 0. Afterwards the page before the removed one is selected.
	 */
	public void removeCurrentPage() {
		if (note.getContentList().size() > 1 && activePage > 0) {
			note.removeContentPage(activePage);
			note.changed();
			updateLayout();
			int item = activePage - 1;
			pager.setCurrentItem(item);
			editors[item].requestFocus();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Editors get a grey background when show is true, and a transparent one otherwise.
	 */
	private void showBackgroundOnEditors(boolean show) {
		for (EditText e : editors)
			if (e != null)
				e.setBackgroundColor(Color.parseColor(show ? "#eeeeee"
						: "#00ffffff"));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Focus follows the pager only when some editor already holds focus with a selection, so
	 * swiping does not pop up the keyboard otherwise.
	 */
	@Override
	public void onPageSelected(int page) {
		activateTab(page);
		if (editorHasFocus())
			editors[page].requestFocus();
		removePageView.setVisibility(page == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * hasSelection is true only for a selected range. A plain cursor in a focused editor does not
	 * count.
	 */
	private boolean editorHasFocus() {
		for (EditText e : editors)
			if (e.isFocused() && e.hasSelection())
				return true;
		return false;
	}

	public int getActivePage() {
		return activePage;
	}

	/**
	 * Rebuilds all views from the current note, keeping the active page.
	 */
	public void reload() {
		setNote(note, activePage);
	}

	public DataItem getCurrentNote() {
		return note;
	}

	/**
	 * Serves the fixed editors as pages. instantiateItem returns the editor itself as the page
	 * key, which is why isViewFromObject compares by identity. No pager state is saved or
	 * restored.
	 */
	private class ContentAdapter extends PagerAdapter {
		private List<EditText> destroyViews = new ArrayList<EditText>();
		private List<EditText> addViews = new ArrayList<EditText>();

		/**
		 * Adds and removals are only recorded here and applied in finishUpdate. One update can
		 * add or remove several pages, for example the pages beside a distant tab.
		 */
		@Override
		public void destroyItem(View container, int position, Object view) {
			this.destroyViews.add((EditText) view);
		}

		@Override
		public void finishUpdate(View viewGroup) {
			ViewGroup vg = (ViewGroup) viewGroup;
			// Removals go first, so an editor removed and added again in one update stays.
			for (EditText destroyView : this.destroyViews) {
				// The parent checks make removal and re-adding harmless when repeated.
				// ViewGroup.addView throws if the child already has a parent.
				if (destroyView.getParent() != null) {
					vg.removeView(destroyView);
				}
			}
			for (EditText addView : this.addViews) {
				if (addView.getParent() == null) {
					vg.addView(addView);
				}
			}
			this.destroyViews.clear();
			this.addViews.clear();
		}

		@Override
		public int getCount() {
			// Follows the note's page count. updateLayout calls notifyDataSetChanged after pages
			// are added or removed so the pager sees the new count.
			return note.getContentList().size();
		}

		@Override
		public EditText instantiateItem(View container, int position) {
			addViews.add(editors[position]);
			return editors[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * The message names the page counting from 1. OK calls removeCurrentPage, which reads
	 * activePage when it is clicked rather than when the dialog opens.
	 */
	public void showAcceptDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		Resources r = getActivity().getResources();

		alert.setTitle(r.getString(R.string.note_removepage));
		alert.setMessage(r.getString(R.string.note_removepagetext1) + " "
				+ (activePage + 1) + " "
				+ r.getString(R.string.note_removepagetext2));

		alert.setPositiveButton(r.getString(R.string.note_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						removeCurrentPage();
					}
				});

		alert.setNegativeButton(r.getString(R.string.note_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();
	}

	/**
	 * Assigned in findViews, so setNote and the page methods need the view to have been created.
	 */
	private ViewPager pager = null;

	/**
	 * Asks for confirmation through the dialog instead of removing the page directly.
	 */
	public void removePage() {
		showAcceptDialog();
	}
}
