/*
 * Shows a finished print quotation as a column of label/value rows, with a button that carries the
 * quotation on to address entry. onCreate reads three intent extras: the QuotationResult, a type
 * string naming the calling screen, and a parameters map of the user's choices. From the type,
 * qutationDetails picks which map keys to show. Every branch then calls common for the process,
 * delivery and arrival rows, and ends with the total taken from the QuotationResult. The submit
 * button is added last, so it sits below all rows in the container.
 */
package com.pribevel.quotation.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pribevel.R;
import com.pribevel.activity.AddAddress;
import com.pribevel.adapter.QuotationResultItem;
import com.pribevel.entity.QuotationResult;

import java.util.HashMap;

public class QuotationResultActivity extends Activity {
	private ActionBar actionBar;
	private LinearLayout quotationResultLinearLayout;
	/**
	 * Source of the total shown in each branch, and passed on as is to AddAddress when the button
	 * is pressed.
	 */
	private QuotationResult quotationResult;
	/**
	 * Selects the detail branch; a value that matches none of the five names leaves only the
	 * button on screen.
	 */
	private String type;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        quotationResult = (QuotationResult) getIntent().getSerializableExtra("quotationResult");
        type = getIntent().getStringExtra("type");
        // The layout must be set before findById, and the container must be found before
        // qutationDetails and createSubmitButton add views to it.
        setContentView(R.layout.activity_quotation_result);
        findById();
        // The cast is unchecked: the sender must put a HashMap whose values are strings, since
        // they are shown as text and joined with +.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("parameters");
        qutationDetails(map);
        createSubmitButton();
    }
	
	public void findById(){
		quotationResultLinearLayout = (LinearLayout)findViewById(R.id.quotationResultLinearLayout);
	}
	
	
	public void createSubmitButton(){
		final float scale = this.getResources().getDisplayMetrics().density;
        // Converts 40 dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating;
        // at density 2.75 this gives 110.5, so 110 px.
        int height = (int) (40 * scale + 0.5f);
		Button submitButton = new Button(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// The 20 dp margins are converted the same way: 20 × 2.75 + 0.5 = 55.5, so 55 px above and
		// below.
		lp.topMargin = (int) (20 * scale + 0.5f);
		lp.bottomMargin = (int) (20 * scale + 0.5f);
		submitButton.setLayoutParams(lp);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setBackgroundResource(R.drawable.button_rounded_corners);
		submitButton.setText("自助下单");
		submitButton.setTextColor(Color.WHITE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling at once stops a second tap from starting a second AddAddress before
				// finish takes effect.
				v.setEnabled(false);
				Intent in = new Intent(v.getContext(),AddAddress.class);
				in.putExtra("quotationResult", quotationResult);
				startActivity(in);
				// finish removes this screen from the back stack, so going back from AddAddress
				// skips the result.
				finish();
				
			}
		});
		quotationResultLinearLayout.addView(submitButton);
	}
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Each branch adds its own rows in display order, then the shared rows from common, then the
	 * total. The total is prefixed with ￥ and read from quotationResult, not from the map. Where
	 * two keys share a row, their values are concatenated with no separator, for example material
	 * name followed by weight.
	 */
	private void qutationDetails(HashMap<String,String> map){
		if("QuotationSinglePageActivity".equals(type)){
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "产品尺寸", map.get("productSizeName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷数量", map.get("productQty")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "种数", map.get("sortNum")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "材料和克重", map.get("productMaterialName")+map.get("grameWeight")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷信息", map.get("danshuangName")+map.get("yanseName")));
			common(map);
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "总金额", "￥"+quotationResult.getCustomerTotalMoney()));
		}else if("QuotationAlbumActivity".equals(type)){
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "产品尺寸", map.get("productSizeName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷数量", map.get("productQty")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "封面P数", map.get("fengmQuantity")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "内页P数", map.get("neiyeQuantity")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "插页P数", map.get("chayeQuantity")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "封面材料和克重", map.get("fengmMaterialName")+map.get("fengmWeightName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "内页材料和克重", map.get("neiyeMaterialName")+map.get("neiyeWeightName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "插页材料和克重", map.get("chayeMaterialName")+map.get("chayeWeightName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "封面印刷信息", map.get("fengmDanshuangName")+map.get("fengmYanseName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "内页印刷信息", map.get("neiyeDanshuangName")+map.get("neiyeYanseName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "插页印刷信息", map.get("chayeDanshuangName")+map.get("chayeYanseName")));
			common(map);
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "总金额", "￥"+quotationResult.getCustomerTotalMoney()));
		}else if("EnvelopeActivity".equals(type)){
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "产品尺寸", map.get("productSizeName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷个数", map.get("productQty")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "兜底宽度", map.get("doudiWidthName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "材料和克重", map.get("productMaterialName")+map.get("grameWeight")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷信息", map.get("danshuangName")+map.get("yanseName")));
			common(map);
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "总金额", "￥"+quotationResult.getCustomerTotalMoney()));
		}else if("AdhesiveActivity".equals(type)){
			// Size is built from width and length with a * between them, for example 210*297,
			// instead of from a size name.
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "产品尺寸",map.get("productWidth")+"*"+map.get("productLength")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷数量", map.get("productQty")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "材料信息", map.get("productMaterialName")));
			// Material name and weight each get their own row here, under the same label.
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "材料信息", map.get("grameWeight")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷信息", map.get("yanseName")));
			common(map);
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "总金额","￥"+quotationResult.getCustomerTotalMoney()));
		}else if("HandBagActivity".equals(type)){
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "产品尺寸", map.get("productSizeName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷数量", map.get("productQty")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "粘口类型", map.get("niankouName")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "材料和克重", map.get("productMaterialName")+map.get("grameWeight")));
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "印刷颜色", map.get("yanseName")));
			common(map);
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "总金额", "￥"+quotationResult.getCustomerTotalMoney()));
		}
	}
	
	private void common(HashMap<String, String> map){
		// Each process row is added only when its value is not the empty string; the key must map
		// to a non-null string, because equals is called on the value.
		if(!map.get("yhProcessName").equals("")){
			String process = map.get("yhProcessName");
			// Commas become line breaks, so a value such as A,B,C shows one process per line.
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "后道工艺", process.replace(",", "\n")));
		}
		if(!map.get("cpProcessName").equals("")){
			String process = map.get("cpProcessName");
			quotationResultLinearLayout.addView(new QuotationResultItem(this, "成品工艺", process.replace(",", "\n")));
		}
		// Delivery and arrival rows are added in every branch, even when their values are empty.
		quotationResultLinearLayout.addView(new QuotationResultItem(this, "配送方式", map.get("deliverName")));
		quotationResultLinearLayout.addView(new QuotationResultItem(this, "交期时间", map.get("arrivalName")));
	}
	
	
	/**
	 * As a non-static inner class, each Result holds a reference to its enclosing activity and can
	 * only be created through an instance of it.
	 */
	public class Result{
		public String name;
		public String value;
		
		public Result(){
		}
		
		public Result(String name, String value) {
			super();
			this.name = name;
			this.value = value;
		}
	}
}
