/*
 * Shortens long text by putting an ellipsis between its head and its tail.
 */
package com.fendeza.android.hc.notes.helper;

public class StringUtils {

	public static final String ELLIPSIS = "\u2026";

	public static String toEllipsis(String text, int length, int endLength) {
		if (text != null && text.length() > length) {
			// For a 20-character text, length 10 and endLength 3, it keeps 7 leading chars, "…"
			// and the last 3, giving 11 chars, one more than length.
			text = text.substring(0, length - endLength) + ELLIPSIS + text.substring(text.length() - endLength);
		}
		return text;
	}
}
