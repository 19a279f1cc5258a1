/*
 * Mutable holder for a single int id, starting at 0.
 */
package com.fendeza.android.hc.notes.ui.list;

public class NotesItemSelected {
	public int id = 0;
}
