/*
 * Runs the shared part of a product quotation form: it collects the user's choices into the static
 * PARAMETERS map and loads the shared option lists in the background. onCreate clears PARAMETERS,
 * seeds the process entries with empty strings and titles the action bar from the ProductCategory
 * passed in the intent. A subclass binds views with findById, then calls loadData with its
 * handler. Four worker threads fetch delivery options, arrival types, post-print technologies and
 * finished-product technologies, store the results, and post a code. BaseHandler handles each code
 * on the handler's thread by filling a spinner or showing a technology row. PARAMETERS is static,
 * so every screen reads and writes the same map.
 */
package com.pribevel.quotation.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevel.R;
import com.pribevel.entity.ArrivalType;
import com.pribevel.entity.Deliver;
import com.pribevel.entity.PrintTechnology;
import com.pribevel.entity.ProductCategory;
import com.pribevel.service.DeliverService;
import com.pribevel.service.QuotationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
	/**
	 * Replaced with a new map in every onCreate. Spinner listeners in this class and its
	 * subclasses write their selections here, and subclasses send it when a quotation is
	 * requested.
	 */
	public static HashMap<String, String> PARAMETERS;
	protected static ActionBar ACTION_BAR;
	protected ProductCategory productCategory;
	/**
	 * Results of the background loads, keyed by name ("deliver", "arrivalType" and keys added by
	 * subclasses). Worker threads write it at once and the handler reads it, so it is synchronized.
	 */
	protected Map<String, Object[]> data;
	/**
	 * Written by a loader thread only when the list it fetched is not empty. It is read only after
	 * AFTER_TECHNOLOGY has been posted, because showPrintAfter is called only then.
	 */
	private ArrayList<PrintTechnology> afterList;
	private ArrayList<PrintTechnology> completeList;
	protected Spinner deliver;
	protected Spinner arrivalType;
	protected RelativeLayout printAfter;
	protected RelativeLayout complete;
	protected TextView hdCheckedTechnology;
	protected TextView cpCheckedTechnology;
	/**
	 * Message codes from 100 to 500 posted by the base loaders, so subclass handlers can use small
	 * codes of their own.
	 */
	public static final int DELIVER = 100;
	public static final int ARRIVAL_TYPE = 200;
	public static final int AFTER_TECHNOLOGY = 300;
	public static final int COMPLETE = 400;
	/**
	 * A quotation request that failed: the user is told and submit works again.
	 */
	public static final int FAILURE = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = Collections.synchronizedMap(new HashMap<String, Object[]>());
		PARAMETERS = new HashMap<String, String>();
		ACTION_BAR = getActionBar();
		ACTION_BAR.setDisplayHomeAsUpEnabled(true);
		// The extra must be present: the next call dereferences it, so a missing category throws.
		productCategory = (ProductCategory) getIntent()
				.getSerializableExtra("productCategory");
		ACTION_BAR.setTitle(productCategory.getCategoryName());
		// Empty strings, not absent keys, so that the equals checks in onResume never run on null.
		PARAMETERS.put("cpProcessCategory", "");
		PARAMETERS.put("cpProcess", "");
		PARAMETERS.put("cpProcessName", "");
		PARAMETERS.put("yhProcessCategory", "");
		PARAMETERS.put("yhProcess", "");
		PARAMETERS.put("yhProcessName", "");
	}

	/**
	 * Runs after onCreate and again each time the screen comes back. A non-empty process name list
	 * is shown one per line, for example "A,B" becomes "A" and "B" on separate lines; an empty
	 * value leaves the label unchanged. findById must already have run, or the labels are null.
	 */
	public void onResume() {
		super.onResume();
		String houdao = PARAMETERS.get("yhProcessName");
		String chengpin = PARAMETERS.get("cpProcessName");
		if (!houdao.equals("")) {
			hdCheckedTechnology.setText(houdao.replace(",", "\n"));
		}
		if (!chengpin.equals("")) {
			cpCheckedTechnology.setText(chengpin.replace(",", "\n"));
		}
	}

	/**
	 * Binds the shared views. Subclasses call it before loadData, because the handler writes to
	 * these fields.
	 */
	protected void findById() {
		deliver = (Spinner) findViewById(R.id.quotationDeliver);
		arrivalType = (Spinner) findViewById(R.id.quotationArrivalType);
		printAfter = (RelativeLayout) findViewById(R.id.quotationPrintAfter);
		hdCheckedTechnology = (TextView) findViewById(R.id.hdCheckedTechnology);
		cpCheckedTechnology = (TextView) findViewById(R.id.cpCheckedTechnology);
		complete = (RelativeLayout) findViewById(R.id.quotationComplete);
	}

	/**
	 * The four loads run in parallel, so their codes reach the handler in any order. An exception
	 * is only printed: no code is posted, and that spinner stays empty or that row is never shown.
	 */
	protected void loadData(final Handler mHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					data.put("deliver", DeliverService.getProductDeliver());
					mHandler.sendEmptyMessage(DELIVER);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					data.put("arrivalType", DeliverService.getArrivalType());
					mHandler.sendEmptyMessage(ARRIVAL_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<PrintTechnology> temp = QuotationService
							.getPrintTechnology(productCategory
									.getProductCategoryId());
					// An empty result posts nothing, so this code never makes the post-print row
					// visible.
					if (temp.size() != 0) {
						afterList = temp;
						mHandler.sendEmptyMessage(AFTER_TECHNOLOGY);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<PrintTechnology> temp = QuotationService
							.getPrintComplete(productCategory
									.getProductCategoryId());
					if (temp.size() != 0) {
						completeList = temp;
						mHandler.sendEmptyMessage(COMPLETE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Called by the handler once afterList is set. It shows the row, and a tap opens
	 * PrintTechnologyActivity with the list, the row's view id and a fixed label.
	 */
	void showPrintAfter() {
		printAfter.setVisibility(View.VISIBLE);
		printAfter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(v.getContext(),
						PrintTechnologyActivity.class);
				in.putExtra("technologyAry", afterList);
				in.putExtra("id", v.getId());
				in.putExtra("sortName", "\u540e\u9053\u5de5\u827a");
				v.getContext().startActivity(in);
			}
		});
	}

	/**
	 * Same as showPrintAfter, for the finished-product list, which is set before COMPLETE is
	 * posted.
	 */
	void showComplete() {
		complete.setVisibility(View.VISIBLE);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(v.getContext(),
						PrintTechnologyActivity.class);
				in.putExtra("technologyAry", completeList);
				in.putExtra("id", v.getId());
				in.putExtra("sortName", "\u6210\u54c1\u5de5\u827a");
				startActivity(in);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen. Every other item returns false and is left to default
		// handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Created without a Looper, so it runs on the thread that built it. Subclasses build it in
	 * onCreate on the main thread, which lets handleMessage update views. It keeps a reference to
	 * the activity it fills.
	 */
	protected static class BaseHandler extends Handler {
		BaseActivity mActivity;

		public BaseHandler(BaseActivity mActivity) {
			this.mActivity = mActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes not listed here fall through unchanged, so a subclass handler can handle its
			// own codes after calling this method.
			switch (msg.what) {
			// delivery options loaded
			case DELIVER:
				// The stored value must be a Deliver array or the cast fails.
				Deliver[] deliverAry = (Deliver[]) mActivity.data.get("deliver");
				mActivity.deliver.setAdapter(new ArrayAdapter<Deliver>(
						mActivity, R.layout.spinner_item_default, deliverAry));
				mActivity.deliver
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								Deliver deliver = (Deliver) parent
										.getItemAtPosition(position);
								if (deliver != null) {
									// The chosen delivery's id and name go into PARAMETERS. A
									// Spinner normally reports its initial item as well, so the
									// first entry is recorded without a tap.
									PARAMETERS.put("deliverId",
											deliver.getDeliverId());
									PARAMETERS.put("deliverName",
											deliver.getDeliverName());
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				break;
			// arrival types loaded
			case ARRIVAL_TYPE:
				// Same pattern as the delivery spinner.
				ArrivalType[] arrivalTypeAry = (ArrivalType[]) mActivity.data.get("arrivalType");
				mActivity.arrivalType.setAdapter(new ArrayAdapter<ArrivalType>(
						mActivity, R.layout.spinner_item_default,
						arrivalTypeAry));
				mActivity.arrivalType
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								ArrivalType arrivalType = (ArrivalType) parent
										.getItemAtPosition(position);
								if (arrivalType != null) {
									PARAMETERS.put("arrivalId",
											arrivalType.getArrivalId());
									PARAMETERS.put("arrivalName",
											arrivalType.getArrivalName());
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				break;
			case AFTER_TECHNOLOGY:
				mActivity.showPrintAfter();
				break;
			case COMPLETE:
				mActivity.showComplete();
				break;
			case FAILURE:
				// Looks up the submit button by id, so every subclass layout must contain
				// quotationSubmit.
				mActivity.findViewById(R.id.quotationSubmit).setEnabled(true);
				Toast.makeText(mActivity, "报价失败,请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
