/*
 * Shows one of three bundled images full screen and lets the user page between them with
 * horizontal swipes. The starting image is chosen by the "column" extra that setImageOnClickLister
 * puts on the launch intent. Swipes longer than 40 pixels move one image forward or back, within
 * the ends of the list. A near-still tap of up to 10 pixels closes the screen with a dismiss
 * animation. The current index, the views and the image list are held in static fields.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pribevel.R;

public class AlertImageActivity extends Activity {

	/**
	 * One layout-params instance is shared by every ImageView the switcher's factory creates, so
	 * each image fills the frame.
	 */
	private static FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	private static ImageSwitcher imageSwitcher;
	private static TextView textView;
	private float downX, upX;
	private static int[] images;
	/**
	 * Stays within 0 to images.length - 1: onTouchEvent only moves it after checking the bound on
	 * that side.
	 */
	private static int imageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_dialog);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		textView = (TextView) findViewById(R.id.position);
		images = new int[3];
		images[0] = R.drawable.a1;
		images[1] = R.drawable.a2;
		images[2] = R.drawable.a3;
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				ImageView myView = new ImageView(AlertImageActivity.this);
				myView.setBackgroundColor(Color.BLACK);
				myView.setLayoutParams(layout);
				return myView;
			}
		});
		// The "column" extra is used directly as an index into the three images, so it must be 0,
		// 1 or 2.
		imageIndex = getIntent().getIntExtra("column", 0);
		imageSwitcher.setImageDrawable(getResources().getDrawable(
				images[imageIndex]));
		// Counter shown as one-based, e.g. imageIndex 0 gives "1/3".
		textView.setText(new StringBuilder(String.valueOf(imageIndex + 1)).append("/")
				.append(images.length).toString());
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The down position is kept so the matching up event can measure how far the finger
		// travelled horizontally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			// A right-to-left drag, for example down at 300 and up at 200 (difference 100),
			// advances one image unless the last is already showing.
			if (downX - upX > 40 && imageIndex < images.length - 1) {
				imageSwitcher.setImageDrawable(getResources().getDrawable(
						images[++imageIndex]));
				textView.setText(new StringBuilder(String.valueOf(imageIndex + 1))
						.append("/").append(images.length).toString());
			} else if (upX - downX > 40 && imageIndex > 0) {
				imageSwitcher.setImageDrawable(getResources().getDrawable(
						images[--imageIndex]));
				textView.setText(new StringBuilder(String.valueOf(imageIndex + 1))
						.append("/").append(images.length).toString());
			} else if (Math.abs(upX - downX) <= 10) {
				finish();
				overridePendingTransition(0, R.anim.image_dismiss);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.image_dismiss);
	}

	public static void setImageOnClickLister(final int position,
			final int column, View v, final Activity activity) {
		v.setTag((position + 1) * 10 + column);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int line = Integer.valueOf(v.getTag().toString()) / 10 - 1;
				int column = Integer.valueOf(v.getTag().toString()) % 10;
				Intent intent = new Intent(activity, AlertImageActivity.class);
				intent.putExtra("line", line);
				intent.putExtra("column", column);
				activity.startActivity(intent);
				// The image_show enter animation pairs with the image_dismiss exit animation used
				// when the viewer closes.
				activity.overridePendingTransition(R.anim.image_show, 0);
			}
		});
	}

}
