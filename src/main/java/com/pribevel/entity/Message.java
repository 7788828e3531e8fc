/*
 * An entity type with no fields of its own; its JSON conversion ignores the input and returns the
 * same instance.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class Message extends BaseEntity<Message> {

	private static final long serialVersionUID = 3328670462425185675L;

	@Override
	public Message toJavaBean(JSONObject json) throws Exception {
		return this;
	}
}
