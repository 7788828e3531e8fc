// Small replacement of the cascade address model, written for this app: a district with its zip code.
package com.mrwujay.cascade.model;

public class DistrictModel {
	private final String name;
	private final String zipcode;

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
