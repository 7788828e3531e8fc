/*
 * Collects the delivery and print details for an order built from the QuotationResult passed in
 * the intent as "quotationResult", and submits them as one key/value map through
 * OrderService.saveOrder. The print-requirement picker writes into the shared parm map as soon as
 * a choice is tapped. getEditTextValue copies every other field into parm only when Submit is
 * pressed. The request runs on a worker thread, and its outcome comes back to the main thread as
 * message 0 or 1 on MyHandler, which shows a toast.
 */
package com.pribevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevel.R;
import com.pribevel.custom.AddressWheelDialog;
import com.pribevel.entity.QuotationResult;
import com.pribevel.service.OrderService;

import java.util.Calendar;
import java.util.HashMap;

public class AddAddress extends Activity {

	/**
	 * items and itemValue are parallel arrays: the index the user picks selects the label shown
	 * and the value sent as "orderRequire", so both must keep the same length and order.
	 */
	public final String[] items = new String[] { "正常印刷", "有样稿参考", "预约上机看样" };
	public final String[] itemValue = new String[] { "noraml", "example",
			"appointment" };
	private static MyHandler mHandler;
	private EditText mAddress;
	private TextView mLocation;
	private TextView mZipcode;
	private Button mSubmit;
	private AddressWheelDialog mAddressWheelDialog;
	/**
	 * Request parameters for saveOrder; "orderRequire" is present only if the user actually tapped
	 * a requirement, since getEditTextValue never sets it.
	 */
	private HashMap<String, String> parm;
	private TextView mOrderPrintName;
	private TextView mOrderPrintRequire;
	private TextView mOrderComment;
	private TextView mOrderDeliverDate;
	private EditText mConsignee;
	private EditText mPhone;

	private QuotationResult quotationResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_add_address);
		parm = new HashMap<String, String>();
		quotationResult = (QuotationResult) getIntent().getSerializableExtra(
				"quotationResult");
		findById();
		setListener();
		mHandler = new MyHandler(this);
	}

	private void findById() {
		mOrderPrintName = (TextView) findViewById(R.id.orderPrintName);
		mOrderPrintRequire = (TextView) findViewById(R.id.orderPrintRequire);
		mOrderComment = (TextView) findViewById(R.id.orderPrintComment);
		mOrderDeliverDate = (TextView) findViewById(R.id.orderDeliverDate);
		mConsignee = (EditText) findViewById(R.id.consignee);
		mPhone = (EditText) findViewById(R.id.phone);

		mAddress = (EditText) findViewById(R.id.address);
		mSubmit = (Button) findViewById(R.id.submit);
		mLocation = (TextView) findViewById(R.id.location);

		mZipcode = (TextView) findViewById(R.id.zipCode);

	}

	private void setListener() {
		mOrderPrintRequire.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(v
						.getContext());
				builder.setTitle("印刷要求");
				// Item 0 is only pre-checked in the dialog; nothing is stored until an item is
				// tapped.
				builder.setSingleChoiceItems(items, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mOrderPrintRequire.setText(items[which]);
								parm.put("orderRequire", itemValue[which]);
								dialog.dismiss();
							}
						}).show();
			}
		});
		mOrderDeliverDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The picker opens on today's date, taken from the device calendar.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(v.getContext(),
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, so a picked month of 2 is written as
								// "3"; month and day are not zero-padded, so single digits stay
								// one character.
								mOrderDeliverDate.setText(new StringBuilder(
										String.valueOf(year)).append("-")
										.append(monthOfYear + 1).append("-")
										.append(dayOfMonth).toString());
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DATE)).show();
			}
		});
		// One listener serves both the location and zip-code views: the first tap creates and
		// shows the region dialog, and later taps only re-show it when it is hidden.
		OnClickListener addressListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAddressWheelDialog == null) {
					createDialog();
				} else if (!mAddressWheelDialog.isShowing()) {
					mAddressWheelDialog.show();
				}
			}
		};
		mLocation.setOnClickListener(addressListener);
		mZipcode.setOnClickListener(addressListener);
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The button is disabled before the request starts, so a second tap cannot send
				// the same order twice while it is running.
				v.setEnabled(false);
				// parm is filled on the UI thread before the worker thread starts reading it.
				getEditTextValue();
				final ProgressDialog progressDialog = new ProgressDialog(
						v.getContext());
				progressDialog.setMessage("请稍等...");
				progressDialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The boolean result becomes message 0 for success or 1 for failure,
							// and MyHandler turns it into a toast on the main thread.
							if (OrderService.saveOrder(parm)) {
								mHandler.sendEmptyMessage(0);
							} else {
								mHandler.sendEmptyMessage(1);
							}
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							// A request that throws is a rejected order too.
							progressDialog.dismiss();
							mHandler.sendEmptyMessage(1);
						}
					}
				}).start();
			}
		});

	}

	/**
	 * The region keys are sent only once the region picker has been opened, because
	 * mAddressWheelDialog is only created on the first tap of location or zip code.
	 */
	private void getEditTextValue() {
		// quotationResult must have been passed in the launching intent, otherwise this line
		// throws before anything is sent.
		parm.put("productId", quotationResult.getProductId());
		parm.put("orderName", mOrderPrintName.getText().toString()); // 标题

		parm.put("orderComment", mOrderComment.getText().toString()); // 留言
		parm.put("deliverDate", mOrderDeliverDate.getText().toString()); // 运货日期
		// The payment method is a fixed value; there is no field for the user to change it.
		parm.put("checkOutPaymentId", "finAccout"); // 付款方式
		parm.put("toName", mConsignee.getText().toString()); // 收货人
		parm.put("mobilePhoneNum", mPhone.getText().toString()); // 手机号

		if (mAddressWheelDialog != null) {
			parm.put("cmbProvince", mAddressWheelDialog.mCurrentProviceName);

			parm.put("cmbCity", mAddressWheelDialog.mCurrentCityName);
			parm.put("cmbArea", mAddressWheelDialog.mCurrentDistrictName);
		}
		parm.put("address", mAddress.getText().toString());// 收货地址
	}

	/**
	 * Creates the region dialog once and shows it straight away; the location and zip-code views
	 * are handed to it along with the activity.
	 */
	private void createDialog() {
		mAddressWheelDialog = new AddressWheelDialog(this, mLocation, mZipcode);
		mAddressWheelDialog.setContentView(R.layout.address_wheel_dialog);
		mAddressWheelDialog.setTitle("选择地区");
		mAddressWheelDialog.show();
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
		// Dropping the reference means that if this instance is used again, a tap creates a fresh
		// region dialog.
		mAddressWheelDialog = null;
	}

	/**
	 * Created in onCreate with no explicit looper, so it runs on the main thread; code 0 shows the
	 * success toast, code 1 the failure toast, and any other code is ignored.
	 */
	static class MyHandler extends Handler {

		Activity mActivity;

		public MyHandler(Activity activity) {
			this.mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mActivity, "下单成功,可前往查询页面查看", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Toast.makeText(mActivity, "下单失败,请返回重新报价下单",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

}
