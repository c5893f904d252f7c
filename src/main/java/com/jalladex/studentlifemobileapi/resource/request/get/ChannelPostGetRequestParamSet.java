/*
 * Reuses the shared channel-post GET parameter set for ChannelPost resources and adds nothing of
 * its own.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;

public class ChannelPostGetRequestParamSet extends AbstractChannelPostGetRequestParamSet<ChannelPost> {

}
