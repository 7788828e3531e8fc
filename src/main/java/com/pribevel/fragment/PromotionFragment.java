/*
 * Inflates the promotions page and returns it at once. A background thread fetches the promotion
 * list, wraps it in a PromotionAdapter and signals MainActivity.MAIN_HANDLER with message 20, so
 * the list is filled on the main thread.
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
import com.pribevel.adapter.PromotionAdapter;
import com.pribevel.service.PromotionService;

/**
 * 促销活动页面
 */
public class PromotionFragment extends Fragment {

	public ListView listView;
	public PromotionAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_promotion, container, false);
		listView = (ListView) view.findViewById(R.id.promotionList);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Calls the service with the arguments 0 and 10. The adapter is assigned
					// before the message is sent, so it is already set when the message goes out.
					adapter = new PromotionAdapter(getActivity(),
							PromotionService.getSalePromotionList(0, 10));
					// 通知主线程设置列表
					MainActivity.MAIN_HANDLER.sendEmptyMessage(20);
				} catch (Exception e) {
					// On failure nothing is sent and adapter keeps its earlier value.
					e.printStackTrace();
				}
			}
		}).start();
		return view;
	}
}
