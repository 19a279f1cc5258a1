/*
 * Lets the user pick a background image. Each choose handler stores a numeric background id
 * through Settings and closes the screen. The static getDrawableFor turns a stored id back into a
 * Drawable loaded from the assets wallpapers folder, and other screens such as ChooseStorage also
 * call it. The id -1 stands for the system wallpaper, which onResume previews in its own tile.
 */
package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.Settings;
import com.fendeza.android.hc.notes.model.Todo;

import java.io.IOException;

public class ChooseBackground extends Activity {

    private static final String TAG = "SetupDropboxActivity";
	private EditText title = null;
	private Todo todo = new Todo();
	private View bookmark;

	/**
	 * These are the background ids as stored in Settings. They are not declared in numeric order
	 * but cover 0 to 16 with no gaps. A new background therefore takes 17 and needs both a case in
	 * getDrawableFor and a choose handler.
	 */
	public static final int BACKGROUND_WATER = 0;
	public static final int BACKGROUND_LEAF = 1;
	public static final int BACKGROUND_WALL = 3;
	public static final int BACKGROUND_WALL2 = 2;
	public static final int BACKGROUND_WALL3 = 8;
	public static final int BACKGROUND_WALL4 = 9;
	public static final int BACKGROUND_WALL5 = 10;
	public static final int BACKGROUND_WALL6 = 11;
	public static final int BACKGROUND_WALL7 = 12;
	public static final int BACKGROUND_WALL8 = 13;
	public static final int BACKGROUND_WALL9 = 14;
	public static final int BACKGROUND_WALL10 = 15;
    public static final int BACKGROUND_WALL11 = 16;
    public static final int BACKGROUND_WOOD = 4;
	public static final int BACKGROUND_DARK = 6;
    public static final int BACKGROUND_GREY = 5;
	public static final int BACKGROUND_AURORA = 7;

	@Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_background);
    }
    
    /**
     * Returns a new Drawable for a stored id by opening the matching asset stream. For example,
     * chooseWall4 stores 9, and getDrawableFor(9) loads wall4.jpg. On an OutOfMemoryError while
     * decoding, it falls back to the packaged dark drawable resource. On an IOException, such as a
     * missing asset, it logs and returns null, so callers get a null background.
     */
    public static Drawable getDrawableFor(int i, Activity activity) {
        Drawable back;
        try {
            switch (i) {
                case BACKGROUND_WATER:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/water.jpg"), null);
                    break;
                case BACKGROUND_WOOD:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall_wood.jpg"), null);
                    break;
                case BACKGROUND_GREY:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall_grey.jpg"), null);
                    break;
                case BACKGROUND_LEAF:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/leaf.jpg"), null);
                    break;
                case BACKGROUND_WALL2:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall2.jpg"), null);
                    break;
                case BACKGROUND_WALL3:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall3.jpg"), null);
                    break;
                case BACKGROUND_WALL4:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall4.jpg"), null);
                    break;
                case BACKGROUND_WALL5:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall5.jpg"), null);
                    break;
                case BACKGROUND_WALL6:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall6.jpg"), null);
                    break;
                case BACKGROUND_WALL7:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall7.jpg"), null);
                    break;
                case BACKGROUND_WALL8:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall8.jpg"), null);
                    break;
                case BACKGROUND_WALL9:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall9.jpg"), null);
                    break;
                case BACKGROUND_WALL10:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall10.jpg"), null);
                    break;
                case BACKGROUND_WALL11:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/wall11.jpg"), null);
                    break;
                case BACKGROUND_DARK:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/dark.jpg"), null);
                    break;
                case BACKGROUND_AURORA:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/auroroa.jpg"), null);
                    break;
                // the system wallpaper (-1) is not loaded here
                default:
                    back = Drawable.createFromStream(activity.getAssets().open("wallpapers/leaf.jpg"), null);
                    break;
            }
        } catch (OutOfMemoryError err) {
            // When a large asset image does not fit in memory, the code recovers by loading a
            // packaged resource in its place.
            back = activity.getResources().getDrawable(R.drawable.dark);
        } catch (IOException e) {
            Log.v("NOTES", "failed loading backgrounds");
            back = null;
        }
        return back;
    }
    
    /**
     * Each choose handler saves its id through Settings and then finishes, returning to the screen
     * that opened this one.
     */
    public void chooseWater( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WATER, this);
    	finish();
    }
    
    public void chooseWood( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WOOD, this);
    	finish();
    }
    
    public void chooseWall( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL, this);
    	finish();
    }

    public void chooseGrey( View v ) {
        Settings.INSTANCE.setBackground( BACKGROUND_GREY, this);
        finish();
    }
    
    public void chooseLeaf( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_LEAF, this);
    	finish();
    }

    public void chooseWall2( View v ) {
        Settings.INSTANCE.setBackground( BACKGROUND_WALL2, this);
        finish();
    }
    
    public void chooseWall3( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL3, this);
    	finish();
    }
    
    public void chooseWall4( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL4, this);
    	finish();
    }
    
    public void chooseWall5( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL5, this);
    	finish();
    }
    
    public void chooseWall6( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL6, this);
    	finish();
    }
    
    public void chooseWall7( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL7, this);
    	finish();
    }
    
    public void chooseWall8( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL8, this);
    	finish();
    }
    
    public void chooseWall9( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL9, this);
    	finish();
    }
    
    public void chooseWall10( View v ) {
    	Settings.INSTANCE.setBackground( BACKGROUND_WALL10, this);
    	finish();
    }

    public void chooseWall11( View v ) {
        Settings.INSTANCE.setBackground(BACKGROUND_WALL11, this);
        finish();
    }

    public void chooseDark( View v ) {
    	Settings.INSTANCE.setBackground(BACKGROUND_DARK, this);
        finish();
	}

	public void chooseAurora( View v ) {
		Settings.INSTANCE.setBackground(BACKGROUND_AURORA, this);
		finish();
	}
    
    /**
     * ChooseStorage.applyBackgroundSetting treats any negative stored value, such as this -1, as
     * the system wallpaper.
     */
    public void chooseSystem( View v ) {
    	Settings.INSTANCE.setBackground(-1, this);
    	finish();
    }
    
    public void dismiss(View v) {
    	finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Fills the system tile with the current wallpaper each time the screen resumes, so a
        // wallpaper changed while this screen was away is shown.
        View base = findViewById(R.id.leaf);
    	View systemBack = findViewById(R.id.systemBack);
    
        ImageView systemBackground = (ImageView)findViewById(R.id.system);
        // If decoding the wallpaper runs out of memory, the error is swallowed and the tile keeps
        // no image.
        try {
        	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        	systemBackground.setImageDrawable(wallpaperManager.getDrawable());
        } catch (OutOfMemoryError err ) {

        }
        // Gives the system tile the layout parameters of the leaf tile, so it takes the same size
        // as the image tiles whatever the wallpaper's own size. Both views then share one
        // LayoutParams object.
        systemBack.setLayoutParams(base.getLayoutParams());
    
    }
    


}
