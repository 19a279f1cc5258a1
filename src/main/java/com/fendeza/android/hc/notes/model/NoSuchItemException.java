/*
 * Checked exception that NotesManager throws when no held item has the requested id.
 */
package com.fendeza.android.hc.notes.model;

public class NoSuchItemException extends Exception {

	private static final long serialVersionUID = 6380228332547812008L;

}
