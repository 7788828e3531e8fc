/*
 * Runs the envelope quotation form on top of BaseActivity. onCreate builds the screen's
 * EnvelopeHandler, binds views, starts the shared loads and its own size and material loads, and
 * then attaches listeners. Each spinner and the quantity field write their choice into PARAMETERS.
 * Choosing a material fetches its weights in the background and caches them in data under the
 * material id; the handler then fills the weight spinner. Submit adds user and fixed fields,
 * requests a quotation off the main thread and parses the JSON into a QuotationResult. Code 3 then
 * opens QuotationResultActivity with the result and PARAMETERS, and any error posts FAILURE.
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

import com.pribevel.R;
import com.pribevel.activity.LoginActivity;
import com.pribevel.entity.ProductMaterial;
import com.pribevel.entity.ProductMaterialWeight;
import com.pribevel.entity.ProductSize;
import com.pribevel.entity.QuotationResult;
import com.pribevel.service.QuotationService;

import org.json.JSONObject;

public class EnvelopeActivity extends BaseActivity {
	private Button submit;
	private Spinner mProductSizeSpinner;
	private EditText mPrintQty;
	private Spinner mBottomWidth;
	private Spinner materialSpinner;
	private Spinner materialNumSpinner;
	private Spinner sided;
	private Spinner colorNum;

	/**
	 * Static and replaced by every onCreate. Both loadData and the listeners read it when they
	 * post.
	 */
	private static EnvelopeHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation_envelope);
		// Built before loadData, because the loaders post to it. It is built on the main thread,
		// so its messages are handled there.
		mHandler = new EnvelopeHandler(this);
		findById();
		loadData();
		setListener();
	}

	@Override
	protected void findById() {
		super.findById();
		mProductSizeSpinner = (Spinner) findViewById(R.id.productSize);
		mPrintQty = (EditText) findViewById(R.id.printQty);
		mBottomWidth = (Spinner) findViewById(R.id.bottomWidth);
		materialSpinner = (Spinner) findViewById(R.id.materialSpinner);
		materialNumSpinner = (Spinner) findViewById(R.id.materialNumSpinner);
		sided = (Spinner) findViewById(R.id.printSided);
		colorNum = (Spinner) findViewById(R.id.printColorNum);
		submit = (Button) findViewById(R.id.quotationSubmit);
	}

	/**
	 * Overloads the base loadData(Handler). It fills the sided, color and bottom-width spinners at
	 * once from string array resources, and starts two loaders that post codes 0 and 1.
	 */
	protected void loadData() {
		// This screen's own handler, so its loaders fill this screen even after a recreated one
		// has replaced the static handler.
		final EnvelopeHandler mHandler = EnvelopeActivity.mHandler;
		super.loadData(mHandler);
		ArrayAdapter<String> sidedAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_default, getResources().getStringArray(
						R.array.sided));
		sided.setAdapter(sidedAdapter);
		ArrayAdapter<String> colorNumAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_default, getResources().getStringArray(
						R.array.color));
		colorNum.setAdapter(colorNumAdapter);
		ArrayAdapter<String> bottomWidthAapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_default, getResources().getStringArray(
						R.array.bottom_width));
		mBottomWidth.setAdapter(bottomWidthAapter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					data.put("productSize", QuotationService
							.getProductSize(productCategory
									.getProductCategoryId()));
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
					data.put("productMaterial", QuotationService
							.getProductMaterial(productCategory
									.getProductCategoryId()));
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	protected void setListener() {
		mProductSizeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The size array comes from the code 0 load. Both productSortId and
						// toProductSortId get the size's category id, and the name and model come
						// from the intent's category.
						ProductSize ps = (ProductSize) parent
								.getItemAtPosition(position);
						PARAMETERS.put("productSortId",
								ps.getProductCategoryId());
						PARAMETERS.put("toProductSortId",
								ps.getProductCategoryId());
						PARAMETERS.put("productSortName",
								productCategory.getCategoryName());
						PARAMETERS.put("modelName",
								productCategory.getCategoryModel());
						PARAMETERS.put("styleId", ps.getSizeId());
						PARAMETERS.put("productWidth", ps.getSizeWidth());
						PARAMETERS.put("productLength", ps.getSizeLength());
						PARAMETERS.put("productHeight", ps.getSizeHeight());
						PARAMETERS.put("productSizeName", ps.getSizeName());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mPrintQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Saves the field on every focus change, whether focus is gained or lost. Submit
				// reads the field again, because focus may never leave it.
				PARAMETERS.put("productQty", mPrintQty.getText().toString());
			}
		});
		mBottomWidth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// first entry is 50, the rest start at 60 in steps of 5
						if (position == 0) {
							// doudiWidth holds the number worked out from the position, while
							// doudiWidthName holds the shown label. The order of
							// R.array.bottom_width must therefore match this rule.
							PARAMETERS.put("doudiWidth", String.valueOf(50));
						} else {
							PARAMETERS.put("doudiWidth",String.valueOf((position*5 + 55)));
						}
						PARAMETERS.put("doudiWidthName", parent.getItemAtPosition(position).toString());
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
		});
		materialSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public synchronized void onItemSelected(
							AdapterView<?> parent, View view, int position,
							long id) {
						ProductMaterial productMaterial = (ProductMaterial) parent
								.getItemAtPosition(position);
						final String materialId = productMaterial
								.getMaterialId();
						PARAMETERS.put("materialId", materialId);
						PARAMETERS.put("productMaterialName",
								productMaterial.getMaterialName());
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (data.get(materialId) == null) {
										data.put(
												materialId,
												QuotationService
														.getProductMaterialWeight(materialId));
									}
									Message msg = new Message();
									// The id travels in the message, so the handler reads the
									// weights of the material this thread handled.
									msg.obj = materialId;
									msg.what = 2;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		materialNumSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						ProductMaterialWeight pmw = (ProductMaterialWeight) parent
								.getItemAtPosition(position);
						PARAMETERS.put("productMaterialWeightId",
								pmw.getProductMaterialWeightId());
						PARAMETERS.put("grameWeight", pmw.getWeightNum());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		sided.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selected = (String) parent.getItemAtPosition(position);
				// Position 0 sends mode "2" and position 1 sends mode "1". Any other position
				// leaves the previous mode in place, while the label is still saved.
				switch (position) {
				case 0:
					PARAMETERS.put("mode", "2");
					break;
				case 1:
					PARAMETERS.put("mode", "1");
					break;
				}
				PARAMETERS.put("danshuangName", selected);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		colorNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selected = (String) parent.getItemAtPosition(position);
				// Maps position 0 to "4", 1 to "2" and 2 to "1"; other positions keep the previous
				// color.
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

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-enabled when code 3 or FAILURE arrives.
				v.setEnabled(false);
				final ProgressDialog progressDialog = new ProgressDialog(v
						.getContext());
				progressDialog.setMessage("\u8bf7\u7a0d\u7b49...");
				// Reads the quantity again here, since the focus listener may not have run after
				// the last edit.
				PARAMETERS.put("productQty", mPrintQty.getText().toString());
				// Needs a logged-in user: LoginActivity.USER must be set, or this line throws.
				PARAMETERS.put("storeId", LoginActivity.USER.getStoreId());
				PARAMETERS.put("custLevelId",
						LoginActivity.USER.getCustomerLevel());
				// Fixed values for request fields this envelope form does not collect.
				PARAMETERS.put("nyPages", "0");
				PARAMETERS.put("cyPages", "0");
				PARAMETERS.put("sPartInfo", "");
				PARAMETERS.put("custId", "");
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String json = QuotationService.getQuotationResult(PARAMETERS);
							Message msg = new Message();
							QuotationResult qr = new QuotationResult()
									.toJavaBean(new JSONObject(json));
							msg.obj = qr;
							msg.what = 3;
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
	 * Calls the base handler first so codes 100 to 500 still work; the codes 0 to 3 here must not
	 * overlap them.
	 */
	private static class EnvelopeHandler extends BaseHandler {
		EnvelopeActivity mActivity;

		public EnvelopeHandler(EnvelopeActivity mActivity) {
			super(mActivity);
			this.mActivity = mActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The base handler runs first. The codes 0 to 3 match none of its cases, so they reach
			// the switch below.
			super.handleMessage(msg);
			switch (msg.what) {
			// product sizes loaded
			case 0:
				ProductSize[] psAry = (ProductSize[]) mActivity.data
						.get("productSize");
				mActivity.mProductSizeSpinner
						.setAdapter(new ArrayAdapter<ProductSize>(mActivity,
								R.layout.spinner_item_default, psAry));
				break;
			// materials loaded
			case 1:
				ProductMaterial[] pmAry = (ProductMaterial[]) mActivity.data
						.get("productMaterial");
				mActivity.materialSpinner
						.setAdapter(new ArrayAdapter<ProductMaterial>(
								mActivity, R.layout.spinner_item_default,
								pmAry));
				break;
			// material weights loaded
			case 2:
				// The weights are read by the id carried in the message, which was stored by the
				// loader thread before it posted.
				String materialId = (String) msg.obj;
				ProductMaterialWeight[] pmwAry = (ProductMaterialWeight[]) mActivity.data
						.get(materialId);
				mActivity.materialNumSpinner
						.setAdapter(new ArrayAdapter<ProductMaterialWeight>(
								mActivity, R.layout.spinner_item_default,
								pmwAry));
				break;
			// quotation result received
			case 3:
				// A successful quotation re-enables submit and opens the result screen. The screen
				// gets the parsed result, the whole PARAMETERS map and a type string naming this
				// form.
				mActivity.submit.setEnabled(true);
				QuotationResult qr = (QuotationResult) msg.obj;
				Intent in = new Intent(mActivity, QuotationResultActivity.class);
				in.putExtra("quotationResult", qr);
				in.putExtra("parameters", BaseActivity.PARAMETERS);
				in.putExtra("type",
						"EnvelopeActivity");
				mActivity.startActivity(in);
				break;
			}
		}
	}
}
