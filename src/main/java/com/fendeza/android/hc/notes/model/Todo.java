package com.fendeza.android.hc.notes.model;

import com.fendeza.android.hc.notes.helper.DurationConverter;
import com.fendeza.android.hc.notes.helper.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.joda.time.DateTime;

public class Todo implements DataItem {
	
	private String title = "";
	private String id = "";
	private int priority = 0;
	private DateTime dateCreated = null;
	private DateTime dateLastUpdate = null;
	private DateTime dateLastStored = null;
	private List<TodoItem> todos = new ArrayList<TodoItem>();
	private List<String> tags = new ArrayList<String>();
	private boolean bookmarked = false;
	private double latitude;
	private double longtitude;
	
	public Todo() {
		setDateCreated(new DateTime());
		dateLastStored = new DateTime();
		id = IdGenerator.INSTANCE.generate(this);
	}
	
	public void changed() {
		dateLastUpdate = new DateTime();
	}
	
	@Override
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	@Override
	public int getPriority() {
		return priority;
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
	
	/**
	 * Counts entries with their done flag set; with 5 entries, 2 of them done, it returns 2, which
	 * makes getExtraInfo "2/5 done".
	 */
	@JsonIgnore
	public int getCompletedCount() {
		int c = 0;
		for (TodoItem todo : todos) {
			if (todo.isDone())
				++c;
		}
		return c;
	}
	
	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}
	
	/**
	 * Returns this so calls can be chained.
	 */
	public Todo setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getTitle() {
		return title;
	}
	
	public void setDateCreated(DateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	public DateTime getDateCreated() {
		return dateCreated;
	}
	
	public DateTime getDateLastUpdate() {
		return dateLastUpdate;
	}
	
	public TodoItem addTodo() {
		TodoItem todo = new TodoItem();
		todos.add(todo);

		// Adding an entry counts as a change, so hasUnsavedChanges can turn true once the update
		// time is after the stored time.
		changed();
		return todo;
	}
	
	public List<TodoItem> getTodos() {
		return todos;
	}
	
	@Override
	@JsonIgnore
	public String getDescription() {
		return dateLastUpdate == null ? "" : "updated: " + DurationConverter.INSTANCE.getMeaningOfTimeSince(dateLastUpdate);
	}
	
	@Override
	@JsonIgnore
	public String getExtraInfo() {
		return getCompletedCount() + "/" + todos.size() + " done";
	}
	
	@Override
	@JsonIgnore
	public DataItemType getType() {
		return DataItemType.TODO;
	}
	
	public TodoItem getTodoItem(int position) {
		return todos.get(position);
	}
	
	public String getId() {
		return id;
	}
	
	public DateTime getDateLastStored() {
		return dateLastStored;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setDateLastUpdate(DateTime lastUpdate) {
		this.dateLastUpdate = lastUpdate;
	}

	public void setDateLastStored(DateTime lastStored) {
		this.dateLastStored = lastStored;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	@Override
	public List<String> getTags() {
		return tags;
	}

	@Override
	public boolean hasUnsavedChanges() {
		return dateLastUpdate != null && dateLastUpdate.isAfter(dateLastStored);
	}

	public void removeTodo(TodoItem todoItem) {
		todos.remove(todoItem);
	}

	@Override
	public int compareTo(DataItem another) {
		int d1 = DurationConverter.INSTANCE.getDistanceToToday(dateLastUpdate);
		int d2 = DurationConverter.INSTANCE.getDistanceToToday(another.getDateLastUpdate());
		
		boolean b1 = bookmarked;
		boolean b2 = another.isBookmarked();
		// Same ordering as Note: bookmarked items come first, then the smaller getDistanceToToday
		// value, and a tie on both gives 0.
		return b1 && !b2 ? -1 : !b1 && b2 ? 1 : d1 < d2 ? -1 : d1 > d2 ? 1 : 0;
	}
	
	public void setTagsFromString(String tagsAsString) {
		tags.clear();
		// Splits on runs of whitespace and commas, e.g. "a,b c" gives [a, b, c]; the list is
		// cleared in place just before.
		String[] splitTags = tagsAsString.split("[\\s,]+");
		for (String t : splitTags) {
			tags.add(t);
		}
	}
	
	@JsonIgnore
	public String getTagsAsString() {
		if (tags.size() != 0) {
			StringBuilder b = new StringBuilder();
			for (String t : tags) {
				b.append(t + ", ");
			}
			// Drops the trailing ", " left after the last tag.
			return b.toString().substring(0, b.length() - 2);
		} else {
			return "";
		}
	}
	
	@Override
	public String getShareInfo() {
		return "I am working on " + getTitle() + "\n" + getCompletedCount() + "/" + todos.size() + " todoitems done";
	}

	@Override
	public boolean matches(String criteria) {
		// criteria is not lower-cased here, so only lower-case criteria can match text with
		// capitals.
		return (title.toLowerCase().contains(criteria) || getTagsAsString().toLowerCase().contains(criteria));
	}
	
	@Override
	public boolean matchesDetails(String criteria) {
		return matches(criteria) || matchesDetailsInformation(criteria);
	}
	
	private boolean matchesDetailsInformation(String criteria) {
		for (TodoItem item : todos) {
			// Returns on the first entry whose title or description contains criteria.
			if (item.matches(criteria))
				return true;
		}
		
		return false;
	}
	
	@Override
	public double getLatitude() {
		return latitude;
	}
	@Override
	public double getLongtitude() {
		return longtitude;
	}
	@Override
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	@Override
	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
	
	@Override
	public boolean isGeotagAvailable() {
		// 0,0 is treated as no geotag.
		return (latitude != 0.0 || longtitude != 0.0);
	}

	@JsonIgnore
	public int getTodoItemCount() {
		return todos.size();
	}
}
