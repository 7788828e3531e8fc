/*
 * A compound row that inflates its own layout into itself and shows a process name next to a
 * second, checked name. The texts come from the three-argument constructor or from setTextView.
 */
package com.pribevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.R;

public class QuotationResultItem extends RelativeLayout{
	TextView qutationProcessName;
	TextView qutationProcessNameChecked;
	public QuotationResultItem(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quotation_result_item, this);
		qutationProcessName = (TextView) findViewById(R.id.qutationProcessName);
		qutationProcessNameChecked = (TextView) findViewById(R.id.qutationProcessChcekedName);
		
	}
	public QuotationResultItem(Context context, String processName, String processNameChecked) {
		// Must run first: the one-argument constructor inflates the layout and finds both labels,
		// which would otherwise still be null.
		this(context);
		qutationProcessName.setText(processName);
		qutationProcessNameChecked.setText(processNameChecked);
	}
	public void setTextView(String processName, String processNameChecked){
		qutationProcessName.setText(processName);
		qutationProcessNameChecked.setText(processNameChecked);
	}

}
