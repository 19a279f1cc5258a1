package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks; without
 * it the host cannot load WallpaperManager at all.
 */
public final class WallpaperDescription {
}
