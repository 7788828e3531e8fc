/*
 * Shows a list of production steps from an array, one row per step with its name, completion date
 * and a done or not-done image. Rows are recycled through the package's ViewHolder class, which is
 * stored as each row's tag. The array can be swapped through the setter, and later getView calls
 * then read the new one.
 */
package com.pribevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.entity.ProductionProcess;

public class ProductionProgressAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	/**
	 * May be replaced by setProductionProcessesAry; getCount and getView always index whichever
	 * array is current.
	 */
	private ProductionProcess[] productionProcessesAly;
	
	public ProductionProgressAdapter(LayoutInflater layoutInflater,ProductionProcess[] productionProcessesAly){
		this.layoutInflater = layoutInflater;
		this.productionProcessesAly = productionProcessesAly;
	}
	
	@Override
	public int getCount() {
		return productionProcessesAly.length;
	}
	@Override
	public Object getItem(int position) {
		return productionProcessesAly[position];
	}
	@Override
	public long getItemId(int position) {
		// Position doubles as the id.
		return position;
	}
	
	public ProductionProcess[] getProductionProcessesAry() {
		return productionProcessesAly;
	}
	/**
	 * Only swaps the reference; nothing here calls notifyDataSetChanged, so the list redraws with
	 * the new array only once the caller triggers that.
	 */
	public void setProductionProcessesAry(
			ProductionProcess[] productionProcessesAly) {
		this.productionProcessesAly = productionProcessesAly;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ProductionProcess productionProcess = productionProcessesAly[position];
		if(convertView == null){
			// Attached by the ListView, not here; the four child views are found once and kept in
			// the holder.
			convertView = layoutInflater.inflate(R.layout.production_progress_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.processName = (TextView)convertView.findViewById(R.id.productionProcessName);
			viewHolder.completeDate = (TextView)convertView.findViewById(R.id.productionCompleteDate);
			viewHolder.productionStatusImage = (ImageView)convertView.findViewById(R.id.productionStatusImage);
			viewHolder.productionProgressImage = (ImageView)convertView.findViewById(R.id.productionProgressImage);
			
			convertView.setTag(viewHolder);
		}else 
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.processName.setText(productionProcess.getProcessName());
		viewHolder.completeDate.setText(productionProcess.getCompleteDate());
		// Status "N" shows the not-done image; any other status, null included, the done one, so a
		// recycled row does not keep the image of the step it showed before.
		if("N".equals(productionProcess.getProcessStatus())){
			viewHolder.productionStatusImage.setImageResource(R.drawable.production_status_false);
		}else{
			viewHolder.productionStatusImage.setImageResource(R.drawable.production_status_true);
		}
		return convertView;
	}
}
