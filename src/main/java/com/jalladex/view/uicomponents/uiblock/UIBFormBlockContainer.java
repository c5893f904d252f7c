package com.jalladex.view.uicomponents.uiblock;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;

/**
 * Container of the form blocks of a form page.
 */
public final class UIBFormBlockContainer {
	
	private UIBFormBlockContainer() {
	}
	
	/**
	 * What the next button of a form page gives: the user's validated response to a form block,
	 * or the HTTP error of the request that failed.
	 */
	public static final class NextButtonActionResult {
		
		@Nullable public final Integer formBlockId;
		@Nullable public final FormBlockResponse userResponse;
		public final int httpErrorCode;
		@Nullable public final String responseBody;
		
		public NextButtonActionResult(@Nullable Integer formBlockId, @Nullable FormBlockResponse userResponse, int httpErrorCode, @Nullable String responseBody) {
			this.formBlockId = formBlockId;
			this.userResponse = userResponse;
			this.httpErrorCode = httpErrorCode;
			this.responseBody = responseBody;
		}
	}
	
}
