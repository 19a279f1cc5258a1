/*
 * First tutorial screen: shows the tutorialstep1 layout in the ReenieBeanie font, and next closes
 * it and opens TutorialStep2.
 */
package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.helper.CustomFontApply;

public class TutorialStep1 extends Activity {

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Gives the window a 32-bit RGBA pixel format.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorialstep1);

		// The font is set on the helper before apply uses it on the tut1 view tree.
		CustomFontApply.getInstance().setFont(this, "fonts/ReenieBeanie.ttf");
		CustomFontApply.getInstance().apply(findViewById(R.id.tut1));
	}

	public void next(View v) {
		// Finishing first keeps this screen off the back stack, so Back from step 2 does not
		// return here.
		finish();
		Intent i = new Intent(this, TutorialStep2.class);
		startActivity(i);
	}
}
