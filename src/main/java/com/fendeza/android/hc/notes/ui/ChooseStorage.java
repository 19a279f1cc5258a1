/*
 * Shows a screen for picking where notes are stored, drawn over the user's chosen background.
 * Picking local storage records the engine and the finished setup in Settings and returns to
 * Notes. Picking Dropbox hands over to SetupDropboxActivity.
 */
package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.fendeza.android.hc.notes.Notes;
import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.Settings;
import com.fendeza.android.hc.notes.config.StorageEngine;

public class ChooseStorage extends Activity {

	@Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Ids 0 and up load an asset through ChooseBackground.getDrawableFor. A negative id, such as
     * -1 from chooseSystem, uses the system wallpaper's fast drawable, with the dark image as the
     * fallback if that runs out of memory.
     */
    private void applyBackgroundSetting() {
    	int background = Settings.INSTANCE.getBackground(this);
    	if (background >= 0) {
    		findViewById(R.id.contentView).setBackgroundDrawable(ChooseBackground.getDrawableFor(background, this));
    	} else {
    		try {
    			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
    			findViewById(R.id.contentView).setBackgroundDrawable(wallpaperManager.getFastDrawable());
    		} catch (OutOfMemoryError err) {
                findViewById(R.id.contentView).setBackgroundDrawable(ChooseBackground.getDrawableFor(ChooseBackground.BACKGROUND_DARK, this));
    		}
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_storage);
        // This call must follow setContentView, since it looks up contentView in the inflated
        // layout.
        applyBackgroundSetting();
    }
    
    public void chooseLocal(View v) {
    	
    	Settings.INSTANCE.setStorageEngine(StorageEngine.LOCAL_INTERNAL.toString(), this);
    	Settings.INSTANCE.setStorageSetUp(true, this);
    	
    	Intent i = new Intent(ChooseStorage.this, Notes.class);
    	// FLAG_ACTIVITY_CLEAR_TOP reuses a Notes activity already in the task and drops the
    	// activities above it, this one included.
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(i);
    	finish();
    	
    }
    
    public void chooseDropbox(View v) {
    	
    	setupDropbox(v);
    	// Finishing after starting the setup keeps this screen off the back stack.
    	finish();
    	
    }
    
    public void setupDropbox(View v) {
        Intent i = new Intent (ChooseStorage.this, SetupDropboxActivity.class);
        startActivity(i);
    }
}
