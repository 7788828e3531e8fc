/*
 * A single-page quotation form: spinners and a quantity field write print options into the static
 * PARAMETERS map, and submit sends that map off for a price. Loading runs on background threads,
 * which store their results in data and post numbered messages to QutationHandler so the spinners
 * are filled on the UI thread: 0 for sizes, 1 for materials, 2 for one material's weights. The
 * weight load starts only from a material selection, so the weight spinner is empty until a
 * material is chosen. Submit posts message 3 with the parsed QuotationResult, and the handler then
 * opens QuotationResultActivity with the type that selects its single-page branch.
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

public class SinglePageActivity extends BaseActivity {
	/**
	 * This field is replaced on each onCreate, so messages posted by the listeners and submit reach
	 * the most recent instance.
	 */
	private static QutationHandler mHandler;
	private Spinner productSizeSpinner;
	private EditText printQty;
	private Spinner materialSpinner;
	private Spinner materialNumSpinner;
	private Spinner sortNum;
	private Spinner sided;
	private Spinner colorNum;
	private Button submit;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_single_page);
        // Must be assigned before loadData, which copies it into a local for its loader threads.
        mHandler = new QutationHandler(this);
        LoginActivity.getUser(this);
        findById();
        loadData();
        setListener();
    }
	
	@Override
	protected void findById() {
		super.findById();
		productSizeSpinner = (Spinner)findViewById(R.id.productSize);
		materialSpinner = (Spinner)findViewById(R.id.materialSpinner);
		materialNumSpinner = (Spinner)findViewById(R.id.materialNumSpinner);
		printQty = (EditText)findViewById(R.id.printQty);
		sortNum = (Spinner)findViewById(R.id.sortNum);
		sided = (Spinner)findViewById(R.id.printSided);
		colorNum = (Spinner)findViewById(R.id.printColorNum);
		submit = (Button)findViewById(R.id.quotationSubmit);
	}
	
	protected void loadData(){
		// This screen's own handler, so its loaders fill this screen even after a recreated one
		// has replaced the static handler.
		final QutationHandler mHandler = SinglePageActivity.mHandler;
		super.loadData(mHandler);
		// Sided and colour choices come from string-array resources, so these two spinners are
		// filled without a network call.
		ArrayAdapter<String> sidedAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_default, getResources().getStringArray(R.array.sided));
        sided.setAdapter(sidedAdapter);
		ArrayAdapter<String> colorNumAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_default, getResources().getStringArray(R.array.color));
        colorNum.setAdapter(colorNumAdapter);
		new Thread(new Runnable() {
				public void run() {
					try {
						// Runs off the UI thread; when message 0 arrives, the handler reads the
						// array back from data under the same key, productSize.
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
					// Stored under productMaterial, which the handler reads back when message 1
					// arrives.
					data.put("productMaterial", QuotationService.getProductMaterial(productCategory.getProductCategoryId()));
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	protected void setListener(){
		productSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Spinners also report the first selection once an adapter is set, so PARAMETERS
				// gets the first size without any action by the user.
				ProductSize ps = (ProductSize) parent.getItemAtPosition(position);
				// Both sort ids take the size's category id, while the sort name and model come
				// from productCategory.
				PARAMETERS.put("productSortId", ps.getProductCategoryId());
				PARAMETERS.put("toProductSortId", ps.getProductCategoryId());
				PARAMETERS.put("productSortName", productCategory.getCategoryName());
				PARAMETERS.put("modelName", productCategory.getCategoryModel());
				PARAMETERS.put("styleId", ps.getSizeId());
				PARAMETERS.put("productWidth",ps.getSizeWidth());
				PARAMETERS.put("productLength", ps.getSizeLength());
				PARAMETERS.put("productHeight", ps.getSizeHeight());
				PARAMETERS.put("productSizeName", ps.getSizeName());
			}
		});
		printQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Written both when focus is gained and when it is lost; submit reads the field
				// again, so the text at submit time is what gets sent.
				PARAMETERS.put("productQty", printQty.getText().toString());
			}
		});
		sortNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores a count one above the position, so the first entry, position 0, gives
				// "1".
				PARAMETERS.put("sortNum", String.valueOf(position+1));
			}
		});
		materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			@Override
			public synchronized void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				ProductMaterial productMaterial = (ProductMaterial) parent.getItemAtPosition(position);
				// Final so the loader thread can capture it. It is also sent as msg.obj, so the
				// handler fills the weights for this id even if a later selection has since
				// changed PARAMETERS.
				final String materialId = productMaterial.getMaterialId();
				PARAMETERS.put("materialId", materialId);
				PARAMETERS.put("productMaterialName", productMaterial.getMaterialName());
				new Thread(new Runnable() {
					public void run() {
						try {
							// weights are cached per material id
							if(data.get(materialId)==null){
								data.put(materialId, QuotationService.getProductMaterialWeight(materialId));
							}
							// Message 2 is sent whether the weights were just fetched or already
							// cached, so reselecting a material refills the weight spinner.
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
		materialNumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				ProductMaterialWeight pmw = (ProductMaterialWeight) parent.getItemAtPosition(position);
				PARAMETERS.put("productMaterialWeightId", pmw.getProductMaterialWeightId());
				PARAMETERS.put("grameWeight", pmw.getWeightNum());
			}
		});
		sided.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				String name = (String) parent.getItemAtPosition(position);
				// Position 0 stores mode "2" and position 1 stores "1"; any other position leaves
				// mode unchanged, while danshuangName still updates.
				switch(position){
					case 0:PARAMETERS.put("mode", "2");break;
					case 1:PARAMETERS.put("mode", "1");break;
				}
				PARAMETERS.put("danshuangName", name);
			}
		});
		colorNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				String name = (String) parent.getItemAtPosition(position);
				// Positions 0, 1 and 2 map to color "4", "2" and "1"; the displayed name goes to
				// yanseName for the result screen.
				switch(position){
					case 0:PARAMETERS.put("color", "4");break;
					case 1:PARAMETERS.put("color", "2");break;
					case 2:PARAMETERS.put("color", "1");break;
				}
				PARAMETERS.put("yanseName", name);
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled to block repeat requests; of the messages handled here, only 3
				// re-enables it.
				v.setEnabled(false);
				// Read again here because the focus listener fires only on focus changes, and the
				// field may still hold focus.
				PARAMETERS.put("productQty", printQty.getText().toString());
				PARAMETERS.put("storeId", LoginActivity.USER.getStoreId());
				PARAMETERS.put("custLevelId", LoginActivity.USER.getCustomerLevel());
				// Fixed values for fields this form does not collect.
				PARAMETERS.put("nyPages", "0");
				PARAMETERS.put("cyPages", "0");
				PARAMETERS.put("sPartInfo", "");
				PARAMETERS.put("custId", "");
				final ProgressDialog progressDialog = new ProgressDialog(v.getContext());
				progressDialog.setMessage("请稍等...");
				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						try {
							// If the request or parsing throws, the dialog closes and FAILURE is
							// sent instead of message 3.
							String json = QuotationService.getQuotationResult(PARAMETERS);
							Message msg = new Message();
							// Parsing happens on the worker thread, so the handler receives a
							// ready QuotationResult in msg.obj.
							QuotationResult qr = new QuotationResult().toJavaBean(new JSONObject(json));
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
	 * A static nested class, so it reaches the activity through an explicit field instead of an
	 * implicit outer reference. super.handleMessage runs first for every message, and codes 0 to 3
	 * are handled here.
	 */
	private static class QutationHandler extends BaseHandler{
		SinglePageActivity mActivity;
		public QutationHandler(SinglePageActivity mActivity) {
			super(mActivity);
			this.mActivity = mActivity;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Casts the stored value back to an array, so the loader must have put a
					// ProductSize[] under this key.
					ProductSize[] psAry = (ProductSize[])mActivity.data.get("productSize");
					mActivity.productSizeSpinner.setAdapter(new ArrayAdapter<ProductSize>(mActivity, R.layout.spinner_item_default,psAry));
				break;
				case 1:
					ProductMaterial[] pmAry = (ProductMaterial[])mActivity.data.get("productMaterial");
					mActivity.materialSpinner.setAdapter(new ArrayAdapter<ProductMaterial>(mActivity, R.layout.spinner_item_default,pmAry));
				break;
				case 2:
					String materialId = (String)msg.obj;
					// Looks up the weights by the id carried in the message, not by the current
					// spinner selection.
					ProductMaterialWeight[] pmwAry = (ProductMaterialWeight[])mActivity.data.get(materialId);
					mActivity.materialNumSpinner.setAdapter(new ArrayAdapter<ProductMaterialWeight>(mActivity, R.layout.spinner_item_default,pmwAry));
				break;
				case 3:
					mActivity.submit.setEnabled(true);
					QuotationResult qr = (QuotationResult)msg.obj;
					Intent in = new Intent(mActivity,QuotationResultActivity.class);
					in.putExtra("quotationResult", qr);
					// The result screen casts this extra to HashMap<String, String> and reads keys
					// such as productSizeName, productQty, sortNum, danshuangName and yanseName
					// from it.
					in.putExtra("parameters", PARAMETERS);
					// This string selects the single-page branch of
					// QuotationResultActivity.qutationDetails.
					in.putExtra("type", "QuotationSinglePageActivity");
					mActivity.startActivity(in);
				break;
			}
		}
		
	}

}
