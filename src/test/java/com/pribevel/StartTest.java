/*
 * Checks the launcher's three routes. It goes to login after creating the image folder, and to the
 * main screen for a user whose login was cached. With no active network it opens the wireless
 * settings and stays open itself.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.pribevel.activity.LoadActivity;
import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginAfterTwoSecondsAndMakesTheImageFolder() {
		Activity load = App.launch();
		assertEquals(LoadActivity.class, load.getClass());
		assertTrue(new File(LoadActivity.IMAGES).isDirectory());
		LoginActivity login = App.next(load);
		assertNotNull(login.findViewById(R.id.login));
	}

	@Test
	public void cachedUserOpensMain() {
		App.login("pro", "123456");
		assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "user_info").exists());
		assertEquals(MainActivity.class, App.next(App.launch()).getClass());
	}

	@Test
	public void withoutNetworkOpensSettingsAndStays() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network is how the shadow tells the launcher there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity load = App.launch();
		Intent settings = shadowOf(load).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		// getNextStartedActivity removes what it returns, so a second null shows the settings
		// screen was the only activity started.
		assertEquals(null, shadowOf(load).getNextStartedActivity());
		assertTrue(!load.isFinishing());
	}
}
