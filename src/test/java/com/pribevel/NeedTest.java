/*
 * Tests the needs page that a plain user sees, and its reuse in the professional self-quotation
 * screen. It covers rows from the stub backend, image caching, pull to refresh, the photo menu,
 * comments and the image viewer. Helpers log in, lay out the pull-to-refresh list so rows can be
 * built, and reach popup windows through the application shadow.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevel.activity.AlertImageActivity;
import com.pribevel.activity.LoadActivity;
import com.pribevel.activity.SelfQuotationActivity;
import com.pribevel.util.MD5;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NeedTest {

	/**
	 * The image URL that row 4 loads into its first image; its cache file is named by the MD5 of
	 * this URL.
	 */
	static final String SAMPLE = "http://www.shop.example/product/sample0.jpg";

	/** Logs in the non-professional user and opens the needs tab. */
	static Activity needs() {
		// Only a plain user has the needs tab; for a professional user radioNeeds is absent.
		Activity main = App.login("plain", "123456");
		main.findViewById(R.id.radioNeeds).performClick();
		return main;
	}

	/** The row at that position, as the needs list shows it. */
	static View row(Activity activity, int position) {
		// The pull-to-refresh view wraps the real ListView. Measuring and laying it out at 480×800
		// gives rows a size before any is built.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.needListView)).getRefreshableView();
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		// Header rows come first in the adapter, so the position is shifted by their count.
		// Passing a null convertView builds a new row, not one already on screen.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	static PopupWindow popup() {
		// The latest PopupWindow shown anywhere in the app, which is how the menu and comment
		// windows are reached.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void needsPageShowsRowsCachesTheirImageAndRefreshes() throws Exception {
		Activity main = needs();
		View row = row(main, 4);
		assertEquals("需求发布,测试数据.", ((TextView) row.findViewById(R.id.need_body)).getText().toString());
		assertEquals("发布人:tester", ((TextView) row.findViewById(R.id.need_author)).getText().toString());
		ImageView image = row.findViewById(R.id.needImage0);
		// The image loads after the row is built; the wait ends once a bitmap is set, and by then
		// the cache file is written.
		App.until(() -> image.getDrawable() instanceof BitmapDrawable);
		// Cached images go to the app's files dir as the URL's MD5 plus .jpg, so the same URL
		// always maps to one file.
		File cache = new File(main.getFilesDir(), MD5.getMD5(SAMPLE) + ".jpg");
		assertTrue(cache.length() > 0);
		// a released pull: refreshing state, then the registered listener
		PullToRefreshListView pull = main.findViewById(R.id.needListView);
		pull.setRefreshing(false);
		// mOnRefreshListener is private to PullToRefreshBase, so it is read by reflection.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((OnRefreshListener<ListView>) listener.get(pull)).onRefresh(pull);
		// After the reload the page must leave the refreshing state, and the first row must show
		// the reloaded data.
		App.until(() -> !pull.isRefreshing());
		assertEquals("需求发布,测试数据.", ((TextView) row(main, 0).findViewById(R.id.need_body)).getText().toString());
	}

	@Test
	public void photoMenuStartsCameraAndGalleryAndShowsThePickedPath() {
		Activity main = needs();
		// The menu button opens a popup with camera, gallery and cancel choices.
		main.findViewById(R.id.needMenu).performClick();
		View menu = popup().getContentView();
		assertTrue(popup().isShowing());
		menu.findViewById(R.id.taking_pictures).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		// The camera intent asks for the photo to be written into LoadActivity.IMAGES, under a
		// file name the page chooses.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(LoadActivity.IMAGES, new File(output.getPath()).getParent());
		// a cancelled camera has no photo for the media scanner, a taken one has
		shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		// A taken photo is announced with a broadcast whose data is the output URI given to the
		// camera.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(output, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
		menu.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery is asked for a pick from external image storage.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The path of the picked content URI is shown as a toast.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("/external/images/media/7", App.toast());
		// Cancel closes the popup.
		menu.findViewById(R.id.cancel).performClick();
		assertTrue(!popup().isShowing());
	}

	/** Opens the row's comment window, types the text and sends it; returns the row's comments. */
	static LinearLayout comment(Activity activity, View row, String text) {
		// The comment button on the row opens a popup with a text field and a send button.
		row.findViewById(R.id.need_comment).performClick();
		View window = popup().getContentView();
		((TextView) window.findViewById(R.id.comment_body)).setText(text);
		window.findViewById(R.id.comment_button).performClick();
		// Sending closes the popup whether or not the text is empty.
		assertTrue(!popup().isShowing());
		return row.findViewById(R.id.comment);
	}

	@Test
	public void sentCommentShowsUnderItsRowAndEmptyOneAddsNothing() {
		Activity main = needs();
		LinearLayout comments = comment(main, row(main, 0), "能做三百本吗");
		// A sent comment appears as one text view under its row, and the comment area becomes
		// visible.
		assertEquals(1, comments.getChildCount());
		assertEquals("能做三百本吗", ((TextView) comments.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, comments.getVisibility());
		// Empty text adds no view, and the comment area of that row stays gone.
		LinearLayout none = comment(main, row(main, 1), "");
		assertEquals(0, none.getChildCount());
		assertEquals(View.GONE, none.getVisibility());
	}

	/**
	 * Sends a down event and an up event 50 ms apart at y=80 to the activity. A long horizontal
	 * move turns the viewer's page, and a short one counts as a tap.
	 */
	static void swipe(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 80, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 80, 0));
	}

	@Test
	public void rowImageOpensViewerThatSwipesAndClosesOnTap() {
		Activity main = needs();
		// The second image of row 2 opens the viewer at that image.
		row(main, 2).findViewById(R.id.needImage1).performClick();
		AlertImageActivity viewer = App.next(main);
		TextView position = viewer.findViewById(R.id.position);
		// The position reads current over total, so the second of three images shows 2/3.
		assertEquals("2/3", position.getText().toString());
		swipe(viewer, 200, 20);
		assertEquals("3/3", position.getText().toString());
		// Swiping left on the last image stays at 3/3 instead of wrapping round.
		swipe(viewer, 200, 20);
		assertEquals("3/3", position.getText().toString());
		// Swiping right goes back one image.
		swipe(viewer, 20, 200);
		assertEquals("2/3", position.getText().toString());
		assertTrue(!viewer.isFinishing());
		// A 5 px move counts as a tap and closes the viewer.
		swipe(viewer, 120, 125);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void professionalSelfQuotationOpensTheNeedsPage() {
		// A professional user reaches the needs page through self quotation on the account tab,
		// not through a tab.
		Activity main = App.login("pro", "123456");
		main.findViewById(R.id.radioAccount).performClick();
		App.until(() -> main.findViewById(R.id.selfQuotation) != null);
		main.findViewById(R.id.selfQuotation).performClick();
		SelfQuotationActivity self = App.next(main);
		// Comments work on the row here just as on the tab.
		LinearLayout comments = comment(self, row(self, 0), "自助报价");
		assertEquals(1, comments.getChildCount());
		self.findViewById(R.id.needMenu).performClick();
		assertTrue(popup().isShowing());
		// recreated, as on rotation, it still holds one needs page
		SelfQuotationActivity recreated = Robolectric.buildActivity(SelfQuotationActivity.class).setup().recreate().get();
		// Exactly one child means recreation does not stack a second needs page on the first.
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.selfQuotationActivity)).getChildCount());
	}
}
