package com.fendeza.android.hc.notes.helper;

public class StringUtils {

	public static final String ELLIPSE = "\u2026";

	/**
	 * Keeps the first length-endLength chars, the ellipsis and the last endLength chars; e.g.
	 * length 5, endLength 2 turns "abcdefgh" into "abc…gh".
	 */
	public static String toEllipsis(String _in, int length, int endLength) {
		if (_in != null && _in.length() > length) {
			_in = _in.substring(0, length - endLength) + ELLIPSE + _in.substring(_in.length() - endLength);
		}
		return _in;
	}
}
