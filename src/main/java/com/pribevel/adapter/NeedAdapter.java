/*
 * Builds one row per need entry, each a map read through the keys given at construction. Each
 * position's row is inflated and filled once, then kept in convertViewMap and returned on every
 * later call, so the recycled convertView passed in is never used. A row wires its three images to
 * AlertImageActivity's click handler and its comment button to a CommentWindow that is given this
 * adapter.
 */
package com.pribevel.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.activity.AlertImageActivity;
import com.pribevel.fragment.CommentWindow;
import com.pribevel.util.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;

public class NeedAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Holds each built row by position; a cached row is not refilled if the entry at that position
	 * changes later.
	 */
	private SparseArray<View> convertViewMap = new SparseArray<View>();
	public List<HashMap<String, Object>> data;
	/**
	 * Read in order: key[0] body text, key[1] author, key[2] time, and key[3] the string handed to
	 * AsyncImageLoader for the first image. Fewer than four keys throw
	 * ArrayIndexOutOfBoundsException, and a missing value throws on toString.
	 */
	private String[] key;

	public NeedAdapter(Activity activity, List<HashMap<String, Object>> list,
			String[] key) {
		this.activity = activity;
		this.data = list;
		this.key = key;

	}

	public int getCount() {
		return this.data.size();
	}

	public Object getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int i, View convertView, ViewGroup parent) {

		final HashMap<String, Object> obj = this.data.get(i);

		if (convertViewMap.get(i) == null) {
			ViewHolder viewHolder = new ViewHolder();

			convertView = activity.getLayoutInflater().inflate(
					R.layout.need_item, parent, false);
			convertViewMap.put(i, convertView);

			viewHolder.needBody = (TextView) convertView
					.findViewById(R.id.need_body); // 内容
			viewHolder.needAuthor = (TextView) convertView
					.findViewById(R.id.need_author); // 姓名
			viewHolder.needTime = (TextView) convertView
					.findViewById(R.id.need_time); // 时间
			viewHolder.imageView0 = (ImageView) convertView
					.findViewById(R.id.needImage0);
			viewHolder.imageView1 = (ImageView) convertView
					.findViewById(R.id.needImage1);
			viewHolder.imageView2 = (ImageView) convertView
					.findViewById(R.id.needImage2);
			viewHolder.commentButton = (Button) convertView
					.findViewById(R.id.need_comment);
			viewHolder.linerLayout = (LinearLayout) convertView
					.findViewById(R.id.comment);

			int keyIndex = 0;
			viewHolder.needBody.setText(obj.get(key[keyIndex++]).toString());
			viewHolder.needAuthor.setText(obj.get(key[keyIndex++]).toString());
			viewHolder.needTime.setText(obj.get(key[keyIndex++]).toString());
			new AsyncImageLoader(activity, viewHolder.imageView0)
					.execute(obj.get(key[keyIndex++]).toString());
			// Each listener gets the row position and an image slot from 0 to 2.
			AlertImageActivity.setImageOnClickLister(i, 0,
					viewHolder.imageView0, activity);
			AlertImageActivity.setImageOnClickLister(i, 1,
					viewHolder.imageView1, activity);
			AlertImageActivity.setImageOnClickLister(i, 2,
					viewHolder.imageView2, activity);
			CommentWindow cw = new CommentWindow(activity, parent,
					viewHolder.linerLayout, this);
			viewHolder.commentButton.setOnClickListener(cw.cb);

		}
		return convertViewMap.get(i);
	}

	private static class ViewHolder {
		TextView needAuthor;
		TextView needTime;
		TextView needBody;
		ImageView imageView0;
		ImageView imageView1;
		ImageView imageView2;
		Button commentButton;
		LinearLayout linerLayout;
	}
}
