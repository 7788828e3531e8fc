/*
 * Builds one row of a print-process form for a single PrintTechnology category: a checkbox, the
 * category name, a spinner of detail options, and up to two size inputs. Ticking the checkbox
 * shows the detail panel, and the spinner selection decides which inputs appear: width and length
 * for options that need an area, only length (hinted with the unit) for options that need a
 * quantity, and neither otherwise. The three getters turn the visible state into comma-prefixed
 * text fragments, so fragments from several rows can be joined. setSpinnerListener must be called
 * before getProcess or getProcessName, because those getters index the stored result array.
 */
package com.pribevel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.entity.PrintTechnology;
import com.pribevel.entity.PrintTechnologyDetails;

public class PrintTechnologyLayout extends RelativeLayout {

	public LinearLayout printAfterLayout;
	public CheckBox checkBox;
	// 工艺下拉框
	public Spinner spinner;
	// 类型名称
	public TextView textView;
	// 宽
	public EditText width;
	// 长
	public EditText length;
	
	/**
	 * The category this row stands for; getProcessCategory emits its id.
	 */
	public PrintTechnology printAfter;
	
	/**
	 * The detail options in spinner order. setSpinnerListener sets them, and the getters read them
	 * by the selected spinner position.
	 */
	PrintTechnologyDetails[] result;

	@SuppressWarnings("deprecation")
	public PrintTechnologyLayout(Context context,PrintTechnology printTechnology) {
		super(context);
		this.printAfter = printTechnology;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The item layout is inflated into this view as its root, so findById can locate its
		// children here.
		li.inflate(R.layout.print_technology_item, this);// 装载layout
		findById();
		textView.setText(printTechnology.getProcessCategoryName());
		// The getters test this panel's visibility, so unticking the box drops the row from all
		// three outputs.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if (isChecked) {
							printAfterLayout.setVisibility(View.VISIBLE);
						} else {
							printAfterLayout.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * Neither this constructor nor the next inflates the item layout or binds the view fields, so
	 * those fields stay null.
	 */
	public PrintTechnologyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrintTechnologyLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void findById() {
		printAfterLayout = (LinearLayout) findViewById(R.id.printAfterLayout);
		checkBox = (CheckBox) findViewById(R.id.printAfterChechBox);
		spinner = (Spinner) findViewById(R.id.printAfterSpinner);
		textView = (TextView) findViewById(R.id.printAfterTextView);
		width = (EditText) findViewById(R.id.printAfterWidth);
		length = (EditText) findViewById(R.id.printAfterLength);
	}

	/**
	 * 一个下拉框
	 */
	public void oneSpinner() {
		width.setVisibility(View.GONE);
		length.setVisibility(View.GONE);
	}

	/**
	 * 一个下拉框,两个EditText
	 */
	public void twoEditText() {
		width.setVisibility(View.VISIBLE);
		width.setHint("宽mm");
		length.setVisibility(View.VISIBLE);
		length.setHint("长mm");
	}

	/**
	 * 一个下拉框,一个EditText
	 */
	public void oneEditText(String hint) {
		// 设置长度输入框可用并提示信息
		length.setVisibility(View.VISIBLE);
		// The length box receives the option's unit as its hint, and the width box is hidden,
		// which getProcess reads as the single-value format.
		length.setHint(hint);
		// 设置宽度输入框不可用
		width.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("unchecked")
	public void setSpinnerListener(final PrintTechnologyDetails[] result) {
		this.result = result;
		// The selected spinner position is used directly as an index into result, so the item
		// labels must follow the same order.
		spinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, PrintTechnologyDetails.getItems(result)));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

			// The area flag is checked first, so an option with both the area and quantity flags
			// set to "Y" shows two inputs.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 如果需要填入面积
				if ("Y".equals(result[position].getIsAssignArea())) {
					// 显示宽度长度输入框
					twoEditText();
				} else if ("Y".equals(result[position].getIsAssignQuantity())) {
					// 显示长度输入框并设置提示
					oneEditText(result[position].getUnit());
				} else {
					// 隐藏宽度长度输入框
					oneSpinner();
				}
			}
		});
	}
	
	public String getProcessCategory(){
		String printTechnology = "";
		if (printAfterLayout.getVisibility() == View.VISIBLE) {
			// Yields ",<id>" when the panel is shown and "" otherwise, so rows can be
			// concatenated.
			printTechnology = "," + printAfter.getProcessCategoryId();
		}
		return printTechnology;
	}
	
	public String getProcess(){
		String printTechnology = "";
		if (printAfterLayout.getVisibility() == View.VISIBLE) {
			// For process id 7 with length 300 and width 200 this gives ",7{300*200}"; with only
			// length 50 it gives ",7{50}"; with no inputs shown it gives ",7".
			printTechnology = "," + result[spinner.getSelectedItemPosition()].getProcessId();
			if (width.getVisibility() == View.VISIBLE && length.getVisibility() == View.VISIBLE) {
				printTechnology += "{" + length.getText().toString()
						+ "*" + width.getText().toString() + "}";
				
			} else if (width.getVisibility() == View.GONE && length.getVisibility() == View.VISIBLE) {
				printTechnology += "{" + length.getText().toString() + "}";
			}
		}
		return printTechnology;
	}
	
	public String getProcessName(){
		String printTechnology = "";
		if (printAfterLayout.getVisibility() == View.VISIBLE) {
			// Same shape with "#" separators: a process named P with length 300 and width 200
			// gives ",P#300#200", and with only length 50 it gives ",P#50".
			printTechnology = "," + result[spinner.getSelectedItemPosition()].getProcessName();
			if (width.getVisibility() == View.VISIBLE && length.getVisibility() == View.VISIBLE) {
				printTechnology += "#" + length.getText().toString()
						+ "#" + width.getText().toString();
				
			} else if (width.getVisibility() == View.GONE && length.getVisibility() == View.VISIBLE) {
				printTechnology += "#" + length.getText().toString();
			}
		}
		return printTechnology;
	}

}
