/*
 * Builds Markdown text in a shared buffer through chained calls, then returns it with build().
 * Each block appends its own trailing blank line, so callers can chain headers, paragraphs and
 * lists without adding separators.
 */
package com.fendeza.android.hc.notes.converter.markdown;

import java.util.List;

public class MarkdownBuilder {
	public static final String FIRST_LEVEL_HEADER_LINE = "====================";
	public static final String SECOND_LEVEL_HEADER_LINE = "--------------------";
	public static final String THIRD_LEVEL_HEADER_LINE = "### ";

	private StringBuffer b = new StringBuffer();

	/**
	 * Uses the underlined header style: the title on one line, a row of '=' on the next, then a
	 * blank line.
	 */
	public MarkdownBuilder firstLevelHeader(String header) {
		b.append(header);
		newline();
		b.append(MarkdownBuilder.FIRST_LEVEL_HEADER_LINE);
		doubleNewLine();
		return this;
	}

	public MarkdownBuilder secondLevelHeader(String header) {
		b.append(header);
		newline();
		b.append(MarkdownBuilder.SECOND_LEVEL_HEADER_LINE);
		doubleNewLine();
		return this;
	}

	/**
	 * Uses the '#' prefix style instead of an underline, so the title and its marker sit on one
	 * line.
	 */
	public MarkdownBuilder thirdLevelHeader(String header) {
		b.append(MarkdownBuilder.THIRD_LEVEL_HEADER_LINE);
		b.append(header);
		doubleNewLine();
		return this;
	}

	public MarkdownBuilder newline() {
		b.append('\n');
		return this;
	}

	public MarkdownBuilder doubleNewLine() {
		b.append('\n');
		b.append('\n');
		return this;
	}

	public MarkdownBuilder paragraph(String content) {
		b.append(content);
		doubleNewLine();
		return this;
	}

	public String build() {
		return b.toString();
	}

	/**
	 * Each entry ends with a newline, and one more newline after the loop closes the list with a
	 * blank line; an empty list yields just that single newline.
	 */
	public MarkdownBuilder list(List<String> items) {
		for (String s : items) {
			b.append(" -  " + s);
			newline();
		}
		newline();
		return this;
	}

	/**
	 * Numbers entries from 1 in list order, e.g. [a, b] gives " 1.  a" and " 2.  b".
	 */
	public MarkdownBuilder numeration(List<String> items) {
		int i = 1;
		for (String s : items) {
			b.append(" " + i + ".  " + s);
			newline();
			i++;
		}
		newline();
		return this;
	}
}
