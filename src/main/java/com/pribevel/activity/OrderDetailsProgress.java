/*
 * Shows the production progress of the order passed in the intent extra "order". onCreate starts a
 * worker thread that fetches the progress for the order's product id and builds the list adapter
 * there, then sends message 1. ProgressHandler, created on the main thread, reacts by hiding the
 * spinner and attaching the adapter to the list.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pribevel.R;
import com.pribevel.adapter.ProductionProgressAdapter;
import com.pribevel.entity.Order;
import com.pribevel.service.OrderService;

public class OrderDetailsProgress extends Activity {
	private Order order;
	private ListView listView;
	private ProductionProgressAdapter adapter;
	private ProgressBar progressbar;
	private ProgressHandler PROGRESS_HANDLER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details_progress);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.order = (Order) this.getIntent().getSerializableExtra("order");
		this.listView = (ListView) this
				.findViewById(R.id.productionProgressListView);
		this.progressbar = (ProgressBar) this.findViewById(R.id.progressBar);
		this.PROGRESS_HANDLER = new ProgressHandler(this);
		new Thread(new Runnable() {

			public void run() {
				// Any exception here, including one from a missing order extra, is printed and no
				// message is sent, so the progress bar stays visible and the list stays empty.
				try {
					OrderDetailsProgress.this.adapter = new ProductionProgressAdapter(
							OrderDetailsProgress.this.getLayoutInflater(),
							OrderService
									.getProductionProgress(OrderDetailsProgress.this.order
											.getProductId()));
					// Sent only after adapter is assigned, so the handler never reads it unset.
					OrderDetailsProgress.this.PROGRESS_HANDLER
							.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return false;
		}
	}

	public static class ProgressHandler extends Handler {
		OrderDetailsProgress activity;

		public ProgressHandler(OrderDetailsProgress activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.progressbar.setVisibility(View.GONE);
				activity.listView.setAdapter(activity.adapter);
				break;
			}
		}
	}
}
