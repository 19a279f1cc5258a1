package com.fendeza.android.hc.notes.model;

/**
 * Callbacks from NotesManager. onItemAdded fires after the insert and re-sort. onItemRemoved fires
 * after the store's remove. onUpdateAll fires after setNotes, sort and loadChunk.
 */
public interface NotesManagerObserver {

	/**
	 * implement this method to handle events that take place when an item has been added to the notesmanager
	 * @param item new item which has been added
	 */
	void onItemAdded(DataItem item);

	/**
	 * implement this method to handle events that take place when an item has been removed from the notesmanager
	 * @param item item which has been removed
	 */
	void onItemRemoved(DataItem item);

	/**
	 * implement this method to handle events that take place when the notemanager requests a full update
	 */
	void onUpdateAll();

}
