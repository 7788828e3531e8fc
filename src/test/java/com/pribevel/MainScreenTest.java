/*
 * Tests the main screen's five tabs and its ViewPager. Taps and swipes must keep the checked tab
 * and the visible page in step. A professional user gets the quotation tab in the second slot and
 * a plain user the needs tab. Also covers the double back press to exit, a configuration change,
 * and the about page with server data and with its fallback.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribevel.activity.LoginActivity;
import com.pribevel.activity.MainActivity;
import com.pribevel.net.SimpleHttpConnection;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Taps each tab, checking its page is on screen, then swipes back, checking each tab. */
	private static void tabsAndSwipes(String user, int tab1, int otherTab1, int page1) {
		MainActivity main = App.login(user, "123456");
		// The other kind of user's tab must be absent from the layout, not merely hidden.
		assertNull(main.findViewById(otherTab1));
		RadioGroup tabs = main.findViewById(R.id.radioGroup);
		ViewPager pager = main.findViewById(R.id.viewpager);
		// The tab ids and page ids line up by index with the pager's items 0 to 4.
		int[] ids = { R.id.radioOreder, tab1, R.id.radioPromotion, R.id.radioAccount, R.id.radioAboutus };
		int[] pages = { R.id.orderListView, page1, R.id.promotionList, R.id.latesWord, R.id.companyScrollView };
		for (int i = 0; i < 5; i++) {
			main.findViewById(ids[i]).performClick();
			int page = pages[i], index = i;
			// The wait needs both the pager index and the page's view on screen, because pages are
			// created and filled after the click.
			App.until(() -> pager.getCurrentItem() == index && shown(main.findViewById(page)));
		}
		// The first loop ends on page 4, so each swipe steps back one page. The loop checks pages
		// 3 down to 0 and that the radio group follows the pager.
		for (int i = 3; i >= 0; i--) {
			swipe(pager);
			int page = pages[i];
			App.until(() -> shown(main.findViewById(page)));
			assertEquals(ids[i], tabs.getCheckedRadioButtonId());
		}
	}

	private static boolean shown(View view) {
		// getGlobalVisibleRect is true only when some part of the view is visible in the window.
		return view != null && view.getGlobalVisibleRect(new Rect());
	}

	/** Drags the pager from left to right, to the previous page. */
	private static void swipe(ViewPager pager) {
		// Down at 10% of the width, moves at 20%, 40%, 60% and 80% at 20 ms steps, up at 90% after
		// 100 ms. This rightward drag is far and fast enough for ViewPager to settle on the
		// previous page.
		long t = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2, w = pager.getWidth();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 10, y, 0));
		for (int i = 2; i < 10; i += 2) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * i / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 9 / 10, y, 0));
	}

	@Test
	public void professionalTabsShowTheirPagesAndSwipesCheckTheTabs() {
		tabsAndSwipes("pro", R.id.radioQuotation, R.id.radioNeeds, R.id.listView);
	}

	@Test
	public void plainTabsShowTheirPagesAndSwipesCheckTheTabs() {
		tabsAndSwipes("plain", R.id.radioNeeds, R.id.radioQuotation, R.id.needListView);
	}

	@Test
	public void backExitsOnlyOnASecondPressWithin500ms() throws Exception {
		MainActivity main = App.login("plain", "123456");
		// The first press only arms the exit.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// Waiting 600 ms, beyond the 500 ms window, makes the next press arm the exit again
		// instead of finishing.
		Thread.sleep(600);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// A third press right after the second falls inside the window and finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void turningTheScreenKeepsItsPagesWorking() {
		// Logging in first leaves a user behind; the MainActivity under test is then built
		// directly and turned.
		App.login("pro", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity unless it declares the change handled, so the
		// checks use the activity the controller holds afterwards.
		controller.configurationChange(turned);
		MainActivity main = controller.get();
		ListView tree = main.findViewById(R.id.listView);
		// The quotation tree must still fill in on the new activity.
		App.until(() -> tree.getChildCount() > 0);
		main.findViewById(R.id.radioAboutus).performClick();
		App.until(() -> shown(main.findViewById(R.id.companyScrollView)));
	}

	/**
	 * Opens the about tab and waits for its content. The progress bar must be gone by then, and
	 * the method returns the bitmap shown as the logo.
	 */
	private static Bitmap logo(MainActivity main) {
		main.findViewById(R.id.radioAboutus).performClick();
		View scroll = main.findViewById(R.id.companyScrollView);
		App.until(() -> scroll.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.companyLogo)).getDrawable()).getBitmap();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aboutShowsTheProcessorsInfoAndLogoFromTheServer() throws Exception {
		MainActivity main = App.login("pro", "123456");
		// Set before the about page opens, so the page shows this platform info after its prefix.
		LoginActivity.USER.setPlatformInfo("新版上线");
		Bitmap logo = logo(main);
		assertEquals("平台最新消息:新版上线", text(main, R.id.platformInfo));
		// The logo must match, pixel for pixel, the image file the stub backend serves.
		assertTrue(BitmapFactory.decodeStream(new FileInputStream("stubs/backend/images/logo.png")).sameAs(logo));
		assertEquals("【示例印刷厂】", text(main, R.id.companyName));
		assertEquals("QQ:10001", text(main, R.id.qq));
		assertEquals("电话:010-1000-0100", text(main, R.id.companyTel));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aboutShowsTheDefaultInfoAndAppIconWhenTheServerFails() {
		MainActivity main = App.login("plain", "123456");
		// An unknown UUID makes the server requests fail, so the page falls back to built-in text
		// and the launcher icon.
		SimpleHttpConnection.UUID = "unknown";
		Bitmap logo = logo(main);
		assertTrue(BitmapFactory.decodeResource(main.getResources(), R.drawable.ic_launcher).sameAs(logo));
		assertEquals("【示例科技有限公司】", text(main, R.id.companyName));
		assertEquals("电话:400-000-0000", text(main, R.id.companyTel));
		// With no platform info, the line stays empty instead of showing its prefix.
		assertEquals("", text(main, R.id.platformInfo));
	}
}
