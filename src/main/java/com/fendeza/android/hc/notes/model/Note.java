/*
 * Holds one note as a list of text pages with a title, tags, priority, bookmark flag, geotag and
 * timestamps behind the DataItem interface. changed() stamps the update time, and
 * hasUnsavedChanges compares it with the stored time; NotesManager.storeAll uses that to pick
 * notes to persist. Search uses matches for title and tags, and matchesDetails also scans every
 * page.
 */
package com.fendeza.android.hc.notes.model;

import com.fendeza.android.hc.notes.helper.DurationConverter;
import com.fendeza.android.hc.notes.helper.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.joda.time.DateTime;

public class Note implements DataItem {

	private String title = "";
	private String id = "";
	private DateTime dateCreated = null;
	private DateTime dateLastUpdate = null;
	private DateTime dateLastStored = null;
	private int priority = 0;
	private List<String> contentList = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	private int cursorPosition = 0;
	private boolean bookmarked = false;
	private double latitude;
	private double longtitude;

	private int activePage = 0;

	/**
	 * dateLastStored is set to now while dateLastUpdate stays null, so a fresh note reports no
	 * unsaved changes until changed() runs. The id is generated last, after the dates and the
	 * first empty page exist.
	 */
	public Note() {
		setDateCreated(new DateTime());
		dateLastStored = new DateTime();
		getContentList().add(new String());

		id = IdGenerator.INSTANCE.generate(this);
	}

	public void insertContentPage() {
		getContentList().add(new String());
	}
	
	public void changed() {
		dateLastUpdate = new DateTime();
	}

	/**
	 * replaces the content of the page at the passed position
	 * @param newPage
	 */
	public void updateContent(int position, String newPage) {
		// Replaces the page and never inserts one: position must be 0 to size-1, or List.set
		// throws IndexOutOfBoundsException.
		getContentList().set(position, newPage);
	}

	@Override
	public String toString() {
		return getTitle();
	}
	
	public String getContent(int page) {
		return getContentList().get(page);
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public DateTime getDateCreated() {
		return dateCreated;
	}

	public DateTime getDateLastUpdate() {
		return dateLastUpdate;
	}

	public void setActivePage(int activePage) {
		this.activePage = activePage;
	}

	public int getActivePage() {
		return activePage;
	}

	public void setCursorPosition(int cursorPosition) {
		this.cursorPosition = cursorPosition;
	}

	public int getCursorPosition() {
		return cursorPosition;
	}

	@Override
	@JsonIgnore
	public String getDescription() {
		return dateLastUpdate == null ? "" : "updated: " + DurationConverter.INSTANCE.getMeaningOfTimeSince(dateLastUpdate);
	}

	@Override
	@JsonIgnore
	public String getExtraInfo() {
		return "";
	}
	
	@Override
	@JsonIgnore
	public DataItemType getType() {
		return DataItemType.NOTE;
	}
	@Override
	public String getId() {
		return id;
	}

	@Override
	public DateTime getDateLastStored() {
		return dateLastStored;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setDateLastUpdate(DateTime lastUpdate) {
		dateLastUpdate = lastUpdate;
	}

	@Override
	public void setDateLastStored(DateTime lastStored) {
		this.dateLastStored = lastStored;
	}

	public void setDateCreated(DateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setContentList(List<String> contentList) {
		this.contentList = contentList;
	}

	public List<String> getContentList() {
		return contentList;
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
		// A note never changed has no update time and nothing unsaved.
		return dateLastUpdate != null && dateLastUpdate.isAfter(dateLastStored);
	}

	public int compareTo(DataItem another) {
		int d1 = DurationConverter.INSTANCE.getDistanceToToday(dateLastUpdate);
		int d2 = DurationConverter.INSTANCE.getDistanceToToday(another.getDateLastUpdate());
		
		boolean b1 = bookmarked;
		boolean b2 = another.isBookmarked();
		// Bookmark status decides first, with bookmarked items before others. Only when both match
		// does the smaller getDistanceToToday value come first; e.g. two unbookmarked notes with
		// distances 0 and 3 give -1.
		return b1 && !b2 ? -1 : !b1 && b2 ? 1 : d1 < d2 ? -1 : d1 > d2 ? 1 : 0;
	}
	
	public void setTagsFromString(String tagsAsString) {
		// The tag list is cleared in place, so a list handed in earlier through setTags is emptied
		// too.
		tags.clear();
		// Splits on runs of whitespace and commas, so "work, home  urgent" gives [work, home,
		// urgent]. Input starting with a separator gives a leading empty tag, and "" gives one
		// empty tag.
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
			// Each tag is followed by ", ", so the last two characters are cut: [a, b] builds "a,
			// b, " and returns "a, b".
			return b.toString().substring(0, b.length() - 2);
		} else {
			return "";
		}
	}
	
	@Override
	public String getShareInfo() {
		return "I am working on " + getTitle() + "\n" + getContentList().get(0);
	}
	
	@Override
	public boolean matches(String criteria) {
		// Title and tags are lower-cased but criteria is used as given, so criteria must already
		// be lower case to match text with capitals.
		return (title.toLowerCase().contains(criteria) || getTagsAsString().toLowerCase().contains(criteria));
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
		// Coordinates 0,0 count as no geotag, which is the state of a fresh note.
		return (latitude != 0.0 || longtitude != 0.0);
	}
	
	@Override
	public boolean matchesDetails(String criteria) {
		return matches(criteria) || matchesDetailsInformation(criteria);
	}
	
	private boolean matchesDetailsInformation(String criteria) {
		for (String item : contentList) {
			if (item.toLowerCase().contains(criteria)) {
				return true;
			}
		}
		
		return false;
	}

	public void removeContentPage(int position) {
		contentList.remove(position);
	}

}
