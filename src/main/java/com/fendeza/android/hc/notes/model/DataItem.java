package com.fendeza.android.hc.notes.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.joda.time.DateTime;

public interface DataItem extends Comparable<DataItem>  {

	@JsonIgnore
	void changed();
	DateTime getDateLastUpdate();

	@JsonIgnore
	String getDescription();

	@JsonIgnore
	String getExtraInfo();

	/**
	 * retrieves the id to uniquely identify this data item
	 * @return
	 */
	String getId();

	DateTime getDateLastStored();

	void setId(String id);

	void setDateLastUpdate(DateTime lastUpdate);

	void setDateLastStored(DateTime lastStored);

	void setPriority(int priority);

	int getPriority();

	String getTitle();

	boolean isBookmarked();

	void setBookmarked(boolean bookmarked);
	
	/**
	 * retrieves the notes tags
	 * @return
	 */
	List<String> getTags();
	
	/**
	 * checks if this data item has any unsaved changes that are not reflected in its committed copy.
	 * @return True if there are unsaved changes, false if not.
	 */
	@JsonIgnore
	boolean hasUnsavedChanges();

	/**
	 * get the text to share
	 */
	@JsonIgnore
	String getShareInfo();

	/**
	 * checks whether passed criteria matches either the title or the tags of this data item
	 * @param criteria search string to search for
	 * @return true if criteria is part of title or tags
	 */
	@JsonIgnore
	boolean matches(String criteria);

	double getLatitude();
	double getLongtitude();
	void setLatitude(double latitude);
	void setLongtitude(double longtitude);
	/**
	 * Implementations treat latitude and longtitude both being exactly 0.0 as "no geotag".
	 */
	@JsonIgnore
	boolean isGeotagAvailable();
	@JsonIgnore
	boolean matchesDetails(String criteria);
	@JsonIgnore
	DataItemType getType();

	/**
	 * Placeholder that NotesManager.getNote returns for an out-of-range index. Setters do nothing,
	 * and getters return null, 0 or false. Callers must compare against ERROR or cope with a null
	 * title, id and tags.
	 */
	public static DataItem ERROR = new DataItem() {
		
		@Override
		public void setPriority(int priority) {
		
		}
		
		@Override
		public void setLongtitude(double longtitude) {
		
		}
		
		@Override
		public void setLatitude(double latitude) {
		
		}
		
		@Override
		public void setId(String id) {
		
		}
		
		@Override
		public void setDateLastUpdate(DateTime lastUpdate) {
		
		}
		
		@Override
		public void setDateLastStored(DateTime lastStored) {
		
		}
		
		@Override
		public void setBookmarked(boolean bookmarked) {
		
		}
		
		@Override
		public boolean matchesDetails(String criteria) {
			return false;
		}
		
		@Override
		public boolean matches(String criteria) {
			return false;
		}
		
		@Override
		public boolean isGeotagAvailable() {
			return false;
		}
		
		@Override
		public boolean isBookmarked() {
			return false;
		}
		
		@Override
		public boolean hasUnsavedChanges() {
			return false;
		}
		
		@Override
		public String getTitle() {
			return null;
		}
		
		@Override
		public List<String> getTags() {
			return null;
		}
		
		@Override
		public String getShareInfo() {
			return null;
		}
	
		
		@Override
		public int getPriority() {
			return 0;
		}
		
		@Override
		public double getLongtitude() {
			return 0;
		}
		
		@Override
		public double getLatitude() {
			return 0;
		}
		
		@Override
		public String getId() {
			return null;
		}
		
		@Override
		public String getExtraInfo() {
			return null;
		}
		
		@Override
		public String getDescription() {
			return null;
		}
		
		@Override
		public DateTime getDateLastUpdate() {
			return null;
		}
		
		@Override
		public DateTime getDateLastStored() {
			return null;
		}
		
		@Override
		public void changed() {
		
		}

		// Compares equal to everything, so it has no fixed place when sorted.
		@Override
		public int compareTo(DataItem another) {
			return 0;
		}
	
		
		@Override
		public DataItemType getType() {
			return null;
		}
	};
	
}
