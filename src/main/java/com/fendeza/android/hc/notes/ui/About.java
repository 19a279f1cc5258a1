/*
 * Shows the about screen and turns each button press into an outgoing intent. The web, store,
 * feedback and translation handlers pass a fixed URI string to openWebURL, which fires an
 * ACTION_VIEW intent. The share and mail handlers build ACTION_SEND intents and show them through
 * a chooser. No state is kept between calls.
 */
package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fendeza.android.hc.notes.R;

public class About extends Activity {

    /**
     * These are the fixed targets for openWebURL. The market: one is a store search rather than a
     * web page, so it opens whichever app handles that scheme.
     */
    public static final String WEBSITE = "http://www.notesmaker.example/notes";
    public static final String FENDEZA = "market://search?q=notesmaker.example";
    public static final String TRANSLATE= "http://translate.example/notes/";
    public static final String USERVOICE = "http://feedback.example/";
    public static final String ZOOMION = "http://www.designstudio.example";
    public static final String AURORA = "http://www.flickr.com/photos/example-photographer/150410999/sizes/o/in/photostream/";

    /**
     * Asks for a 32-bit RGBA_8888 window surface, so images drawn on this screen keep 8 bits per
     * colour channel.
     */
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
    }
    
    public void viewZoomion( View inView ) {
        openWebURL(ZOOMION);
    }
    
    public void viewAurora( View inView ) {
        openWebURL(AURORA);
    }
    
    public void viewMarket( View inView ) {
        openWebURL(FENDEZA);
    }
    
    public void openWebURL( String inURL ) {
        // Uri.parse does not check the string. The system picks the target app from the URI
        // scheme, so http goes to a browser and market to a store app.
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );
        startActivity(browse);
    }

    public void website(View v) {
        openWebURL( WEBSITE );
    }
    
    public void rate(View v) {
        openWebURL("market://search?q=com.fendeza.android.hc.notes");
    }

    public void actionShare(View v) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.about_share));
        // createChooser makes the system show an app picker titled with about_shareheader instead
        // of going straight to a default app.
        startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.about_shareheader)));
    }

    public void actionUservoice(View v) {
        openWebURL(USERVOICE);
    }

    public void actionMail(View v) {
        sendMailTo("support@notesmaker.example", "[Beautiful Notes] Feedback");
    }

    private void sendMailTo(String email, String subject){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("plain/text");
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
        // one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

// Title of intent
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.feedback)));
    }

    public void actionTranslate(View v) {
        openWebURL(TRANSLATE);
    }
}
