/*
 * Fills a list whose rows each show one group of product categories: up to six category labels,
 * plus a background colour and icon picked from the group's grand type name. getView reuses
 * recycled rows through the ViewHold tag, rewrites the labels, and gives every label in the row
 * one shared click listener. Each label stores its ProductCategory as a tag. The listener reads
 * that tag back and starts the quotation screen for the group's type, passing the category under
 * the extra key "productCategory".
 */
package com.pribevel.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.entity.ProductCategory;
import com.pribevel.entity.ProductCategoryTree;
import com.pribevel.quotation.activity.AdhesiveActivity;
import com.pribevel.quotation.activity.AlbumActivity;
import com.pribevel.quotation.activity.EnvelopeActivity;
import com.pribevel.quotation.activity.HandBagActivity;
import com.pribevel.quotation.activity.SinglePageActivity;
import com.pribevel.util.L;

import java.util.ArrayList;

public class ProductCategoryTreeAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all index straight into the
	 * caller's list.
	 */
	public ArrayList<ProductCategoryTree> data;
	
	public ProductCategoryTreeAdapter(LayoutInflater inflater,ArrayList<ProductCategoryTree> data){
		this.inflater = inflater;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int id) {
		// The id is only the position, so ids are not stable when the list changes.
		return id;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if(convertView == null){
			// Inflated with attachToRoot false so the ListView adds the row itself; the
			// background, icon and six label views are looked up once here and then kept in the
			// holder tag.
			convertView = inflater.inflate(R.layout.product_category_tree_item, parent,false);
			viewHold = new ViewHold();
			viewHold.tvs = new TextView[6];
			viewHold.bg = (LinearLayout) convertView.findViewById(R.id.bg);
			viewHold.img = (TextView) convertView.findViewById(R.id.img);
			viewHold.tvs[0] = (TextView) convertView.findViewById(R.id.tv0);
			viewHold.tvs[1] = (TextView) convertView.findViewById(R.id.tv1);
			viewHold.tvs[2] = (TextView) convertView.findViewById(R.id.tv2);
			viewHold.tvs[3] = (TextView) convertView.findViewById(R.id.tv3);
			viewHold.tvs[4] = (TextView) convertView.findViewById(R.id.tv4);
			viewHold.tvs[5] = (TextView) convertView.findViewById(R.id.tv5);
			convertView.setTag(viewHold);
		}else
			viewHold = (ViewHold) convertView.getTag();
		
		final ProductCategoryTree pct = data.get(position);
		L.e(pct);
		// Stays null when the grand type name matches none of the five cases below; the labels
		// then get a null listener, which also drops any listener a recycled row still carried.
		View.OnClickListener click = null;
		
		// each text view carries its ProductCategory as tag for the click handlers
		for(int i=0;i<pct.getProductCategorys().length&&i<6;i++){
			viewHold.tvs[i].setText(pct.getProductCategorys()[i].getCategoryName());
			viewHold.tvs[i].setTag(pct.getProductCategorys()[i]);
			viewHold.tvs[i].setVisibility(View.VISIBLE);
		}
		// labels this group does not fill are hidden, so a recycled row shows and opens none of its old ones
		for(int i=pct.getProductCategorys().length;i<6;i++){
			viewHold.tvs[i].setVisibility(View.GONE);
		}
		
		// Comparing against the literal first means a null grand type name does not throw; it just
		// matches no case.
		if("单张类".equals(pct.getCategoryGrandTypeName())){
			viewHold.bg.setBackgroundResource(R.color.danzhang);
			viewHold.img.setBackgroundResource(R.drawable.danzhang);
			
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag was set in the fill loop above, so this is the category of the
					// tapped label rather than of the whole row.
					ProductCategory type = (ProductCategory) v.getTag();
					Intent in = new Intent(v.getContext(),SinglePageActivity.class);
					in.putExtra("productCategory", type);
					v.getContext().startActivity(in);
				}
			};
			
		}else if("画册类".equals(pct.getCategoryGrandTypeName())){
			viewHold.bg.setBackgroundResource(R.color.huace);
			viewHold.img.setBackgroundResource(R.drawable.huace);
			
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductCategory type = (ProductCategory) v.getTag();
					Intent in = new Intent(v.getContext(),AlbumActivity.class);
					in.putExtra("productCategory", type);
					v.getContext().startActivity(in);
				}
			};
			
		}else if ("封套类".equals(pct.getCategoryGrandTypeName())){
			viewHold.bg.setBackgroundResource(R.color.fengtao);
			viewHold.img.setBackgroundResource(R.drawable.fengtao);
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductCategory type = (ProductCategory) v.getTag();
					Intent in = new Intent(v.getContext(),EnvelopeActivity.class);
					in.putExtra("productCategory", type);
					v.getContext().startActivity(in);
				}
			};
		}else if ("不干胶".equals(pct.getCategoryGrandTypeName())){
			viewHold.bg.setBackgroundResource(R.color.buganjiao);
			viewHold.img.setBackgroundResource(R.drawable.buganjiao);
			
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductCategory type = (ProductCategory) v.getTag();
					Intent in = new Intent(v.getContext(),AdhesiveActivity.class);
					in.putExtra("productCategory", type);
					v.getContext().startActivity(in);
				}
			};
			
		}else if ("手提袋".equals(pct.getCategoryGrandTypeName())){
			// The hand-bag group takes the same colour and icon as the single-page group but opens
			// its own screen.
			viewHold.bg.setBackgroundResource(R.color.danzhang);
			viewHold.img.setBackgroundResource(R.drawable.danzhang);
			
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductCategory type = (ProductCategory) v.getTag();
					Intent in = new Intent(v.getContext(),HandBagActivity.class);
					in.putExtra("productCategory", type);
					v.getContext().startActivity(in);
				}
			};
		}
		
		// All six labels get the listener, hidden ones included; a GONE view cannot be tapped, so
		// only the filled labels open a screen.
		viewHold.tvs[0].setOnClickListener(click);
		viewHold.tvs[1].setOnClickListener(click);
		viewHold.tvs[2].setOnClickListener(click);
		viewHold.tvs[3].setOnClickListener(click);
		viewHold.tvs[4].setOnClickListener(click);
		viewHold.tvs[5].setOnClickListener(click);
		return convertView;
	}
	/**
	 * Per-row cache of the background layout, icon view and six labels, stored as the row's tag so
	 * recycled rows skip findViewById.
	 */
	final class ViewHold{
		LinearLayout bg;
		TextView img;
		TextView[] tvs;
	}
}
