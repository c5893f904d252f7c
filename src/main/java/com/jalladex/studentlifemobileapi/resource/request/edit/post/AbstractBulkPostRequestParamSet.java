package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.AbstractEditRequestParamSet;

/**
 * POSTs several resources at once: the body is a JSON array holding the body of each added param set.
 */
public abstract class AbstractBulkPostRequestParamSet<T extends AbstractResource> extends AbstractPostRequestParamSet<T> {
	
	@NonNull
	@Override
	protected AbstractBodyContentPrinter<T, AbstractEditRequestParamSet<T>> createBodyContentPrinter() {
		return new BulkBodyContentPrinter<>();
	}
	
	protected void addParamSet(@NonNull AbstractPostRequestParamSet<T> paramSet) {
		((BulkBodyContentPrinter<T, AbstractEditRequestParamSet<T>>) bodyContentPrinter).addParamSet(paramSet);
	}
}
