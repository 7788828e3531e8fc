/*
 * Drives a quotation form for one product category. A worker thread loads the materials, each
 * material selection loads or reuses that material's weights, and every choice is written into the
 * shared PARAMETERS map. Worker threads store results in the inherited data map, keyed by
 * "productMaterial" or by material id, and report through the handler with codes 0 (materials
 * ready), 1 (weights for msg.obj ready) and 2 (quotation parsed); a failed quotation sends
 * FAILURE. Submit fills the remaining fixed fields, requests the quotation and opens the result
 * screen with it.
 */
package com.pribevel.quotation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.activity.LoginActivity;
import com.pribevel.entity.ProductMaterial;
import com.pribevel.entity.ProductMaterialWeight;
import com.pribevel.entity.QuotationResult;
import com.pribevel.service.QuotationService;

import org.json.JSONObject;

public class AdhesiveActivity extends BaseActivity {
	
	/**
	 * Static, so the listeners' and submit's threads reach the handler of the most recently created
	 * activity; each onCreate replaces it.
	 */
	private static AdhesiveHandler mHandler;
	
	private EditText length; //长
	
	private EditText width; //宽

	private Spinner mMaterialSpinner;
	
	private TextView mMaterialNumTv;
	
	private Spinner mMaterialNumSpinner; 

	private EditText mPrintQty; //印刷数量
	
	private Spinner colorNum; //印刷色数
	
	private Button submit; //提交
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation_adhesive);
		// The handler is created before loadData starts the thread that sends to it, and findById
		// runs before loadData, which sets the colour spinner's adapter.
		mHandler = new AdhesiveHandler(this);
		findById();
		loadData();
		setListener();
	}

	@Override
	protected void findById() {
		super.findById();
		length = (EditText) findViewById(R.id.length);
		width = (EditText) findViewById(R.id.width);
		mMaterialSpinner = (Spinner) findViewById(R.id.materialSpinner);
		mMaterialNumTv = (TextView) findViewById(R.id.materialNumTv);
		mMaterialNumSpinner = (Spinner) findViewById(R.id.materialNumSpinner);
		mPrintQty = (EditText) findViewById(R.id.printQty);
		colorNum = (Spinner) findViewById(R.id.printColorNum);
		submit = (Button) findViewById(R.id.quotationSubmit);
	}

	protected void loadData() {
		// This screen's own handler, so its loaders fill this screen even after a recreated one
		// has replaced the static handler.
		final AdhesiveHandler mHandler = AdhesiveActivity.mHandler;
		super.loadData(mHandler);
		ArrayAdapter<String> colorNumAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_default, getResources().getStringArray(R.array.color));
		colorNum.setAdapter(colorNumAdapter);
		new Thread(new Runnable() {
			public void run() {
				try {
					// data is written here on the worker thread and read by the handler after
					// message 0; an exception sends no message, so the material spinner stays
					// empty.
					data.put("productMaterial", QuotationService.getProductMaterial(productCategory.getProductCategoryId()));
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	protected void setListener() {
		// hasFocus is ignored, so the text is stored both when focus arrives and when it leaves;
		// submit reads all three fields again anyway.
		length.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				PARAMETERS.put("productLength", length.getText().toString());
			}
		});
		width.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				PARAMETERS.put("productWidth", width.getText().toString());
			}
		});
		mPrintQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				PARAMETERS.put("productQty", mPrintQty.getText().toString());
			}
		});
		mMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			public synchronized void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				final ProductMaterial productMaterial = (ProductMaterial) parent.getItemAtPosition(position);
				final String materialId = productMaterial.getMaterialId();
				PARAMETERS.put("materialId", materialId);
				// Both sort ids take the material's category id.
				PARAMETERS.put("productSortId", productMaterial.getProductCategoryId());
				PARAMETERS.put("toProductSortId", productMaterial.getProductCategoryId());
				PARAMETERS.put("productMaterialName", productMaterial.getMaterialName());
				// Each of the three paths below sends this message as what 1 with the material id,
				// so the handler redraws the weight spinner for that material.
				final Message msg = new Message();
				// weights are fetched once per material and cached in data
				if(data.get(materialId) == null) {
					new Thread(new Runnable() {
						public void run() {
							try {
								data.put(materialId, QuotationService.getProductMaterialWeight(materialId));
								msg.obj = materialId;
								msg.what = 1;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								// Shown as a material without weights; the next selection fetches again.
								msg.obj = materialId;
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				} else {
					msg.obj = materialId;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
		});
		mMaterialNumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ProductMaterialWeight pmw = (ProductMaterialWeight) parent.getItemAtPosition(position);
				PARAMETERS.put("productMaterialWeightId", pmw.getProductMaterialWeightId());
				PARAMETERS.put("grameWeight", pmw.getWeightNum());
			}
		});
		colorNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String selected = (String) parent.getItemAtPosition(position);
				// Position maps to the colour count sent: 0 gives "4", 1 gives "2", 2 gives "1";
				// any other position keeps the previous colour while yanseName still takes the
				// item's text.
				switch(position) {
					case 0: PARAMETERS.put("color", "4");
							break;
					case 1: PARAMETERS.put("color", "2");
							break;
					case 2: PARAMETERS.put("color", "1");
							break;
				}
				PARAMETERS.put("yanseName", selected);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final ProgressDialog progressDialog = new ProgressDialog(v.getContext());  
				progressDialog.setMessage("请稍等...");
				progressDialog.show();
				PARAMETERS.put("productSortName", productCategory.getCategoryName());
				PARAMETERS.put("modelName", productCategory.getCategoryModel());
				// The three text fields are read again here, since their focus listeners may not
				// have fired for the last edit.
				PARAMETERS.put("productQty", mPrintQty.getText().toString());
				PARAMETERS.put("productWidth", width.getText().toString());
				PARAMETERS.put("productLength", length.getText().toString());
				// Height and both page counts are sent as zero, and the part info and customer id
				// as empty strings.
				PARAMETERS.put("productHeight", "0");
				// LoginActivity.USER must be set by a prior login, or this throws while the dialog
				// is showing.
				PARAMETERS.put("storeId", LoginActivity.USER.getStoreId());
				PARAMETERS.put("custLevelId", LoginActivity.USER.getCustomerLevel());
				PARAMETERS.put("nyPages", "0");
				PARAMETERS.put("cyPages", "0");
				PARAMETERS.put("sPartInfo", "");
				PARAMETERS.put("custId", "");
				new Thread(new Runnable() {
					public void run() {
						try {
							// PARAMETERS is sent as it stands, including weight entries cleared by
							// message 1.
							String json = QuotationService.getQuotationResult(PARAMETERS);
							System.out.println(json);
							Message msg = new Message();
							// The response must be JSON that QuotationResult can map. A parse
							// failure goes to the catch, which sends FAILURE.
							QuotationResult qr = new QuotationResult().toJavaBean(new JSONObject(json));
							msg.obj = qr;
							msg.what = 2;
							// The dialog is dismissed before the message is sent, on both the
							// success and the failure path.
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
	 * Holds a reference to the activity it was created for, so messages sent through it update
	 * that activity's views.
	 */
	private static class AdhesiveHandler extends BaseActivity.BaseHandler {
		
		AdhesiveActivity mActivity;

		public AdhesiveHandler(AdhesiveActivity mActivity) {
			super(mActivity);
			this.mActivity = mActivity;
		}
		@Override
		public void handleMessage(Message msg) {
			// The base handler sees every message first; codes other than 0, 1 and 2 are left to
			// it.
			super.handleMessage(msg);
			switch(msg.what) {
				case 0: ProductMaterial[] pmAry = (ProductMaterial[]) mActivity.data.get("productMaterial");
						// Setting a non-empty adapter selects the first material, which fires the
						// material listener and starts or reuses its weight fetch.
						mActivity.mMaterialSpinner.setAdapter(new ArrayAdapter<ProductMaterial>(mActivity, R.layout.spinner_item_default, pmAry));
						break;
				case 1: String materialId = (String) msg.obj;
					    ProductMaterialWeight[] pmwAry = (ProductMaterialWeight[]) mActivity.data.get(materialId);
					    // With no weights, or none fetched, the spinner is hidden and both weight
					    // parameters are cleared, so a previous material's weight is not submitted.
					    if(pmwAry == null || pmwAry.length == 0) {
					    	mActivity.mMaterialNumTv.setVisibility(TextView.VISIBLE);
							mActivity.mMaterialNumSpinner.setVisibility(Spinner.GONE);
							PARAMETERS.put("productMaterialWeightId", "");
							PARAMETERS.put("grameWeight", "");
					    } else {
					    	mActivity.mMaterialNumTv.setVisibility(TextView.GONE);
						    mActivity.mMaterialNumSpinner.setVisibility(Spinner.VISIBLE);
						    // Likewise, the first weight becomes selected and its listener writes
						    // both weight parameters.
						    mActivity.mMaterialNumSpinner.setAdapter(new ArrayAdapter<ProductMaterialWeight>(mActivity, R.layout.spinner_item_default, pmwAry));
					    }
					    break;
				case 2: QuotationResult qr = (QuotationResult) msg.obj;
						Intent in = new Intent(mActivity, QuotationResultActivity.class);
						in.putExtra("quotationResult", qr);
						// The result screen receives the parsed quotation, the parameters that
						// produced it, and the name of this form as type.
						in.putExtra("parameters", PARAMETERS);
						in.putExtra("type", "AdhesiveActivity");
						mActivity.startActivity(in);
						break;
			}
		}
	}
}
