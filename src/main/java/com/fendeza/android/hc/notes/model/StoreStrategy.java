package com.fendeza.android.hc.notes.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence backend behind NotesManager. It offers either a full load via getAllItems or paged
 * loading via loadChunk, getLoadedDocuments and hasUnloadedDocuments.
 */
public interface StoreStrategy {

	/**
	 * Default strategy of NotesManager; it stores nothing. getAllItems and getLoadedDocuments give
	 * a fresh empty list.
	 */
	StoreStrategy NULL = new StoreStrategy() {
		
		@Override
		public List<DataItem> getAllItems() {
			return new ArrayList<DataItem>();
		}
		
		@Override
		public DataItem load(String id) {
			return null;
		}
		
		@Override
		public void remove(DataItem dataItem) {
		
		}
		
		@Override
		public String store(DataItem dataItem) {
			// Nothing is stored, so no id is returned.
			return null;
		}


		@Override
		public List<DataItem> getLoadedDocuments() {
			return new ArrayList<DataItem>();
		}

		@Override
		public int getLoadedDocumentsCount() {
			return 0;
		}

		@Override
		public boolean hasUnloadedDocuments() {
			return false;
		}

		@Override
		public void loadChunk() {

		}

		@Override
		public int getItemLoadCount() {
			return 0;
		}

	};

	/**
	 * persists the data item to some storage engine
	 * @param dataItem note to be stored
	 * @return id under which this object is stored in the storage engine (if done via storage engine)
	 */
	String store(DataItem dataItem);

	/**
	 * loads a data item from a storage engine using its id
	 * @param id data item id
	 * @return a data item object, if loading was successful, null otherwise
	 */
	DataItem load(String id);

	/**
	 * loads all data items from a storage engine
	 * @return a list of all available data items
	 */
	List<DataItem> getAllItems();

	/**
	 * removes data item from the storage engine
	 * @param dataItem data item object to be removed
	 */
	void remove(DataItem dataItem);

	/**
	 * retrieves the next chunk of documents from a persistent store
	 */
	void loadChunk();

	/**
	 * retrieves a list of all previously fetched documents
	 * @return a list containing all previously fetched documents
	 */
	List<DataItem> getLoadedDocuments();

	/**
	 * retrieves how many maximum items shall be fetched at once
	 * @return the max amount of items
	 */
	int getItemLoadCount();

	/**
	 * retrieves the number of loaded documents
	 * @return how many documents have been loaded yet
	 */
	int getLoadedDocumentsCount();

	/**
	 * retrieves whether there are any unloaded documents left within the store
	 * @return true if there are unloaded documents left, false if not
	 */
	boolean hasUnloadedDocuments();
}
