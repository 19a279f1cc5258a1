package com.fendeza.android.hc.notes.model;

import org.joda.time.DateTime;

public class TodoItem {
	
	private String title = "";
	private String description = "";
	private boolean done = false;
	
	private DateTime dueTime = null;
	
	private int priority = 0;

	public TodoItem() {
		
	}
	
	public TodoItem setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setDone(boolean isDone) {
		this.done = isDone;
	}
	
	public boolean isDone() {
		return done;
	}
	
	public TodoItem setDueTime(DateTime dueTime) {
		this.dueTime = dueTime;
		return this;
	}
	
	public DateTime getDueTime() {
		return dueTime;
	}
	
	public TodoItem setPriority(int priority) {
		this.priority = priority;
		return this;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void toggleDoneStatus() {
		done = ! done;
	}

	public TodoItem setDescription(String description) {
		this.description = description;
		return this;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean matches(String criteria) {
		// Lower-cases title and description but not criteria, so only lower-case criteria can
		// match text with capitals.
		return (title.toLowerCase().contains(criteria) || description.toLowerCase().contains(criteria));
	}
	
}
