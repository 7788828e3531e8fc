/*
 * Acts as a start-up screen that prepares the shared image directory and decides where to go next.
 * If a user record is cached, it forwards to MainActivity, otherwise to LoginActivity. The forward
 * happens after two seconds, and only when the device reports a network connection. When there is
 * no connection it opens the network settings instead, and no forward is scheduled.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.pribevel.R;
import com.pribevel.entity.User;
import com.pribevel.net.SimpleHttpConnection;
import com.pribevel.util.NetUtils;
import com.pribevel.util.SerializableTool;

import java.io.File;

public class LoadActivity extends Activity {
	
	public static String IMAGES;

	Intent main;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		createDir();
		mHandler = new Handler();

		if (initUser()) {
			main = new Intent(this, MainActivity.class);
		} else {
			main = new Intent(this, LoginActivity.class);
		}
		if (NetUtils.isConnected(this)) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					startActivity(main);
					finish();
				}
			}, 2000);
		} else {
			NetUtils.openSetting(this);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving within the 2 s, by Back, cancels the forward.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void createDir(){
		// mkdirs' result is not checked, so IMAGES is set to this path even when the directory
		// could not be created.
		File images = Environment.getExternalStoragePublicDirectory("/com.pribevel/images");
		images.mkdirs();
		IMAGES=images.getAbsolutePath();
	}

	private boolean initUser() {
		try {
			// "user_info" in the cache directory is the same file LoginActivity hands to
			// LoginService.login.
			if ((new File(getCacheDir(), "user_info")).exists()) {
				LoginActivity.USER = (User) SerializableTool
						.readFileToObject(new File(getCacheDir(), "user_info"));
				// Restores the session id from the cached user before any screen that sends
				// requests opens.
				SimpleHttpConnection.UUID = LoginActivity.USER.getAppUuid();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
