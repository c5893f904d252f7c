package com.jalladex.studentlifemobileapi.resource;

/**
 * Result of a request whose response content is not parsed.
 */
public class PlainTextResource extends AbstractResource {

	public PlainTextResource() {
		super();
	}

}
