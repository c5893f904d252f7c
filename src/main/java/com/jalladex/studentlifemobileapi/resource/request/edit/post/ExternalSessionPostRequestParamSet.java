/*
 * POST parameters for an ExternalSession that add no body fields of their own.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import com.jalladex.studentlifemobileapi.resource.ExternalSession;

public class ExternalSessionPostRequestParamSet extends AbstractPostRequestParamSet<ExternalSession> {

	public ExternalSessionPostRequestParamSet() {
	}

}
