/*
 * Lets the user pick a province, city and district on three linked wheels, then writes the chosen
 * address and postal code into two text views supplied by the caller. When the dialog is created
 * it parses "province_data.xml" from the app assets into the static provinceList and
 * mProvinceDatas, shows the province names and fills the lower wheels through updateCities and
 * updateAreas. Any change or tap on a higher wheel rebuilds the wheels below it, so the three
 * current indexes always form a valid path through provinceList. Confirm follows that path to read
 * names and the postal code; cancel only closes the dialog.
 */
package com.pribevel.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mrwujay.cascade.model.CityModel;
import com.mrwujay.cascade.model.DistrictModel;
import com.mrwujay.cascade.model.ProvinceModel;
import com.mrwujay.cascade.service.XmlParserHandler;
import com.pribevel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * One object serves as the scroll and tap listener for all three wheels and tells them apart by
 * reference in each callback.
 */
public class AddressWheelDialog extends Dialog implements OnWheelChangedListener,OnWheelClickedListener{
	//省下拉框
	WheelView mViewProvince;
	//城市下拉框
	WheelView mViewCity;
	//地区下拉框
	WheelView mViewDistrict;
	//确定和取消按钮
	Button mConfirm,mCancel;
	/**
	 * Output views owned by the caller: confirm writes the assembled address into mLocation and
	 * the district's postal code into mZipCode.
	 */
	TextView mLocation,mZipCode;
	
	
	/**
	 * 所有省
	 */
	static String[] mProvinceDatas;

	/**
	 * 当前省的名称
	 */
	public String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	public String mCurrentCityName;
	/**
	 * 当前地区的名称
	 */
	public String mCurrentDistrictName;
	
	/**
	 * 当前地区的邮政编码
	 */
	public String mCurrentZipCode;
	
	/**
	 * 解析省市区的XML数据
	 */
	static List<ProvinceModel> provinceList = null;
	
	/**
	 * The owning activity, used both to open the XML asset and to build each wheel adapter.
	 */
	Activity context;
	public AddressWheelDialog(Activity context,TextView location,TextView zipCode) {
		super(context);
		this.context=context;
		this.mLocation = location;
		this.mZipCode = zipCode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_wheel_dialog);
		// Views must be bound first, because the listener and data steps both use the wheel
		// fields.
		findById();
		setListener();
		// Data is loaded after the listeners are attached, so the wheels are populated with the
		// cascade already wired.
		setUpData();
	}
	void findById(){
		mViewProvince = (WheelView) findViewById(R.id.awdProvince);
		mViewCity = (WheelView) findViewById(R.id.awdCity);
		mViewDistrict = (WheelView) findViewById(R.id.awdDistrict);
		mConfirm = (Button) findViewById(R.id.awdConfirm);
		mCancel = (Button) findViewById(R.id.awdCancel);
	}
	void setListener(){
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		mViewProvince.addClickingListener(this);
		mViewCity.addClickingListener(this);
		mViewDistrict.addClickingListener(this);
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three indexes are used together as a path into provinceList: province, then
				// city within it, then district within that city.
				int pCurrent = mViewProvince.getCurrentItem();
				int cCurrent = mViewCity.getCurrentItem();
				int dCurrent = mViewDistrict.getCurrentItem();
				mCurrentProviceName = provinceList.get(pCurrent).getName();
				mCurrentCityName = provinceList.get(pCurrent).getCityList().get(cCurrent).getName();
				mCurrentDistrictName = provinceList.get(pCurrent).getCityList().
						get(cCurrent).getDistrictList().get(dCurrent).getName();
				mCurrentZipCode = provinceList.get(pCurrent).getCityList().
						get(cCurrent).getDistrictList().get(dCurrent).getZipcode();
				// When the province and city names match, the city is left out, so province X,
				// city X, district Y gives "XY" and not "XXY".
				if(mCurrentProviceName.equals(mCurrentCityName))
					mLocation.setText(mCurrentProviceName+mCurrentDistrictName);
				else
					mLocation.setText(mCurrentProviceName+
						mCurrentCityName+mCurrentDistrictName);
				mZipCode.setText(mCurrentZipCode);
				// The result is already written to the caller's views and fields before the dialog
				// closes.
				dismiss();
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel and, through updateCities, the district wheel
        // too; a city change rebuilds only districts; a district change needs no cascade.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
        // updateCities reads the province wheel's current item, which at this point is still the
        // row before the tap; setCurrentItem afterwards moves the wheel to the tapped row.
        if (wheel == mViewProvince) {
            updateCities();
            mViewProvince.setCurrentItem(itemIndex);
        } else if (wheel == mViewCity) {
            updateAreas();
            mViewCity.setCurrentItem(itemIndex);
        }else if (wheel == mViewDistrict) {
            mViewDistrict.setCurrentItem(itemIndex);
        }
	}
	
	private void setUpData() {
		initProvinceDatas();
		// The province adapter needs mProvinceDatas, which initProvinceDatas fills, so parsing
		// must come first.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(3);
		// The wheel starts on province index 13, so the asset must hold at least 14 provinces;
		// updateCities then fills cities and districts for that province.
		mViewProvince.setCurrentItem(13);
		mViewCity.setVisibleItems(3);
		mViewDistrict.setVisibleItems(3);
		updateCities();
	}
	
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		String[] cities = provinceList.get(pCurrent).getCityAry();
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// Selects the middle row: 5 cities gives index 2, 4 gives 2, and 1 gives 0.
		mViewCity.setCurrentItem(cities.length/2);
		// Called explicitly so the district wheel follows the newly selected city.
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		int pCurrent = mViewProvince.getCurrentItem();
		int cCurrent = mViewCity.getCurrentItem();
		String[] areas = provinceList.get(pCurrent).getCityList().get(cCurrent).getDistrictAry();
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
		mViewDistrict.setCurrentItem(areas.length/2);
	}
	
	/**
	 * 解析省市区的XML数据
	 */

	private void initProvinceDatas()
	{
		// Cleared first, so provinceList stays null if parsing fails instead of keeping a list
		// from an earlier parse.
		provinceList = null;
		InputStream input = null;
		AssetManager asset = context.getAssets();
		try {
			input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			// 获取解析出来的数据
			provinceList = handler.getDataList();
			// Names are copied in provinceList order, so row i of the province wheel is element i
			// of provinceList.
			mProvinceDatas = new String[provinceList.size()];
			for (int i=0; i< provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
			}
			
		} catch (Throwable e) {
			// Every failure here, XML errors included, is only logged; if it happens before the
			// handler's data is read, provinceList stays null.
			e.printStackTrace();
		} finally{
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
