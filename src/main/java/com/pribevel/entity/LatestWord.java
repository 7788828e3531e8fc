/*
 * An entity type with no fields; its JSON conversion reads nothing from the input and yields null
 * rather than an instance.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class LatestWord extends BaseEntity<LatestWord> {

	private static final long serialVersionUID = 6989257880242759093L;

	@Override
	public LatestWord toJavaBean(JSONObject json) throws Exception {
		return null;
	}
}
