/*
 * Writes first-run defaults through Settings: the wood background, and geotagging turned off.
 */
package com.fendeza.android.hc.notes;

import android.app.Activity;

import com.fendeza.android.hc.notes.ui.ChooseBackground;

public enum DefaultSettings {

  INSTANCE;

  public void apply(Activity a) {
    Settings.INSTANCE.setBackground(ChooseBackground.BACKGROUND_WOOD, a);
    Settings.INSTANCE.setUseGeotags(false, a);
  }
}
