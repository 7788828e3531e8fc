// Small replacement of the cascade address model, written for this app: a city with its districts.
package com.mrwujay.cascade.model;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
	private final String name;
	private final List<DistrictModel> districtList = new ArrayList<>();

	public CityModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	/** The district names, in list order. */
	public String[] getDistrictAry() {
		String[] names = new String[districtList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = districtList.get(i).getName();
		}
		return names;
	}
}
