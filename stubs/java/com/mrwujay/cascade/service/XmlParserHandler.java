// Small replacement of the cascade address parser, written for this app: reads
// <province name><city name><district name zipcode/></city></province> elements into models.
package com.mrwujay.cascade.service;

import com.mrwujay.cascade.model.CityModel;
import com.mrwujay.cascade.model.DistrictModel;
import com.mrwujay.cascade.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

public class XmlParserHandler extends DefaultHandler {
	private final List<ProvinceModel> provinceList = new ArrayList<>();
	private ProvinceModel province;
	private CityModel city;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String tag = qName.isEmpty() ? localName : qName;
		String name = attributes.getValue("name");
		if (tag.equals("province")) {
			province = new ProvinceModel(name);
			provinceList.add(province);
		} else if (tag.equals("city")) {
			city = new CityModel(name);
			province.getCityList().add(city);
		} else if (tag.equals("district")) {
			city.getDistrictList().add(new DistrictModel(name, attributes.getValue("zipcode")));
		}
	}
}
