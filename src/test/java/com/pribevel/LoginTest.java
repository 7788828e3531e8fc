/*
 * Tests the login screen against the stub backend. A user with one processor goes straight to
 * MainActivity, a user with several must first choose one, and refused logins show a toast and
 * leave the screen usable. LoginActivity.USER holds the logged-in user statically, so tests read
 * the chosen processor from it.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity loginScreen() {
		// With no cached user, the launcher's next activity is the login screen.
		return App.next(App.launch());
	}

	@Test
	public void oneProcessorLogsInAtOnceAndCachesTheUser() {
		MainActivity main = App.login("plain", "123456");
		// The user's partyId comes from the single processor, and the user is cached to user_info.
		assertEquals("P100", LoginActivity.USER.getPartyId());
		assertTrue(new File(main.getCacheDir(), "user_info").exists());
	}

	@Test
	public void severalProcessorsAskForOneAndLogInUnderIt() {
		LoginActivity login = loginScreen();
		App.typeLogin(login, "multi", "123456");
		// the progress dialog is an AlertDialog too: wait for the one with the choices
		App.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("二号印刷厂", choice.getListView().getAdapter().getItem(1));
		// Picking the second entry must log in under that processor, as the later partyId check
		// shows.
		shadowOf(choice).clickOnItem(1);
		App.until(login::isFinishing);
		assertEquals(MainActivity.class, App.next(login).getClass());
		assertEquals("P200", LoginActivity.USER.getPartyId());
	}

	@Test
	public void refusalsToastAndEnableTheButtonAgain() {
		LoginActivity login = loginScreen();
		App.typeLogin(login, "plain", "wrong");
		// A wrong password shows a toast, leaves login enabled and writes no cache file.
		assertEquals("密码错误", App.toast());
		assertTrue(login.findViewById(R.id.login).isEnabled());
		assertTrue(!new File(login.getCacheDir(), "user_info").exists());

		App.typeLogin(login, "stranger", "123456");
		// until asks for the latest toast on every pass, so it waits past the earlier
		// wrong-password toast until the new text appears.
		App.until(() -> "用户名不存在".equals(App.toast()));

		App.typeLogin(login, "nobody", "123456");
		App.until(() -> App.toast().startsWith("请确认账号是否存在"));
		// After each refusal the screen stays open with the button enabled, ready for another try.
		assertTrue(login.findViewById(R.id.login).isEnabled());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registerShowsItsDialog() {
		loginScreen().findViewById(R.id.register).performClick();
		// Register only shows a message dialog; it starts no activity.
		assertEquals("请前往官方网注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
