/*
 * Reuses the shared channel-post GET parameter set for ChannelComment resources and adds no
 * parameters of its own.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.ChannelComment;

public class ChannelCommentGetRequestParamSet extends AbstractChannelPostGetRequestParamSet<ChannelComment> {

}
