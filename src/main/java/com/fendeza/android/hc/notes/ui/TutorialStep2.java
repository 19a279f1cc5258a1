/*
 * Second and last tutorial screen: shows the tutorialstep2 layout in the ReenieBeanie font and
 * closes when next is called.
 */
package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.helper.CustomFontApply;

public class TutorialStep2 extends Activity {

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorialstep2);
		CustomFontApply.getInstance().setFont(this, "fonts/ReenieBeanie.ttf");
		CustomFontApply.getInstance().apply(findViewById(R.id.tut2));
	}

	public void next(View v) {
		// Step 1 has already finished, so this returns to whatever screen opened the tutorial.
		finish();
	}
}
