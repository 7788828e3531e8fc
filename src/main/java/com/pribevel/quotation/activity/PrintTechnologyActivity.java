/*
 * Shows the print process options handed over by intent and turns the choices into request fields.
 * For each PrintTechnology, createView builds a PrintTechnologyLayout, starts a PrintProcess task
 * for its category id and keeps the layout in checkedItem at the same index. Before the loop it
 * sets static PrintProcess fields to the item count and the parent layout. printTechnologyParm
 * joins each layout's category, process and name strings, drops the first character of each joined
 * string and writes them under yh or cp keys chosen by the id extra.
 */
package com.pribevel.quotation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.pribevel.R;
import com.pribevel.custom.PrintTechnologyLayout;
import com.pribevel.entity.PrintTechnology;
import com.pribevel.net.PrintProcess;

import java.util.ArrayList;
import java.util.HashMap;

public class PrintTechnologyActivity extends Activity {
	private LinearLayout linearLayout;
	private int id;
	private ArrayList<PrintTechnology> technologyAry;
	private PrintTechnologyLayout[] checkedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getIntent().getStringExtra("sortName"));
		setContentView(R.layout.activity_print_technology);
		linearLayout = (LinearLayout) findViewById(R.id.printAfterTechnologyLinerLayout);
		// View id of the option that opened this screen; it picks the key prefix in
		// printTechnologyParm.
		id = getIntent().getIntExtra("id", 0);
		technologyAry = (ArrayList<PrintTechnology>) getIntent()
				.getSerializableExtra("technologyAry");
		createView(this);
	}

	private void createView(Activity contex) {
		if (technologyAry != null) {
			// Sized to the list so index i holds the layout for item i; stays null when no list
			// was passed.
			checkedItem = new PrintTechnologyLayout[technologyAry.size()];
			PrintProcess.MAX_FLAG = technologyAry.size();
			PrintProcess.PARENT_LAYOUT = linearLayout;
			for (int i = 0; i < technologyAry.size(); i++) {
				PrintTechnologyLayout afterLayout = new PrintTechnologyLayout(
						PrintTechnologyActivity.this, technologyAry.get(i));
				new PrintProcess(PrintTechnologyActivity.this, afterLayout)
						.execute(technologyAry.get(i)
								.getProcessCategoryId());
				checkedItem[i] = afterLayout;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			res = true;
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * 整理工艺参数
	 */	
	public void printTechnologyParm(HashMap<String , String> map) {
		StringBuilder processCategory = new StringBuilder();
		StringBuilder process = new StringBuilder();
		StringBuilder processName = new StringBuilder();
		for (int i = 0; i < checkedItem.length; i++) {
			processCategory.append(checkedItem[i].getProcessCategory());
			process.append(checkedItem[i].getProcess());
			processName.append(checkedItem[i].getProcessName());
		}
		// Each joined string loses its first character; the length checks keep deleteCharAt from
		// throwing on an empty string.
		if (processCategory.length() != 0)
			processCategory.deleteCharAt(0);
		if (process.length() != 0)
			process.deleteCharAt(0);
		if (processName.length() != 0)
			processName.deleteCharAt(0);
		// Only the quotationPrintAfter id writes yh keys; any other id, including the default 0,
		// writes cp keys.
		if (id == R.id.quotationPrintAfter) {
			map.put("yhProcessCategory", processCategory.toString());
			map.put("yhProcess", process.toString());
			map.put("yhProcessName", processName.toString());
		} else {
			map.put("cpProcessCategory", processCategory.toString());
			map.put("cpProcess", process.toString());
			map.put("cpProcessName", processName.toString());
		}
	}
}
