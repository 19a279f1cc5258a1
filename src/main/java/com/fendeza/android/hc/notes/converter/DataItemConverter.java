package com.fendeza.android.hc.notes.converter;

import com.fendeza.android.hc.notes.model.DataItem;

/**
 * Turns a data item into the text body used for mail.
 */
public interface DataItemConverter {
	public String toMailRepresentation(DataItem item);
}
