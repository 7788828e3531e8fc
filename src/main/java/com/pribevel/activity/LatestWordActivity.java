/*
 * Shows a list backed by a MessageAdapter built from the layout inflater. Tapping any row opens
 * the same transparent details dialog, whichever position was tapped. The up arrow in the action
 * bar closes the screen.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pribevel.R;
import com.pribevel.adapter.MessageAdapter;

public class LatestWordActivity extends Activity {
	private ListView mListView;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_latest_word);
		findById();
		mListView.setAdapter(new MessageAdapter(getLayoutInflater()));
		loadData();
		setListener();
	}

	private void findById() {
		mListView = (ListView) findViewById(R.id.listView);
		// The details dialog is built once, using the Transparent style and the message_details
		// layout, and every row tap reuses it.
		dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(R.layout.message_details);
	}

	private void loadData() {

	}

	private void setListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public void finish() {
		super.finish();
	}

	static class MyHandler extends Handler {
		Activity mActivity;

		public MyHandler(Activity activity) {
			this.mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}

	}

}
