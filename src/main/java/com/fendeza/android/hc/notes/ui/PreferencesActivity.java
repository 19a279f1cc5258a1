package com.fendeza.android.hc.notes.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.fendeza.android.hc.notes.R;

import java.util.List;

/**
 * The preferences screen: one header per group, each opening a fragment that writes the default
 * shared preferences under the keys Settings reads.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.fragmented_preferences, target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		return fragmentName.startsWith(PreferencesActivity.class.getName());
	}

	public static class GeneralFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs1_fragment);
		}
	}

	public static class UiFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.ui_prefs_fragment);
		}
	}

	public static class TextDefaultsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.text_default_prefs_fragment);
		}
	}
}
