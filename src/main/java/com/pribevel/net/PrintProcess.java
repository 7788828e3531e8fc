/*
 * Fetches a subitem list through QuotationService on a background thread, then on the UI thread
 * binds it to the spinners of a given layout and appends that layout to the shared static parent.
 * Several tasks share the static counter and parent. The completion that empties the counter also
 * appends a confirm button, which hands the shared parameters to the activity and closes it.
 */
package com.pribevel.net;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pribevel.R;
import com.pribevel.custom.PrintTechnologyLayout;
import com.pribevel.entity.PrintTechnologyDetails;
import com.pribevel.quotation.activity.BaseActivity;
import com.pribevel.quotation.activity.PrintTechnologyActivity;
import com.pribevel.service.QuotationService;

/**
 * Fetches one post-press subitem list off the UI thread and appends its layout to PARENT_LAYOUT.
 * MAX_FLAG must equal the number of tasks started before any of them finishes.
 */
public class PrintProcess extends AsyncTask<String, Void, PrintTechnologyDetails[]>{
	
	public static int MAX_FLAG;
	public static LinearLayout PARENT_LAYOUT;
	
	PrintTechnologyActivity context;
	PrintTechnologyLayout printAfterLayout;
	
	public PrintProcess() {
		
	}
	
	public PrintProcess(PrintTechnologyActivity context, PrintTechnologyLayout printAfterLayout) {
		this.context = context;
		this.printAfterLayout = printAfterLayout;
	}

	@Override
	protected PrintTechnologyDetails[] doInBackground(String... params) {
		PrintTechnologyDetails[] ppAry = null;
		try {
			// Only params[0] is read, so execute must be given at least one string; on any
			// exception null is returned and is still passed to setSpinnerListener.
			ppAry = QuotationService.getPrintAfterSubitem(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ppAry;
	}
	
	@Override
	protected void onPostExecute(final PrintTechnologyDetails[] result) { 
		// onPostExecute runs on the UI thread, so decrements from several tasks do not interleave;
		// with MAX_FLAG 3, the third task to finish sees 0.
		MAX_FLAG--;
		super.onPostExecute(result);
		printAfterLayout.setSpinnerListener(result);
		PARENT_LAYOUT.addView(printAfterLayout);
		// the last finished task adds the confirm button below all layouts
		if(MAX_FLAG == 0) {
			float scale = context.getResources().getDisplayMetrics().density;
			// Converts 40 dp to pixels, rounding to nearest: at density 2.0, 40 * 2.0 + 0.5 =
			// 80.5, cast to 80.
			int height = (int)(40 * scale + 0.5f);
			Button button = new Button(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.topMargin = (int)(20 * scale + 0.5f);
			params.bottomMargin = (int)(20 * scale + 0.5f);
			button.setLayoutParams(params);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(R.drawable.button_rounded_corners);
			button.setText("确定选择");
			button.setTextColor(Color.WHITE);
			PARENT_LAYOUT.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					context.printTechnologyParm(BaseActivity.PARAMETERS);
					context.finish();
				}
			});
		}
	}
}
