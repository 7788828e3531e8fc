/*
 * Shows sales promotions as rows, each with a text block of details and date range, a picture
 * loaded by AsyncImageLoader, and a reply button. Each row is built once and kept in a
 * position-keyed cache. A CommentWindow made for that row receives the row's reply layout and this
 * adapter, and its cb field becomes the reply button's listener.
 */
package com.pribevel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.config.Config;
import com.pribevel.entity.SalesPromotion;
import com.pribevel.fragment.CommentWindow;
import com.pribevel.util.AsyncImageLoader;

import java.util.LinkedList;

public class PromotionAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Activity activity;
	private LinkedList<SalesPromotion> data;
	/**
	 * Rows built so far, keyed by position; entries are only ever added, so every row built stays
	 * in memory while the adapter lives.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	public PromotionAdapter(Activity activity, LinkedList<SalesPromotion> data) {
		this.activity = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * A row is inflated once per position and kept, so a reply added under it stays; convertView is
	 * ignored, so the lint warning is suppressed.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (views.get(position) != null) {
			return views.get(position);
		}
		View view = layoutInflater.inflate(R.layout.promotion_item, parent, false);
		views.put(position, view);
		TextView title = (TextView) view.findViewById(R.id.promotionTitle);
		ImageView img = (ImageView) view.findViewById(R.id.prcture);
		Button button = (Button) view.findViewById(R.id.reply);
		LinearLayout replyLayout = (LinearLayout) view.findViewById(R.id.replyLinearLayout);

		CommentWindow commentWindow = new CommentWindow(activity, parent, replyLayout, this);
		button.setOnClickListener(commentWindow.cb);

		SalesPromotion promotion = data.get(position);
		StringBuilder ReleaseInformation = new StringBuilder();
		// Example: details "Sale", from "A" and thru "B" give the text "Sale" on one line and
		// "时间:A至B" on the next.
		ReleaseInformation.append(promotion.getSalesPromotionDetails()).append("\n时间:").append(promotion.getFromDate())
				.append("至").append(promotion.getThruDate());

		title.setText(ReleaseInformation.toString());

		// The entity's image URL is joined straight after Config.ROOT with no separator added.
		new AsyncImageLoader(activity, img).execute(Config.ROOT + data.get(position).getPromotionImageUrl());
		return view;
	}

}
