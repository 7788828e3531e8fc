/*
 * Shows a pull-to-refresh list of five fixed sample needs, and a bottom popup that launches either
 * the camera or the gallery picker. onActivityCreated wires the list, fills it, then builds the
 * popup. The camera path keeps its target file in a field so that onActivityResult can ask the
 * media scanner to index the photo once the camera returns. The gallery path only shows the picked
 * URI's path in a toast. Pulling the list waits two seconds in a background task and then ends the
 * refresh without changing any rows.
 */
package com.pribevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevel.R;
import com.pribevel.activity.LoadActivity;
import com.pribevel.adapter.NeedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NeedFragment extends Fragment {

	private ListView needList;
	private NeedAdapter needListAdapter;
	private Button menuButton;
	private View popupView;
	private PopupWindow popup;
	private Button cancel, takingPictures, pickPhoto;
	/**
	 * Target of the last camera launch. It is set in the camera button's listener and read back in
	 * onActivityResult, and stays null until the camera is first used.
	 */
	File file;
	/**
	 * Request codes that onActivityResult uses to tell a camera return from a gallery return, so
	 * the two must differ.
	 */
	public static final int TAKE_PICTURE = 1; // requestCode参数
	public static final int ACTION_PICK = 2;

	/**
	 * 当前PullToRefreshListView
	 * */
	private PullToRefreshListView mPullRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The popup's layout is inflated here, while the inflater is at hand, but not attached
		// (false); menu() later hands it to the PopupWindow.
		popupView = inflater.inflate(R.layout.need_menu, container, false);
		return inflater.inflate(R.layout.fragment_need, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All three steps look up views through the activity, so they run here, once the
		// fragment's layout is part of the activity's hierarchy. createListView must come before
		// show(), because show() sets the adapter on the list that createListView finds.
		createListView(savedInstanceState);
		show();
		menu();

	}

	/**
	 * 显示数据
	 * */
	private void show() {
		// Each row is a map whose keys match the column names handed to NeedAdapter below. All
		// five rows carry the same text, author, time and image address.
		ArrayList<HashMap<String, Object>> listNeeds = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			String text = "需求发布,测试数据.";
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("need_body", text);
			map.put("need_author", "发布人:tester");
			map.put("need_time", "时间:10:00:00");
			map.put("needImage0","http://www.shop.example/product/sample0.jpg");

			listNeeds.add(map);
		}
		needListAdapter = new NeedAdapter(getActivity(), listNeeds,
				new String[] { "need_body", "need_author", "need_time",
						"needImage0" });

		needList.setAdapter(needListAdapter);
	}

	/**
	 * 拍照、相册
	 * */
	private void menu() {
		// The popup spans the full width and takes its content's height; the trailing true makes
		// it focusable so it receives touches and the back key.
		popup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		menuButton = (Button) getActivity().findViewById(R.id.needMenu);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anchored at the bottom edge of the activity's main view with no offset.
				popup.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM, 0, 0);

			}
		});
		takingPictures = (Button) popupView.findViewById(R.id.taking_pictures);
		takingPictures.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Naming the file by the current time in milliseconds gives each launch its own
				// file, so an earlier photo is not overwritten.
				file = new File(LoadActivity.IMAGES, System
						.currentTimeMillis() + ".jpg");
				// The camera writes the full image to this file URI instead of returning it in the
				// result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, TAKE_PICTURE); // 采用ForResult打开

			}
		});
		// 在相册中选取

		pickPhoto = (Button) popupView.findViewById(R.id.btn_pick_photo);

		pickPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Opens an app that can pick from the shared image collection; the chosen item's
				// URI comes back as the result's data.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, ACTION_PICK);

			}
		});

		cancel = (Button) popupView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popup.dismiss();

			}
		});
	}

	/**
	 * 创建PullToRefreshListView
	 */
	public void createListView(Bundle savedInstanceState) {
		// Found through the activity rather than getView(), so the id must be unique within the
		// whole activity layout.
		mPullRefreshListView = (PullToRefreshListView) getActivity()
				.findViewById(R.id.needListView);
		needList = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Label with both date and time, abbreviated, for the pull header's
						// last-updated line.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// A new task is created on every pull because an AsyncTask instance can
						// execute only once.
						new GetDataTask().execute();
					}
				});

	}

	/**
	 * Sleeps two seconds off the UI thread and returns null, then ends the refresh on the UI
	 * thread; no rows are loaded or changed.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			synchronized (mPullRefreshListView) {
				// Without this call the header stays in its refreshing state.
				mPullRefreshListView.onRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照后通知媒体库扫描新图片
		if (requestCode == TAKE_PICTURE) {
			// A cancelled camera, or a screen recreated meanwhile without file, has no photo to scan.
			if (resultCode != Activity.RESULT_OK || file == null) {
				return;
			}
			// The broadcast asks the media scanner to add the file, so gallery apps can list the
			// new photo.
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			getActivity().sendBroadcast(intent);
		} else if (requestCode == ACTION_PICK && data != null) {
			// 从相册里面取相片的返回结果
			Uri uri = data.getData();
			if (uri != null) {
				Toast.makeText(getActivity(), uri.getPath(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
