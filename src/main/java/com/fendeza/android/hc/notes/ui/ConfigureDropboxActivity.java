package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.fendeza.android.hc.notes.R;

public class ConfigureDropboxActivity extends Activity {

    private static final String TAG = "ConfigureDropboxActivity";

    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Unlike AddDataItem, this activity applies no custom font to the titles.
        setContentView(R.layout.create_item);

    }
    
    public void dismiss(View v) {
    	finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    public void createNewNote(View v) {
    	
    	Intent i = new Intent();
    	i.putExtra("TYPE", "NOTE");
    	setResult (RESULT_OK, i);
    	finish();
    }
    
    public void createNewTodoList(View v) {
    	Intent i = new Intent();
    	i.putExtra("TYPE", "TODO");
    	setResult (RESULT_OK, i);
    	finish();
    }
    


}
