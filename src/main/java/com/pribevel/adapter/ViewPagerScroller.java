/*
 * Swaps a ViewPager's internal scroller, by reflection, for one that decelerates and runs every
 * page change in a fixed 300 ms, whatever duration the pager asks for. Call initViewPagerScroll
 * once per pager after the pager exists.
 */
package com.pribevel.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager的滚动器,控制翻页动画的时长
 */
public class ViewPagerScroller extends Scroller {

	private static final int DURATION = 300;

	public ViewPagerScroller(Context context) {
		super(context, new DecelerateInterpolator());
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The requested duration is dropped, so swipes and programmatic page changes both last
		// DURATION.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	/**
	 * 替换ViewPager的滚动器
	 */
	public static void initViewPagerScroll(ViewPager viewPager) {
		try {
			// mScroller is a private field of the support ViewPager; if it cannot be found or set,
			// the exception is only printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new ViewPagerScroller(viewPager.getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
