package com.fendeza.android.hc.notes;

import android.app.Activity;

public enum DefaultSettings {

  INSTANCE;

  public void apply(Activity a) {
    // Overwrites any background and geotag choice already stored.
    Settings.INSTANCE.setBackground(4, a);
    Settings.INSTANCE.setUseGeotags(false, a);
  }
}
