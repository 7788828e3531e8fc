/*
 * List adapter that inflates latest_word_item rows and caches their six text views in a ViewHold
 * stored as the row's tag. getCount reports a fixed ten rows, and getView returns the new or
 * recycled row.
 */
package com.pribevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.entity.Message;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Message> mMessageList;

	public MessageAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHold tag, so only new rows are inflated and
		// searched.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.latest_word_item, parent,
					false);
			ViewHold viewHold = new ViewHold();
			viewHold.statusId = (TextView) convertView
					.findViewById(R.id.statusId);
			viewHold.orderDate = (TextView) convertView
					.findViewById(R.id.orderDate);
			viewHold.customerTotal = (TextView) convertView
					.findViewById(R.id.customerTotal);
			viewHold.orderName = (TextView) convertView
					.findViewById(R.id.orderName);
			viewHold.orderQuantity = (TextView) convertView
					.findViewById(R.id.orderQuantity);
			viewHold.orderId = (TextView) convertView
					.findViewById(R.id.orderId);
			convertView.setTag(viewHold);
		}
		return convertView;
	}

	final class ViewHold {
		TextView statusId;
		TextView orderDate;
		TextView customerTotal;
		TextView orderName;
		TextView orderQuantity;
		TextView orderId;
	}
}
