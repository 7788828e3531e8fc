/*
 * Supplies the five main pages to the ViewPager, creating each fragment at most once. Each
 * fragment is kept in a public field so MainActivity's handler can reach its views. Position 1
 * depends on the logged-in user: professionals get the category tree, others the need page.
 */
package com.pribevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pribevel.activity.LoginActivity;
import com.pribevel.fragment.AboutFragment;
import com.pribevel.fragment.AccountFragment;
import com.pribevel.fragment.NeedFragment;
import com.pribevel.fragment.OrderFragment;
import com.pribevel.fragment.ProductCategoryTreeFragment;
import com.pribevel.fragment.PromotionFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Matches cases 0 to 4 of getItem; any other position gets null.
	 */
	public final int NUM_ITEMS = 5;

	// Pages are kept alive, so nothing is destroyed here
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public AboutFragment about;
	public AccountFragment account;
	public NeedFragment need; // 需求页面
	public PromotionFragment promotion;
	public OrderFragment order;
	public ProductCategoryTreeFragment productCategoryTree;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		switch (position) {
		case 0:
			if (order == null) {
				result = order = new OrderFragment();
			} else {
				result = order;
			}
			break;
		case 1:
			// The flag is read whenever getItem runs for position 1, so the slot holds whichever
			// fragment the flag picked at that moment.
			if (LoginActivity.USER.getIsProfessional()) {
				// 专业用户显示分类树
				if (productCategoryTree == null) {
					result = productCategoryTree = new ProductCategoryTreeFragment();
				} else {
					result = productCategoryTree;
				}
			} else {
				// 普通用户显示自定义
				if (need == null) {
					result = need = new NeedFragment();
				} else {
					result = need;
				}
			}
			break;
		case 2:
			if (promotion == null) {
				result = promotion = new PromotionFragment();
			} else {
				result = promotion;
			}
			break;
		case 3:
			if (account == null) {
				result = account = new AccountFragment();
			} else {
				result = account;
			}
			break;
		case 4:
			if (about == null) {
				result = about = new AboutFragment();
			} else {
				result = about;
			}
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public int getCount() {
		return NUM_ITEMS;
	}
}
