/*
 * Builds a quotation form for a bag product and sends it for a price. onCreate installs a new
 * static handler, loads the user, binds the views, starts two background loads (sizes and
 * materials) and then attaches listeners. Worker threads store results in the shared data map and
 * post a what code; the handler reads that entry and fills the matching spinner on the UI thread.
 * Each selection writes fields into the shared PARAMETERS map, and choosing a material starts a
 * third load of its weights, cached in data by material id. Submit adds fixed and user fields,
 * requests the quote on a worker thread, and the handler opens the result screen with the result
 * and the parameters.
 */
package com.pribevel.quotation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.pribevel.R;
import com.pribevel.activity.LoginActivity;
import com.pribevel.entity.ProductMaterial;
import com.pribevel.entity.ProductMaterialWeight;
import com.pribevel.entity.ProductSize;
import com.pribevel.entity.QuotationResult;
import com.pribevel.service.QuotationService;

import org.json.JSONObject;

public class HandBagActivity extends BaseActivity {

	private Spinner productSizeSpinner, materialSpinner, materialNumSpinner,
			nianKou, colorNum;
	private EditText printQty;
	private Button submit;

	/**
	 * Static and replaced on every onCreate. Worker threads post what codes 0 to 3 to it (the
	 * loaders to the one current when they started), and it applies them to its activity.
	 */
	private static QutationHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation_hand_bag);
		// Created before loadData, which copies this reference for its loader threads.
		mHandler = new QutationHandler(this);
		LoginActivity.getUser(this);
		// Views must be bound before loadData, which sets the colour spinner's adapter.
		findById();
		loadData();
		setListener();
	}

	@Override
	protected void findById() {
		super.findById();
		productSizeSpinner = (Spinner) findViewById(R.id.productSize);
		materialSpinner = (Spinner) findViewById(R.id.materialSpinner);
		materialNumSpinner = (Spinner) findViewById(R.id.materialNumSpinner);
		printQty = (EditText) findViewById(R.id.printQty);
		nianKou = (Spinner) findViewById(R.id.nianKou);
		colorNum = (Spinner) findViewById(R.id.printColorNum);
		submit = (Button) findViewById(R.id.quotationSubmit);
	}

	protected void loadData() {
		// This screen's own handler, so its loaders fill this screen even after a recreated one
		// has replaced the static handler.
		final QutationHandler mHandler = HandBagActivity.mHandler;
		super.loadData(mHandler);
		ArrayAdapter<String> colorNumAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_default,
				getResources().getStringArray(R.array.color));
		colorNum.setAdapter(colorNumAdapter);

		// Each loader stores its array under a fixed key in data before posting its code, so the
		// handler finds the entry filled; on an exception the trace is printed, no code is posted
		// and the spinner stays empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					data.put("productSize", QuotationService.getProductSize(productCategory.getProductCategoryId()));
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					data.put("productMaterial", QuotationService.getProductMaterial(productCategory.getProductCategoryId()));
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	protected void setListener() {
		productSizeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						ProductSize ps = (ProductSize) parent.getItemAtPosition(position);
						
						// Both sort ids take the size's category id, while the sort name and model
						// come from the screen's productCategory, not from the size.
						PARAMETERS.put("productSortId", ps.getProductCategoryId());
						PARAMETERS.put("toProductSortId", ps.getProductCategoryId());
						PARAMETERS.put("productSortName", productCategory.getCategoryName());
						PARAMETERS.put("modelName", productCategory.getCategoryModel());
						PARAMETERS.put("styleId", ps.getSizeId());
						PARAMETERS.put("productWidth", ps.getSizeWidth());
						PARAMETERS.put("productLength", ps.getSizeLength());
						PARAMETERS.put("productHeight", ps.getSizeHeight());
						PARAMETERS.put("productSizeName", ps.getSizeName());
					}
				});

		printQty.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus; submit copies the text again, so a
				// quantity typed without leaving the field is still sent.
				PARAMETERS.put("productQty", printQty.getText().toString());
			}
		});

		nianKou.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Any choice resets these three flags to "0" and stores niankou one-based, so
				// position 0 is sent as "1".
				PARAMETERS.put("wanbian", "0");
				PARAMETERS.put("nianbian", "0");
				PARAMETERS.put("zhedi", "0");
				PARAMETERS.put("niankou", String.valueOf(position+1));
				PARAMETERS.put("niankouName", parent.getItemAtPosition(position).toString());
			}
		});

		materialSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public synchronized void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				ProductMaterial productMaterial = (ProductMaterial) parent.getItemAtPosition(position);
				final String materialId = productMaterial.getMaterialId();
				PARAMETERS.put("materialId", materialId);
				PARAMETERS.put("productMaterialName", productMaterial.getMaterialName());
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Weights are cached per material id, so choosing a material again
							// skips the service call but still posts code 2 to refill the weight
							// spinner. This reads the static handler, not the one captured in
							// loadData.
							if(data.get(materialId)==null){
								data.put(materialId, QuotationService.getProductMaterialWeight(materialId));
							}
							Message msg = new Message();
							msg.obj = materialId;
							msg.what = 2;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		materialNumSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						ProductMaterialWeight pmw = (ProductMaterialWeight) parent.getItemAtPosition(position);
						
						PARAMETERS.put("productMaterialWeightId",pmw.getProductMaterialWeightId());
						PARAMETERS.put("grameWeight", pmw.getWeightNum());
					}
				});

		colorNum.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selected = (String) parent.getItemAtPosition(position);
				// Position 0 sends colour "4", 1 sends "2" and 2 sends "1"; any other position
				// leaves the earlier colour value but still updates yanseName.
				switch (position) {
				case 0:
					PARAMETERS.put("color", "4");
					break;
				case 1:
					PARAMETERS.put("color", "2");
					break;
				case 2:
					PARAMETERS.put("color", "1");
					break;
				}
				
				PARAMETERS.put("yanseName", selected);
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Disabled to stop repeat submits; the handler's code 3 branch enables it again.
				v.setEnabled(false);
				PARAMETERS.put("productQty", printQty.getText().toString());
				// Reads the user filled in by the LoginActivity.getUser call in onCreate.
				PARAMETERS.put("storeId", LoginActivity.USER.getStoreId());
				PARAMETERS.put("custLevelId", LoginActivity.USER.getCustomerLevel());
				PARAMETERS.put("nyPages", "0");
				PARAMETERS.put("cyPages", "0");
				PARAMETERS.put("sPartInfo", "");
				PARAMETERS.put("custId", "");
				final ProgressDialog progressDialog = new ProgressDialog(v.getContext());
				progressDialog.setMessage("请稍等...");
				progressDialog.show();
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs off the UI thread with the whole PARAMETERS map as built by the
							// listeners above.
							String json = QuotationService.getQuotationResult(PARAMETERS);
							Message msg = new Message();
							// A response that is not valid JSON or fails conversion goes to the
							// catch, which posts FAILURE instead of code 3.
							QuotationResult qr = new QuotationResult().toJavaBean(new JSONObject(json));
							msg.obj = qr ;
							msg.what = 3;
							// The dialog is dismissed on both the success and the failure path
							// before the message is posted.
							progressDialog.dismiss();
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
							mHandler.sendEmptyMessage(FAILURE);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Static so it holds no hidden reference to an outer activity; the activity is passed in and
	 * kept in mActivity.
	 */
	private static class QutationHandler extends BaseHandler {
		HandBagActivity mActivity;

		public QutationHandler(HandBagActivity mActivity) {
			super(mActivity);
			this.mActivity = mActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ProductSize[] psAry = (ProductSize[]) mActivity.data.get("productSize");
				mActivity.productSizeSpinner.setAdapter(new ArrayAdapter<ProductSize>(mActivity, R.layout.spinner_item_default, psAry));
				break;
			case 1:
				ProductMaterial[] pmAry = (ProductMaterial[]) mActivity.data.get("productMaterial");
				mActivity.materialSpinner.setAdapter(new ArrayAdapter<ProductMaterial>(mActivity, R.layout.spinner_item_default, pmAry));
				break;
			case 2:
				String materialId = (String) msg.obj;
				// The material id carried in msg.obj picks the weight array cached by the material
				// listener.
				ProductMaterialWeight[] pmwAry = (ProductMaterialWeight[]) mActivity.data.get(materialId);
				mActivity.materialNumSpinner
				.setAdapter(new ArrayAdapter<ProductMaterialWeight>(
								mActivity, R.layout.spinner_item_default, pmwAry));
				break;
			case 3:
				mActivity.submit.setEnabled(true);
				QuotationResult qr = (QuotationResult) msg.obj;
				Intent in = new Intent(mActivity, QuotationResultActivity.class);
				in.putExtra("quotationResult", qr);
				// PARAMETERS is a static map, so the result screen gets every field set so far,
				// including those from earlier selections.
				in.putExtra("parameters", PARAMETERS);
				in.putExtra("type", "HandBagActivity");
				mActivity.startActivity(in);
				break;
			}
		}
	}
}
