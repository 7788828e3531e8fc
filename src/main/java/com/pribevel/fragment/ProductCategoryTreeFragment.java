/*
 * Inflates the quotation page and fills its list off the main thread. The view is returned at once
 * with an empty list. A background thread then fetches the product category tree, builds the
 * adapter and signals MainActivity.MAIN_HANDLER with message 10.
 */
package com.pribevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pribevel.R;
import com.pribevel.activity.MainActivity;
import com.pribevel.adapter.ProductCategoryTreeAdapter;
import com.pribevel.service.QuotationService;

/**
 * 产品分类树(专业用户的报价页面)
 */
public class ProductCategoryTreeFragment extends Fragment {

	public ListView listView;
	public ProductCategoryTreeAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quotation, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		// A new thread is started each time the view is created. Android forbids network calls on
		// the main thread, and views must not be touched from this thread, so only a handler
		// message leaves it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					adapter = new ProductCategoryTreeAdapter(inflater,
							QuotationService.getProductCategoryTree());
					// 通知主线程设置列表
					MainActivity.MAIN_HANDLER.sendEmptyMessage(10);
				} catch (Exception e) {
					// If the fetch or the adapter fails, adapter keeps its earlier value and no
					// message is sent.
					e.printStackTrace();
				}
			}
		}).start();
		return view;
	}
}
