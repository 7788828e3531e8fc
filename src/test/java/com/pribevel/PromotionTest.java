package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribevel.config.Config;
import com.pribevel.util.MD5;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	@Test
	public void promotionsListTheServersOffersWithDatesAndImagesAndReplyOpensTheCommentWindow() {
		Activity main = App.login("plain", "123456");
		main.findViewById(R.id.radioPromotion).performClick();
		ListView list = main.findViewById(R.id.promotionList);
		App.until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("画册新客户首单免设计费\n时间:2026-11-15至2027-01-15",
				((TextView) row.findViewById(R.id.promotionTitle)).getText().toString());
		ImageView image = row.findViewById(R.id.prcture);
		App.until(() -> image.getDrawable() instanceof BitmapDrawable);
		String url = Config.ROOT + "/images/promo_SP2.png";
		assertTrue(new File(main.getFilesDir(), MD5.getMD5(url) + ".png").length() > 0);
		row.findViewById(R.id.reply).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		assertTrue(window.getContentView().findViewById(R.id.comment_body) != null);
	}
}
