/*
 * Builds a quotation form with a product size, a print quantity and three sections: cover, inner
 * and insert. Each section has a page count, a material, a material weight, a colour and a sided
 * choice. Background threads fetch sizes, materials and per-material weights from
 * QuotationService, keep them in psAry or the shared data map, and post numbered messages to
 * AlbumHandler, which fills the spinners. Each selection listener writes its choice into
 * PARAMETERS under section-specific keys, so the map holds whatever was selected last. Submit adds
 * the typed counts and user fields, packs inner and insert details into part strings, requests the
 * quotation off the UI thread and, on success, opens QuotationResultActivity with the result and
 * PARAMETERS.
 */
package com.pribevel.quotation.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.pribevel.R;
import com.pribevel.activity.LoginActivity;
import com.pribevel.entity.ProductMaterial;
import com.pribevel.entity.ProductMaterialWeight;
import com.pribevel.entity.ProductSize;
import com.pribevel.entity.QuotationResult;
import com.pribevel.service.QuotationService;

import org.json.JSONObject;

/**
 * 相册
 */

public class AlbumActivity extends BaseActivity {

	/**
	 * Widget bundles for the cover, inner and insert sections. The shared listeners tell them
	 * apart by the view id of the spinner that fired.
	 */
	private AlbumItem cover;
	private AlbumItem inner;
	private AlbumItem insert;

	private Spinner psSpinner;		// 产品大小
	private Button submit;				// 提交
	private EditText printQty;		// 印件数量
	
	/**
	 * Filled by the size loader thread in loadData and read by the handler on message 0. It stays
	 * null until that load succeeds.
	 */
	private ProductSize[] psAry;
	
	/**
	 * Static, and replaced on each onCreate. Worker threads started by listeners and submit read it
	 * when they send, so they post to the handler of the newest instance.
	 */
	public static AlbumHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation_album);
		// The handler is created before loadData and setListener, so the threads they start post
		// to this instance.
		mHandler = new AlbumHandler(this);
		// Section items look up their views, so they must be built after setContentView. They must
		// also be built before setListener, whose listeners and setColor use their spinners.
		cover = new AlbumItem(this, R.id.coverPageNum, R.id.coverPageMaterial, R.id.coverPageMaterialNum, R.id.coverPageColorNum, R.id.coverPageSided);
		inner = new AlbumItem(this, R.id.innerPageNum, R.id.innerPageMaterial, R.id.innerPageMaterialNum, R.id.innerPageColorNum, R.id.innerPageSided);
		insert = new AlbumItem(this, R.id.insertPageNum, R.id.insertPageMaterial, R.id.insertPageMaterialNum, R.id.insertPageColorNum, R.id.insertPageSided);
		findById();
		loadData();
		setListener();
	}

	@Override
	protected void findById() {
		super.findById();
		psSpinner = (Spinner) findViewById(R.id.productSize);
		submit = (Button) findViewById(R.id.quotationSubmit);
		printQty = (EditText) findViewById(R.id.printQty);
	}

	/**
	 * Starts two independent loaders whose results can arrive in either order. Each posts only on
	 * success, so a failed fetch leaves its spinners empty and prints only a stack trace.
	 */
	protected void loadData() {
		// This screen's own handler, so its loaders fill this screen even after a recreated one
		// has replaced the static handler.
		final AlbumHandler mHandler = AlbumActivity.mHandler;
		super.loadData(mHandler);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The size array is kept in a field, and the handler reads it only after
					// message 0 arrives.
					psAry = QuotationService.getProductSize(productCategory.getProductCategoryId());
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
					// Materials go into the shared data map under a fixed key, which the handler
					// reads on message 1.
					data.put("productMaterial", QuotationService.getProductMaterial(productCategory.getProductCategoryId()));
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	protected void setListener() {
		
		// Product size selection fills the size keys. Both productSortId and toProductSortId get
		// the selected size's category id.
		psSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ProductSize ps = (ProductSize) parent.getItemAtPosition(position);
				
				PARAMETERS.put("productSortId", ps.getProductCategoryId());
				PARAMETERS.put("toProductSortId", ps.getProductCategoryId());
				// Name and model come from the screen's category, not from the selected size.
				PARAMETERS.put("productSortName", productCategory.getCategoryName());
				PARAMETERS.put("modelName", productCategory.getCategoryModel());
				
				PARAMETERS.put("styleId", ps.getSizeId());
				PARAMETERS.put("productWidth", ps.getSizeWidth());
				PARAMETERS.put("productLength", ps.getSizeLength());
				PARAMETERS.put("productHeight", ps.getSizeHeight());
				PARAMETERS.put("productSizeName", ps.getSizeName());
			}
		});

		// setColor fills and wires the sided and colour spinners of all three sections.
		setColor();
		
		OnItemSelectedListener pmListener = new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}

			@Override
			public synchronized void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ProductMaterial pm = (ProductMaterial) parent.getItemAtPosition(position);
				final String materialId = pm.getMaterialId();
				
				// An empty array is stored as a marker before the fetch starts, so selecting the
				// same material again while its weights load starts no second request. On failure
				// the marker is removed, so the next selection retries. Loaded weights are shown
				// again at once.
				if(data.get(materialId) == null) {
					// An empty Object array is not a ProductMaterialWeight array. While a load
					// runs, the else branch below posts nothing, and the pending load's own
					// message shows the weights when it finishes.
					data.put(materialId, new Object[0]);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Stores the weights in place of the marker before posting message
								// 2, so the handler finds a real weight array under the id.
								data.put(materialId, QuotationService.getProductMaterialWeight(materialId));
								Message msg = new Message();
								msg.obj = materialId;
								msg.what = 2;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								data.remove(materialId);
								e.printStackTrace();
							}
						}
					}).start();
				} else if (data.get(materialId) instanceof ProductMaterialWeight[]) {
					// Weights loaded before are shown again for this selection.
					mHandler.sendMessage(mHandler.obtainMessage(2, materialId));
				}
				
				// Only the cover material also fills the generic materialId and
				// productMaterialName keys. Inner and insert fill only their own prefixed keys.
				switch(parent.getId()) {
				case R.id.coverPageMaterial:
					PARAMETERS.put("materialId", pm.getMaterialId());
					PARAMETERS.put("productMaterialName", pm.getMaterialName());
					PARAMETERS.put("fengmMaterialId", pm.getMaterialId());
					PARAMETERS.put("fengmMaterialName", pm.getMaterialName());
					break;
				case R.id.innerPageMaterial:
					PARAMETERS.put("neiyeMaterialId", pm.getMaterialId());
					PARAMETERS.put("neiyeMaterialName", pm.getMaterialName());
					break;
				case R.id.insertPageMaterial:
					PARAMETERS.put("chayeMaterialId", pm.getMaterialId());
					PARAMETERS.put("chayeMaterialName", pm.getMaterialName());
					break;
				}
			}
		};
		
		cover.material.setOnItemSelectedListener(pmListener);
		inner.material.setOnItemSelectedListener(pmListener);
		insert.material.setOnItemSelectedListener(pmListener);
		
		// Weight selection stores the weight number under both a weight key and a name key, plus
		// the weight id. The cover also fills the generic grameWeight and productMaterialWeightId
		// keys.
		OnItemSelectedListener pmnListener = new OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Weight spinners only get adapters from message 2, which are built from
				// ProductMaterialWeight arrays.
				ProductMaterialWeight pmw = (ProductMaterialWeight) parent.getItemAtPosition(position);
				
				switch(parent.getId()) {
				case R.id.coverPageMaterialNum:
					PARAMETERS.put("grameWeight", pmw.getWeightNum());
					PARAMETERS.put("productMaterialWeightId", pmw.getProductMaterialWeightId());
					PARAMETERS.put("fengmMaterialWeightId", pmw.getProductMaterialWeightId());
					PARAMETERS.put("fengmWeightName", pmw.getWeightNum());
					break;
				case R.id.innerPageMaterialNum:
					PARAMETERS.put("cyGrameWeight", pmw.getWeightNum());
					PARAMETERS.put("neiyeMaterialWeightId", pmw.getProductMaterialWeightId());
					PARAMETERS.put("neiyeWeightName", pmw.getWeightNum());
					break;
				case R.id.insertPageMaterialNum:
					PARAMETERS.put("nwGrameWeight", pmw.getWeightNum());
					PARAMETERS.put("chayeMaterialWeightId", pmw.getProductMaterialWeightId());
					PARAMETERS.put("chayeWeightName", pmw.getWeightNum());
					break;
				}
			}
		};

		cover.materialNum.setOnItemSelectedListener(pmnListener);
		inner.materialNum.setOnItemSelectedListener(pmnListener);
		insert.materialNum.setOnItemSelectedListener(pmnListener);
		
		// Runs both when a page field gains focus and when it loses it. A count that parses but is
		// not divisible by 4 only shows a warning, and submit still sends the text as typed. For
		// example, 10 % 4 = 2 warns, 12 passes, and -4 passes because -4 % 4 is 0.
		OnFocusChangeListener pageNumListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edit = (EditText) v;
				String s = edit.getText().toString();
				int i;
				try {
					i = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					// An empty or unreadable count is left for the user to finish.
					return;
				}
				if((i % 4) != 0) {
					edit.setText(s);
					Toast.makeText(v.getContext(), "必须是4的倍数", Toast.LENGTH_SHORT).show();
				}
			} 
		};
		
		cover.pageNum.setOnFocusChangeListener(pageNumListener);
		inner.pageNum.setOnFocusChangeListener(pageNumListener);
		insert.pageNum.setOnFocusChangeListener(pageNumListener);
		
		// Submit reads the typed fields at click time. The selections were stored earlier by the
		// listeners, so a spinner that never fired leaves its keys as they were.
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				PARAMETERS.put("productQty", printQty.getText().toString());
				// LoginActivity.USER must be set before submit is pressed, because its store id
				// and customer level are read here.
				PARAMETERS.put("storeId", LoginActivity.USER.getStoreId());
				PARAMETERS.put("custLevelId", LoginActivity.USER.getCustomerLevel());
				
				PARAMETERS.put("fmPages", cover.pageNum.getText().toString());
				PARAMETERS.put("nyPages", inner.pageNum.getText().toString());
				PARAMETERS.put("cyPages", insert.pageNum.getText().toString());
				// The quantity keys repeat the page count of the same section.
				PARAMETERS.put("fengmQuantity", cover.pageNum.getText().toString());
				PARAMETERS.put("neiyeQuantity", inner.pageNum.getText().toString());
				PARAMETERS.put("chayeQuantity", insert.pageNum.getText().toString());
				
				// partInfo runs after the page counts are stored, because it reads nyPages and
				// cyPages from the map.
				partInfo();

        // The dialog is shown before the thread starts and is dismissed on both the success path
        // and the failure path.
        final ProgressDialog progressDialog = new ProgressDialog(v.getContext());
				progressDialog.setMessage("请稍等...");
        progressDialog.show();

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String json = QuotationService.getQuotationResult(PARAMETERS);
							Message msg = new Message();
							// The response text is parsed as a JSON object. A parse error falls
							// into the catch and reports FAILURE, just like a failed request.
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
	 * Turns loader and submit messages into UI work: 0 shows sizes, 1 shows materials, 2 shows
	 * weights for one material id, and 3 opens the result screen.
	 */
	static class AlbumHandler extends BaseActivity.BaseHandler {
		
		/**
		 * Holds the screen this handler was built for, so messages fill that screen's widgets even
		 * after a newer screen has replaced the static handler.
		 */
		AlbumActivity mActivity;

		public AlbumHandler(AlbumActivity mActivity) {
			super(mActivity);
			this.mActivity = mActivity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The base handler sees every message before the cases below.
			super.handleMessage(msg);
			switch(msg.what) {
			case 0:
				// An ArrayAdapter with a plain row layout shows each item's toString in the
				// spinner.
				ArrayAdapter<ProductSize> psAdapter = new ArrayAdapter<ProductSize>(mActivity, R.layout.spinner_item_default, mActivity.psAry);
				mActivity.psSpinner.setAdapter(psAdapter);
				break;
			case 1:
				ProductMaterial[] pmAry = (ProductMaterial[]) mActivity.data.get("productMaterial");
				// One adapter is shared by the three material spinners, so all three offer the
				// same list.
				ArrayAdapter<ProductMaterial> pmAdapter = new ArrayAdapter<ProductMaterial>(mActivity, R.layout.spinner_item_default, pmAry);
				mActivity.cover.material.setAdapter(pmAdapter);
				mActivity.inner.material.setAdapter(pmAdapter);
				mActivity.insert.material.setAdapter(pmAdapter);
				break;
			case 2:
				String materialId = (String) msg.obj;
				// Message 2 is only posted after the weights were stored or found, so the cast
				// below meets a weight array and not the empty marker.
				if(mActivity.data.get(materialId) != null) {
					ProductMaterialWeight[] pmwAry = (ProductMaterialWeight[]) mActivity.data.get(materialId);
					
					ArrayAdapter<ProductMaterialWeight> pmwAdapter = new ArrayAdapter<ProductMaterialWeight>(mActivity, R.layout.spinner_item_default, pmwAry);
					// Each section whose chosen material is this one gets these weights; the others
					// keep the weights of their own material.
					for (AlbumItem item : new AlbumItem[] {mActivity.cover, mActivity.inner, mActivity.insert}) {
						// Example: cover and inner are both on material A and insert is on B. The
						// weights of A reach cover and inner, and insert keeps the list for B.
						if (materialId.equals(((ProductMaterial) item.material.getSelectedItem()).getMaterialId())) {
							item.materialNum.setAdapter(pmwAdapter);
						}
					}
				}
				break;
			case 3:
				QuotationResult qr = (QuotationResult) msg.obj;
				Intent in = new Intent(mActivity, QuotationResultActivity.class);
				in.putExtra("quotationResult", qr);
				// The whole PARAMETERS map is passed along, so the result screen gets every key
				// set by the listeners and by submit.
				in.putExtra("parameters", PARAMETERS);
				in.putExtra("type", "QuotationAlbumActivity");
				mActivity.startActivity(in);
				break;
			}
		}
	}
	
	/**
	 * Inner class holding the five input views of one section. Cover, inner and insert each get
	 * one.
	 */
	class AlbumItem {
		
		EditText pageNum; // 页数
		
		Spinner material; // 材料
		Spinner materialNum; // 克数
		Spinner colorNum; // 颜色
		Spinner sided; // 单双面
		
		/**
		 * Ids are looked up in the activity's current layout, so a missing id leaves that field
		 * null.
		 */
		AlbumItem(Activity activity, int pageNumId, int materialId, int materialNumId, int colorNumId, int printSidedId) {
			pageNum = (EditText) activity.findViewById(pageNumId);
			material = (Spinner) activity.findViewById(materialId);
			materialNum = (Spinner) activity.findViewById(materialNumId);
			colorNum = (Spinner) activity.findViewById(colorNumId);
			sided = (Spinner) activity.findViewById(printSidedId);
		}
	}
	
	// 印刷面
	protected void setColor() { 
		// One adapter from the sided string array serves all three sided spinners. The position
		// chosen, not the text shown, decides the code that is stored.
		ArrayAdapter<String> sided = new ArrayAdapter<String>(this, R.layout.spinner_item_default, this.getResources().getStringArray(R.array.sided));
		this.cover.sided.setAdapter(sided);
		this.inner.sided.setAdapter(sided);
		this.insert.sided.setAdapter(sided);
		OnItemSelectedListener sidedListener = new OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String name = (String) parent.getItemAtPosition(position);
				String mode = null;
				// Position 0 maps to code 2 and position 1 to code 1. Any other position leaves
				// mode null, and null is stored as it is.
				switch(position) {
					case 0: mode = "2";	break;
					case 1: mode = "1";	break;
				}
				
				switch(parent.getId()) {
				case R.id.coverPageSided:
					// Only the cover also sets the generic mode key.
					PARAMETERS.put("mode", mode);
					PARAMETERS.put("fengmDanshuang", mode);
					PARAMETERS.put("fengmDanshuangName", name);
					break;
				case R.id.innerPageSided:
					PARAMETERS.put("neiyeDanshuang", mode);
					PARAMETERS.put("neiyeDanshuangName", name);
					break;
				case R.id.insertPageSided:
					PARAMETERS.put("chayeDanshuang", mode);
					PARAMETERS.put("chayeDanshuangName", name);
					break;
				}
			}
		};
		
		this.cover.sided.setOnItemSelectedListener(sidedListener);
		this.inner.sided.setOnItemSelectedListener(sidedListener);
		this.insert.sided.setOnItemSelectedListener(sidedListener);
		
		ArrayAdapter<String> colorNumAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_default, this.getResources().getStringArray(R.array.color));
		
		this.cover.colorNum.setAdapter(colorNumAdapter);
		this.inner.colorNum.setAdapter(colorNumAdapter);
		this.insert.colorNum.setAdapter(colorNumAdapter);
		
		OnItemSelectedListener colorListener = new OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String colorName = (String) parent.getItemAtPosition(position);
				String color = null;
				// Positions 0, 1 and 2 map to codes 4, 2 and 1. Any later position in the colour
				// array gives null.
				switch(position) {
					case 0: color = "4"; break;
					case 1: color = "2"; break;
					case 2: color = "1"; break;
				}
				
				switch(parent.getId()) {
				case R.id.coverPageColorNum:
					// Only the cover also sets the generic color key.
					PARAMETERS.put("color", color);
					PARAMETERS.put("fengmYanse", color);
					PARAMETERS.put("fengmYanseName", colorName);
					break;
				case R.id.innerPageColorNum:
					PARAMETERS.put("neiyeYanse", color);
					PARAMETERS.put("neiyeYanseName", colorName);
					break;
				case R.id.insertPageColorNum:
					PARAMETERS.put("chayeYanse", color);
					PARAMETERS.put("chayeYanseName", colorName);
					break;
				}
			}
		};
		
		this.cover.colorNum.setOnItemSelectedListener(colorListener);
		this.inner.colorNum.setOnItemSelectedListener(colorListener);
		this.insert.colorNum.setOnItemSelectedListener(colorListener);
	}
	
	/**
	 * Only the inner and insert sections get a part string; cover values are sent only through
	 * their own keys. Both strings end with the product length and width set by the size spinner,
	 * so they repeat whatever size was selected last.
	 */
	private void partInfo() {
		StringBuilder sb = new StringBuilder();
		// Builds a comma-joined string in a fixed order: pages, colour code, material id, material
		// weight id, weight name, sided code, length, width. A key with no value is written as the
		// text null. For example, 8 pages and colour code 4 start the string as "8,4,".
		sb.append(PARAMETERS.get("nyPages")).append(",").append(PARAMETERS.get("neiyeYanse")).append(",").append(PARAMETERS.get("neiyeMaterialId"))
				.append(",").append(PARAMETERS.get("neiyeMaterialWeightId")).append(",").append(PARAMETERS.get("neiyeWeightName"))
				.append(",").append(PARAMETERS.get("neiyeDanshuang")).append(",").append(PARAMETERS.get("productLength")).append(",")
				.append(PARAMETERS.get("productWidth"));
		PARAMETERS.put("neiyePartInfo", sb.toString());

		// Uses the same field order as the inner string, reading the insert keys instead.
		StringBuilder sb1 = new StringBuilder();
		sb1.append(PARAMETERS.get("cyPages")).append(",").append(PARAMETERS.get("chayeYanse")).append(",").append(PARAMETERS.get("chayeMaterialId"))
				.append(",").append(PARAMETERS.get("chayeMaterialWeightId")).append(",").append(PARAMETERS.get("chayeWeightName"))
				.append(",").append(PARAMETERS.get("chayeDanshuang")).append(",").append(PARAMETERS.get("productLength")).append(",")
				.append(PARAMETERS.get("productWidth"));
		PARAMETERS.put("chayePartInfo", sb1.toString());
	}
}
