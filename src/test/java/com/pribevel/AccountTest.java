/*
 * Robolectric tests for the account tab. Each test logs in through App, opens the tab and checks
 * what the page shows or starts. The user_info file in the cache dir makes a new launch skip the
 * login screen. Tests delete it before logging in again, otherwise App.login would find no login
 * screen.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevel.activity.LatestWordActivity;
import com.pribevel.activity.LoadActivity;
import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.MainActivity;
import com.pribevel.activity.ModifyPasswordActivity;
import com.pribevel.activity.SelfQuotationActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * All test users share the password 123456. The method waits for the exit button because the
	 * tab's page is filled in only after the click.
	 */
	private static MainActivity account(String user) {
		MainActivity main = App.login(user, "123456");
		main.findViewById(R.id.radioAccount).performClick();
		App.until(() -> main.findViewById(R.id.exit) != null);
		return main;
	}

	@Test
	public void showsTheNameAndSelfQuotationOnlyForProfessionalUsers() {
		MainActivity main = account("pro");
		// The label shows the logged-in user's name after the fixed prefix.
		assertEquals("姓名:pro", ((TextView) main.findViewById(R.id.username)).getText().toString());
		main.findViewById(R.id.selfQuotation).performClick();
		assertEquals(SelfQuotationActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Removed so the next launch shows the login screen for the second user.
		new File(main.getCacheDir(), "user_info").delete();
		assertEquals(View.GONE, account("plain").findViewById(R.id.selfQuotation).getVisibility());
	}

	@Test
	public void switchAccountDeletesTheCachedUserAndRestartsAtTheStart() {
		MainActivity main = account("plain");
		// the about page beside it finishes loading first, as it does long before a person confirms
		App.until(() -> main.findViewById(R.id.companyScrollView) != null
				&& main.findViewById(R.id.companyScrollView).getVisibility() == View.VISIBLE);
		// Exit opens an AlertDialog, and its negative button is the one that switches accounts.
		main.findViewById(R.id.exit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The activity finishes after deleting the cached user and starting LoadActivity, which
		// next picks up.
		App.until(main::isFinishing);
		assertFalse(new File(main.getCacheDir(), "user_info").exists());
		LoadActivity load = App.next(main);
		// Lets LoadActivity's 2 s delay pass; with no cached user it must then start the login
		// screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class, App.next(load).getClass());
	}

	/** Types the old, the new and the repeated password and taps confirm. */
	private static void change(ModifyPasswordActivity modify, String old, String password, String again) {
		((TextView) modify.findViewById(R.id.pwd)).setText(old);
		((TextView) modify.findViewById(R.id.newPwd)).setText(password);
		((TextView) modify.findViewById(R.id.confirmPwd)).setText(again);
		modify.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void passwordChangeChecksTheOldAndRepeatedOneFailsOnEmptyThenOnlyTheNewPasswordLogsIn() {
		MainActivity main = account("changer");
		main.findViewById(R.id.modifyPassword).performClick();
		ModifyPasswordActivity modify = App.next(main);
		View confirm = modify.findViewById(R.id.confirm);
		// A wrong old password is rejected at once with a toast, and App.toast waits for that
		// first toast.
		change(modify, "12345", "654321", "654321");
		assertEquals("原密码错误", App.toast());
		// A repeated password that does not match is caught before any request is sent.
		change(modify, "123456", "654321", "654312");
		assertEquals("两次输入的密码不一致", App.toast());
		// An empty new password passes the local checks and fails only later. The test waits for
		// that exact text, because an earlier toast is still the latest one, and then confirm must
		// be usable again.
		change(modify, "123456", "", "");
		App.until(() -> "失败请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(confirm.isEnabled());
		// A valid change leaves confirm disabled, so the same change cannot be sent twice.
		change(modify, "123456", "654321", "654321");
		App.until(() -> "修改完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isEnabled());
		// Removing the cached user sends the next launch to the login screen, where the old
		// password is now refused and the new one logs in.
		new File(main.getCacheDir(), "user_info").delete();
		LoginActivity login = App.next(App.launch());
		App.typeLogin(login, "changer", "123456");
		App.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		App.typeLogin(login, "changer", "654321");
		App.until(login::isFinishing);
		assertEquals(MainActivity.class, App.next(login).getClass());
	}

	@Test
	public void latestWordsOpensAndARowTapShowsTheDetails() {
		MainActivity main = account("plain");
		// latesWord is the id as the layout spells it.
		main.findViewById(R.id.latesWord).performClick();
		LatestWordActivity latest = App.next(main);
		ListView list = latest.findViewById(R.id.listView);
		// Rows arrive after a load, so the test waits for the first child before clicking it.
		App.until(() -> list.getChildCount() > 0);
		// Clicking the first row must show a dialog with its details.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
