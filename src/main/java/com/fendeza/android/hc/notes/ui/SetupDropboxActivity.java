package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeza.android.dropbox.DropboxManager;
import com.fendeza.android.dropbox.Token;
import com.fendeza.android.hc.notes.Notes;
import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.Settings;
import com.fendeza.android.hc.notes.config.StorageEngine;

/**
 * Signs in to Dropbox and, on success, keeps the access token and folder and makes Dropbox the
 * store.
 */
public class SetupDropboxActivity extends Activity {

	private EditText username = null;
	private EditText password = null;
	private EditText folder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_dropbox2);
		username = (EditText) findViewById(R.id.dropbox_username_edit);
		password = (EditText) findViewById(R.id.dropbox_password_edit);
		folder = (EditText) findViewById(R.id.dropbox_folder_edit);
		folder.setText(Settings.INSTANCE.getDropboxFolder(this));
	}

	public void authenticate(View v) {
		final String user = username.getText().toString();
		final String pass = password.getText().toString();
		if (user.length() == 0) {
			Toast.makeText(this, R.string.dropbox_usernameempty, Toast.LENGTH_LONG).show();
			return;
		}
		if (pass.length() == 0) {
			Toast.makeText(this, R.string.dropbox_passwordempty, Toast.LENGTH_LONG).show();
			return;
		}
		findViewById(R.id.auth_progress_box).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.auth_progress_label)).setText(R.string.dropbox_authenticating);

		new Thread(new Runnable() {
			public void run() {
				final Token token = new Token();
				final int status = new DropboxManager("DROPBOX_APP_KEY", "DROPBOX_APP_SECRET").doTokenAuth(user, pass, token);
				runOnUiThread(new Runnable() {
					public void run() {
						authenticated(status, token);
					}
				});
			}
		}).start();
	}

	private void authenticated(int status, Token token) {
		findViewById(R.id.auth_progress_box).setVisibility(View.GONE);
		if (status != 1) {
			Toast.makeText(this, R.string.dropbox_authfailed, Toast.LENGTH_LONG).show();
			return;
		}
		Settings.INSTANCE.setDropboxAuthKey(token.key, this);
		Settings.INSTANCE.setDropboxAuthSecret(token.secret, this);
		Settings.INSTANCE.setDropboxFolder(folder.getText().toString(), this);
		Settings.INSTANCE.setDropboxActive(true, this);
		Settings.INSTANCE.setStorageEngine(StorageEngine.DROPBOX.toString(), this);
		Settings.INSTANCE.setStorageSetUp(true, this);
		Toast.makeText(this, R.string.dropbox_success, Toast.LENGTH_LONG).show();

		Intent i = new Intent(this, Notes.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
