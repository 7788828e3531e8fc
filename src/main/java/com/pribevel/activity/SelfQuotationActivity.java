package com.pribevel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pribevel.R;
import com.pribevel.fragment.NeedFragment;

public class SelfQuotationActivity extends FragmentActivity {
	private NeedFragment need;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_self_quotation);
		// The whole screen is a NeedFragment placed in the selfQuotationActivity container; a
		// recreated screen gets it back from its saved state.
		if (savedInstanceState == null) {
			need = new NeedFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.selfQuotationActivity, need).commit();
		}
	}

	protected void findById() {
		
	}

	protected void setListener() {
		
	}

}
