/*
 * Single access point for the app's stored preferences, which are kept in two places. A private
 * named preferences file holds the Dropbox credentials, folder and active flag, the storage
 * engine, the setup flags and the background. The default shared preferences hold display and text
 * options, read by fixed string keys. Every getter looks the value up again on each call and
 * supplies a default when the key is absent. Every setter commits at once, so later reads see the
 * new value.
 */
package com.fendeza.android.hc.notes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fendeza.android.hc.notes.config.StorageEngine;

public enum Settings {
	INSTANCE;
	
	
	/**
	 * Keys in the private file returned by getPrefs. The default-preference keys are written
	 * inline in their getters.
	 */
	private static final String DROPBOX_ACTIVE = "dropbox_active";
  private static final String DROPBOX_AUTH_KEY = "dropbox_auth_key";
	private static final String DROPBOX_AUTH_SECRET = "dropbox_auth_secret";
	private static final String STORAGE_ENGINE = "storage_engine";
	private static final String BACKGROUND_RESOURCE = "background_resource";
	private static final String INITIAL_SETUP = "initial_setup";
  private static final String STORAGE_SET_UP = "storage_set_up";
  private static final String DROPBOX_API_KEY = "dropbox_api_key";
  private static final String DROPBOX_FOLDER = "dropbox_folder";
	
	/**
	 * Looked up by name on every call. A named preferences file is shared by the whole app, not
	 * only by this Activity.
	 */
	private SharedPreferences getPrefs(Activity a) {
		return a.getSharedPreferences("com.fendeza.android.hc.beautifulnotes", Context.MODE_PRIVATE);
	}
	private SharedPreferences getXMLPrefs(Activity a) {
		return PreferenceManager.getDefaultSharedPreferences(a);
	}

	public String getDropboxAuthKey(Activity a) {
		// Returns "" when no key has been stored.
		return getPrefs(a).getString(DROPBOX_AUTH_KEY, "");
	}
	
	public boolean isInitialSetup(Activity a) {
		return getPrefs(a).getBoolean(INITIAL_SETUP, false);
	}
	public void setInitialSetup(boolean setUp, Activity a) {
	  // commit writes synchronously. Its boolean result is dropped here, as in every other setter
	  // except setUseGeotags.
	  getPrefs(a).edit().putBoolean(INITIAL_SETUP, setUp).commit();
	}
	
  public boolean isStorageSetUp(Activity a) {
    return getPrefs(a).getBoolean(STORAGE_SET_UP, false);
  }
  public void setStorageSetUp(boolean setUp, Activity a) {
    getPrefs(a).edit().putBoolean(STORAGE_SET_UP, setUp).commit();
  }
	
	public void setStorageEngine(String engine, Activity a) {
	  getPrefs(a).edit().putString(STORAGE_ENGINE, engine).commit();
	}
	public String getStorageEngine(Activity a) {
		// Falls back to the string form of StorageEngine.LOCAL_INTERNAL when no engine has been
		// stored.
		return getPrefs(a).getString(STORAGE_ENGINE, StorageEngine.LOCAL_INTERNAL.toString());
		
	}

	public void setDropboxAuthKey(String key, Activity a ) {
	  getPrefs(a).edit().putString(DROPBOX_AUTH_KEY, key).commit();
	}
	public String getDropboxAuthSecret(Activity a) {
		return getPrefs(a).getString(DROPBOX_AUTH_SECRET, "");
	}
	public void setDropboxAuthSecret(String secret, Activity a) {
		getPrefs(a).edit().putString(DROPBOX_AUTH_SECRET, secret).commit();
	}	
	
	public String getDropboxFolder(Activity a) {
		// Falls back to "notes", the same folder name that DropboxManager.getMetadata uses.
		return getPrefs(a).getString(DROPBOX_FOLDER, "notes");
	}
	public void setDropboxFolder(String folder, Activity a) {
		getPrefs(a).edit().putString(DROPBOX_FOLDER, folder).commit();
	}
	
	public int getBackground(Activity a) {
		// Returns -1 when no background has been stored.
		return getPrefs(a).getInt(BACKGROUND_RESOURCE, -1);
	}
	public void setBackground(int id, Activity a) {
		getPrefs(a).edit().putInt(BACKGROUND_RESOURCE, id).commit();
	}
	
	public boolean usePaperStack(Activity a) {
		// Defaults to true, like writeability_wallpaper_enabled. The other boolean display options
		// default to false.
		return getXMLPrefs(a).getBoolean("paperstack_background", true);
	}
	public boolean useStrikethrough(Activity a) {
		return getXMLPrefs(a).getBoolean("use_strikethrough", false);
	}
	public boolean hideStartupAnimation(Activity a) {
		return getXMLPrefs(a).getBoolean("animation_disabled", false);
	}
	public boolean useWallpaperWriteability(Activity a) {
		return getXMLPrefs(a).getBoolean("writeability_wallpaper_enabled", true);
	}
	
	public String getTextDefaultNoteTag(Activity a) {
		return getXMLPrefs(a).getString("textprefs_note_tag", "[NOTE]");
	}
	public String getTextDefaultTodolistTag(Activity a) {
		return getXMLPrefs(a).getString("textprefs_todolist_tag", "[TODO]");
	}
	public String getTextDefaultTodolistTitle(Activity a) {
		return getXMLPrefs(a).getString("textprefs_todolist_title", "New Todo");
	}
	public String getTextDefaultNoteTitle(Activity a) {
		return getXMLPrefs(a).getString("textprefs_note_title", "New Note");
	}
	
	public boolean isUseGeotags(Activity a) {
		return getXMLPrefs(a).getBoolean("textprefs_use_geotags", false);
	}
	/**
	 * Unlike the other setters, this one writes to the default preferences and returns whether the
	 * commit succeeded.
	 */
	public boolean setUseGeotags(boolean use, Activity a) {
		return getXMLPrefs(a).edit().putBoolean("textprefs_use_geotags", use).commit();
	}
	public void setDropboxActive(boolean b, Activity a) {
	  getPrefs(a).edit().putBoolean(DROPBOX_ACTIVE, b).commit();
	}
	
	public boolean isDropboxActive(Activity a) {
	  return getPrefs(a).getBoolean(DROPBOX_ACTIVE, false);
	}

}
