package com.fendeza.android.hc.notes.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one font loaded from the assets and sets it on a TextView, or on every TextView under a
 * ViewGroup.
 */
public class CustomFontApply {

	private static final CustomFontApply INSTANCE = new CustomFontApply();

	private Typeface font = null;

	public static CustomFontApply getInstance() {
		return INSTANCE;
	}

	public void setFont(Context context, String assetPath) {
		font = Typeface.createFromAsset(context.getAssets(), assetPath);
	}

	public void apply(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(font);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i));
			}
		}
	}
}
