package com.fendeza.android.hc.notes.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum NotesManager {
	INSTANCE;

	/**
	 * Iterators of a copy-on-write list see a snapshot, so changing the list during iteration does
	 * not throw ConcurrentModificationException.
	 */
	private List<DataItem> notes = new CopyOnWriteArrayList<DataItem>();
	private StoreStrategy storeStrategy = StoreStrategy.NULL;
	private List<NotesManagerObserver> observers = new ArrayList<NotesManagerObserver>();

	/**
	 * Set true by every method that replaces, reorders or changes the list; only setInserted can
	 * set it false.
	 */
	private boolean inserted = false;

	public void removeObserver(NotesManagerObserver observer) {
		observers.remove(observer);
	}

	public void addObserver(NotesManagerObserver observer) {
		observers.add(observer);
	}

	public List<DataItem> getNotes() {
		return notes;
	}

	public DataItem getNote(int index) {
		// An out-of-range index returns the inert DataItem.ERROR instead of throwing; with 3
		// items, index 3 or -1 gives ERROR.
		return (index >= 0 && index < notes.size()) ? notes.get(index) : DataItem.ERROR;
	}

	public int size() {
		return notes.size();
	}

	public void storeAll() {

		if (storeStrategy != null) {
			List<DataItem> clone = new ArrayList<DataItem>();
			clone.addAll(notes);

			for (DataItem i : clone) {
				// Only items whose last update is after their last store are written.
				if (i.hasUnsavedChanges()) {
					getStoreStrategy().store(i);
				}
			}
		}
	}

	public void setNotes(List<DataItem> notes) {
		this.notes = new CopyOnWriteArrayList<DataItem>(notes);
		inserted = true;
		updateAll();
	}
	
	public void fetchFromStorageEngine() {
		setNotes(storeStrategy.getLoadedDocuments());
	}

	public void setStoreStrategy(StoreStrategy strategy) {
		storeStrategy = strategy;
	}
	
	public StoreStrategy getStoreStrategy() {
		return storeStrategy;
	}

	private void onInsert(DataItem item) {
		for (NotesManagerObserver observer : observers)
			observer.onItemAdded(item);
	}

	private void onRemove(DataItem item) {
		for (NotesManagerObserver observer : observers)
			observer.onItemRemoved(item);
	}

	public Note insertNewNote() {
		Note note = new Note();
		// Stamps an update time on the new note so hasUnsavedChanges can report it to storeAll.
		note.changed();
		note.setTitle("New Note");

		notes.add(note);
		setInserted(true);
		Collections.sort(notes);
		onInsert(note);

		return note;
	}
	
	public void remove(DataItem item) {
		notes.remove(item);
		inserted = true;
		Collections.sort(notes);

		// The item leaves the list before storage and observers are told, so observers see the
		// list without it.
		storeStrategy.remove(item);
		onRemove(item);
	}


	public Todo insertNewTodo() {
		Todo todo = new Todo();
		todo.changed();
		todo.setTitle("New Todo");

		notes.add(todo);
		setInserted(true);
		Collections.sort(notes);
		onInsert(todo);
		return todo;
	}

	/**
	 * triggers a re-sort of all DataItems and notifies all observers of a full update
	 */
	public void sort() {
		Collections.sort(notes);
		inserted = true;
		updateAll();
	}

	public void updateAll() {
		for (NotesManagerObserver observer : observers)
			observer.onUpdateAll();
	}

	public Todo getTodoById(String key) throws NoSuchItemException {
		// Throws NoSuchItemException when no id matches; if the id belongs to a Note, the cast
		// throws ClassCastException.
		return (Todo) getDataItemById(key);

	}

	public Note getNoteById(String key) throws NoSuchItemException {
		return (Note) getDataItemById(key);
	}

	private DataItem getDataItemById(String key) throws NoSuchItemException {
		for (DataItem note : notes) {
			// Linear search in list order; the first item with an equal id wins.
			if (note.getId().equals(key))
				return note;
		}
		throw new NoSuchItemException();
	}

	public void load()  {
		notes = storeStrategy.getAllItems();
		
		if (notes != null && notes.size() > 1)
			Collections.sort(notes);
		
		inserted = true;
	}
	
	public void clear() {
		notes.clear();
		inserted = true;
	}
	
	public boolean hasItems() {
		return !notes.isEmpty();
	}

	public void setInserted(boolean inserted) {
		this.inserted = inserted;
	}

	public boolean isInserted() {
		return inserted;
	}

	public int getItemLoadCount() { return storeStrategy.getItemLoadCount(); }

	public void loadChunk() {
		storeStrategy.loadChunk();
		notes = storeStrategy.getLoadedDocuments();

		if (notes != null && notes.size() > 1)
			Collections.sort(notes);

		inserted = true;
		updateAll();
	}

	public boolean hasUnloadedDocuments() {
		return storeStrategy.hasUnloadedDocuments();
	}

	public int getLoadedDocumentsCount() { return storeStrategy.getLoadedDocumentsCount(); }

	public int getNoteCount() {
		return notes.size();
	}

}
