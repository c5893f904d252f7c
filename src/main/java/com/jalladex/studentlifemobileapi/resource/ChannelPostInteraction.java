package com.jalladex.studentlifemobileapi.resource;

/**
 * Reaction, report or view of a channel post sent to the API; the response content is not parsed.
 */
public class ChannelPostInteraction extends AbstractResource {

	public ChannelPostInteraction() {
		super();
	}

}
