/*
 * Hosts a five-page ViewPager under a tab fragment and keeps the two in step: selecting a page
 * checks the radio button at the same index, and the tab fragment is handed the pager itself. The
 * static MAIN_HANDLER is bound to the current activity in onCreate and runs on the main thread.
 * Other code posts results to it, and it applies them to the pages held in the FragmentAdapter's
 * public fields.
 */
package com.pribevel.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.pribevel.R;
import com.pribevel.adapter.FragmentAdapter;
import com.pribevel.adapter.ViewPagerScroller;
import com.pribevel.fragment.OrderFragment;
import com.pribevel.fragment.TabHostFragment;

public class MainActivity extends FragmentActivity {
	private TabHostFragment tabHost;
	private ViewPager mViewPager;
	private FragmentAdapter adapter;
	private long before;
	/**
	 * Replaced on every onCreate, so messages reach the most recently created activity.
	 */
	public static MainHandler MAIN_HANDLER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHost = new TabHostFragment();
		MAIN_HANDLER = new MainHandler(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new FragmentAdapter(this.getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		ViewPagerScroller.initViewPagerScroll(mViewPager);
		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.main, tabHost).commit();
		tabHost.mViewPager = this.mViewPager;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// The radio group's children must follow page order; selecting page 2 checks its
				// third child.
				RadioButton button = (RadioButton) tabHost.radioGroup
						.getChildAt(position);
				button.setChecked(true);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// before starts at 0, so the first press only records the time. Presses at 1000 ms and
		// 1400 ms are 400 ms apart and leave the screen. A second press at 1600 ms is 600 ms late
		// and only restarts the window.
		if (before != 0 && System.currentTimeMillis() - before <= 500) {
			super.onBackPressed();
		}
		before = System.currentTimeMillis();
	}

	public static class MainHandler extends Handler {
		MainActivity mActivity;

		public MainHandler(MainActivity activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// 0 removes the order whose position is the Integer in msg.obj. 10 and 20 attach the
			// loaded list adapters. 40 fills the about page, and 41 shows the logo Bitmap from
			// msg.obj in place of its progress bar.
			switch (msg.what) {
			case 0:
				OrderFragment.adapter.delItem((Integer) msg.obj);
				break;
			case 10:
				mActivity.adapter.productCategoryTree.listView
						.setAdapter(mActivity.adapter.productCategoryTree.adapter);
				break;
			case 20:
				mActivity.adapter.promotion.listView
						.setAdapter(mActivity.adapter.promotion.adapter);
				break;
			case 40:
				mActivity.adapter.about.setInfo();
				break;
			case 41:
				mActivity.adapter.about.logo.setImageBitmap((Bitmap) msg.obj);
				mActivity.adapter.about.progressBar.setVisibility(View.GONE);
				mActivity.adapter.about.companyScrollView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}
