/*
 * Drives the promotions tab of a logged-in user under Robolectric. The first test checks that each
 * offer is listed with its date range, that its picture is downloaded into the files folder, and
 * that a reply stays under the row it was made on. The second test acts as the image server itself
 * on a loopback socket, so it needs no backend, and checks that a download cut off midway leaves
 * no picture and no cached file.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribevel.config.Config;
import com.pribevel.util.AsyncImageLoader;
import com.pribevel.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	@Test
	public void promotionsListTheServersOffersWithDatesAndImagesAndAReplyStaysUnderItsRow() {
		Activity main = App.login("plain", "123456");
		main.findViewById(R.id.radioPromotion).performClick();
		ListView list = main.findViewById(R.id.promotionList);
		App.until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row, so these checks read only what
		// it binds for position 1.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("画册新客户首单免设计费\n时间:2026-11-15至2027-01-15",
				((TextView) row.findViewById(R.id.promotionTitle)).getText().toString());
		ImageView image = row.findViewById(R.id.prcture);
		App.until(() -> image.getDrawable() instanceof BitmapDrawable);
		String url = Config.ROOT + "/images/promo_SP2.png";
		// The cache file is named by the MD5 of the full image URL plus .png, and a length above
		// zero shows that bytes were written.
		assertTrue(new File(main.getFilesDir(), MD5.getMD5(url) + ".png").length() > 0);
		row.findViewById(R.id.reply).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		((TextView) window.getContentView().findViewById(R.id.comment_body)).setText("还有名额吗");
		window.getContentView().findViewById(R.id.comment_button).performClick();
		// The row is built afresh, so the reply must be kept in the adapter's data for position 1,
		// not only in the row view that was tapped.
		ViewGroup replies = list.getAdapter().getView(1, null, list).findViewById(R.id.replyLinearLayout);
		assertEquals("还有名额吗", ((TextView) replies.getChildAt(0)).getText().toString());
	}

	@Test
	public void anImageDownloadCutShortLeavesNothingCached() throws Exception {
		// Port 0 takes any free port, and a backlog of 1 covers the single connection the loader
		// makes.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// answers with the start of an image body, then hangs up
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					socket.getInputStream().read(new byte[4096]);
					// Under chunked encoding, 400 is the chunk size in hex, 1024 bytes, but only
					// ten follow before the socket closes, so the body ends early.
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\n"
							+ "Transfer-Encoding: chunked\r\n\r\n400\r\n0123456789").getBytes(StandardCharsets.US_ASCII));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			Context app = RuntimeEnvironment.getApplication();
			String url = "http://localhost:" + server.getLocalPort() + "/cut.png";
			// getImage runs on the test thread and must give null for the broken body.
			assertNull(new AsyncImageLoader(app, new ImageView(app)).getImage(url));
			assertFalse(new File(app.getFilesDir(), MD5.getMD5(url) + ".png").exists());
		}
	}
}
