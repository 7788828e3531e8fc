/*
 * Hosts the bottom tab bar and maps its radio buttons onto pages of a ViewPager, with the layout
 * chosen by whether the logged-in user is professional. onCreateView and onActivityCreated both
 * read LoginActivity.USER, so it must be set before this fragment is shown. Both branches send the
 * same ids to pages 0, 2, 3 and 4. They differ only at page 1: quotations for professional users,
 * needs otherwise.
 */
package com.pribevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.pribevel.R;
import com.pribevel.activity.LoginActivity;

public class TabHostFragment extends Fragment {
	public RadioGroup radioGroup;
	/**
	 * Not assigned in this class. The listeners call it directly, so it must be set from outside
	 * before any tab is checked.
	 */
	public ViewPager mViewPager;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each of the two layouts must contain a RadioGroup with id radioGroup, which
		// onActivityCreated looks up.
		return LoginActivity.USER.getIsProfessional()?inflater
				.inflate(R.layout.fragment_tabhost, container, false):inflater
				.inflate(R.layout.fragment_tabhost2, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		radioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
		if(LoginActivity.USER.getIsProfessional()){
			//专业版
			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int id) {
		        switch (id) {
		        case R.id.radioOreder:
		            // false switches pages without the smooth-scroll animation. An id not listed
		            // in the switch leaves the current page unchanged.
		            mViewPager.setCurrentItem(0,false);
		            break;
		        case R.id.radioQuotation:
		        	 mViewPager.setCurrentItem(1,false);
		            break;
		        case R.id.radioPromotion:
		        	
		           	 mViewPager.setCurrentItem(2,false);
		            break;
		        case R.id.radioAccount:
		        	 mViewPager.setCurrentItem(3,false);
		            break;
		        case R.id.radioAboutus:
		        	 mViewPager.setCurrentItem(4,false);
		            break;
		         
		        }
			}
		});
		}else{
			//非专业版
			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int id) {
		        switch (id) {
		        case R.id.radioOreder:
		            mViewPager.setCurrentItem(0,false);
		            break;
		        // Here page 1 belongs to radioNeeds; the professional layout gives it to
		        // radioQuotation.
		        case R.id.radioNeeds:
		        	 mViewPager.setCurrentItem(1,false);
		            break;
		        case R.id.radioPromotion:
		        	
		           	 mViewPager.setCurrentItem(2,false);
		            break;
		        case R.id.radioAccount:
		        	 mViewPager.setCurrentItem(3,false);
		            break;
		        case R.id.radioAboutus:
		        	 mViewPager.setCurrentItem(4,false);
		            break;
		         
		        }
			}
		});
		}

	}
}
