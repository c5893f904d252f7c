package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.middlewareapi.resource.AbstractMWResource;

import org.json.JSONObject;

/**
 * Parent class of the middleware resources found inside another one's JSON object
 */
public abstract class AbstractMWSubResource extends AbstractMWResource {

	protected AbstractMWSubResource(@NonNull JSONObject json) {
		super(json);
	}
}
