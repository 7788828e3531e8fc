/*
 * Drives the app under Robolectric the way Android would. launch starts the launcher activity,
 * next builds whichever activity the previous one started, and until pumps the main looper while
 * background threads finish. Tests chain these steps (launch, next, typeLogin, until finishing,
 * next), and login bundles the chain. next takes the started intent off the activity's queue, so
 * each started activity can be built only once.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as its host does: the launcher activity, then the activities it starts. */
public final class App {

	/** Starts the manifest's launcher activity and lets its 2 s delay pass; returns it. */
	public static Activity launch() {
		// Resolves the launcher activity from the manifest for the app's package, so tests enter
		// the app exactly as a real launch does.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pribevel");
		Activity load = build(launch);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return load;
	}

	/** Builds and shows the activity that {@code from} started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the activity's name instead of a NullPointerException when nothing was
		// started.
		assertTrue("no activity started by " + from, intent != null);
		return (T) build(intent);
	}

	private static Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() runs create, start, postCreate, resume and visible, so the returned activity
			// is resumed and attached to a window.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class name becomes a test failure rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (background work posts to it). */
	public static void until(BooleanSupplier condition) {
		// Gives up after 20 s with a failed assertion instead of hanging the run.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs everything posted so far, such as handler messages from background threads. The
			// 10 ms sleep then lets those threads move on.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs whatever the step that met the condition posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast and returns its text. */
	public static String toast() {
		// Robolectric keeps toasts per test, so a toast shown earlier in the same test meets this
		// at once. That is why tests that need a later text wait for the text itself.
		until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the user and password into the login screen and taps login. */
	public static void typeLogin(LoginActivity login, String username, String password) {
		((TextView) login.findViewById(R.id.username)).setText(username);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	/** From the start, logs in a user with one processor and returns the main screen. */
	public static MainActivity login(String username, String password) {
		// With no cached user, the launcher must start LoginActivity; otherwise the cast fails.
		LoginActivity login = next(launch());
		typeLogin(login, username, password);
		until(login::isFinishing);
		MainActivity main = next(login);
		// A user with several processors would stop at a choice dialog, so this helper only suits
		// users with one.
		assertEquals(MainActivity.class, main.getClass());
		return main;
	}
}
