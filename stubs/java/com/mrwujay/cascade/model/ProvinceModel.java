// Small replacement of the cascade address model, written for this app: a province with its cities.
package com.mrwujay.cascade.model;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
	private final String name;
	private final List<CityModel> cityList = new ArrayList<>();

	public ProvinceModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	/** The city names, in list order. */
	public String[] getCityAry() {
		String[] names = new String[cityList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cityList.get(i).getName();
		}
		return names;
	}
}
