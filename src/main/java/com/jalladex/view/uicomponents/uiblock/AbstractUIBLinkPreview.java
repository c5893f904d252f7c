/*
 * A base for blocks that show a link preview and open that link on click. Its Params carry the
 * preview metadata, which supplies the URL, and an optional analytics ItemRef.
 * createActionParamsBasedClickListener builds a listener that first runs an optional caller
 * action, then passes the view style, current link URL and analytics params to
 * ViewStyleController.applyViewNamed.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.cache.item.ItemRef;
import com.jalladex.utils.cache.item.Indexed;

//base class for UI Blocks rendering a link preview
abstract class AbstractUIBLinkPreview<P extends AbstractUIBLinkPreview.Params> extends AbstractUIB<P> {
	
	AbstractUIBLinkPreview(@NonNull Context context) {
		super(context);
	}
	
	//getCurrentLinkUrl() is used by the click listeners for this UI Block
	@Nullable
	private String getCurrentLinkUrl() {
		// The URL is read from the params held at click time, so a later setMetadataInformation
		// call changes which link a listener that already exists opens; null params or null
		// metadata give a null URL.
		Params params1 = this.params;
		if (params1 == null) {
			return null;
		}
		MetadataInformation metadataInformation = params1.metadataInformation;
		if (metadataInformation == null) {
			return null;
		}
		return metadataInformation.link_url;
	}
	
	@NonNull
	View.OnClickListener createActionParamsBasedClickListener(final @Nullable Runnable onClickRunnable) {
		final ItemRef analyticsAppActionParamsTmp;
		// Unlike the URL, the analytics params are captured once when the listener is built, so
		// changing them later does not affect listeners that already exist.
		Params params1 = this.params;
		if (params1 != null) {
            analyticsAppActionParamsTmp = params1.analyticsActionParams;
		} else {
            analyticsAppActionParamsTmp = null;
        }
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The style is read from the clicked view before the caller's runnable runs, so
				// what is passed to applyViewNamed does not depend on any style change the
				// runnable makes.
				Indexed viewStyle = ViewStyleController.getViewStyle(v);
				if (onClickRunnable != null) {
					onClickRunnable.run();
				}
                ViewStyleController.applyViewNamed(v, viewStyle, getCurrentLinkUrl(), analyticsAppActionParamsTmp);
			}
		};
	}
	
	static class Params<B extends AbstractUIBLinkPreview> extends AbstractUIBParams<B> {

		@Nullable ItemRef analyticsActionParams;
		@Nullable MetadataInformation metadataInformation;

		public Params(@NonNull Context context) {
			super(context);
		}

		/**
		 * This optional Meta Data will be attached to link click analytic events.<br>
		 * This can be used to encode information related to the link
		 */
		AbstractUIBParams<B> setLinkClickAnalyticsActionParams(final @Nullable ItemRef analyticsActionParams) {
			this.analyticsActionParams = analyticsActionParams;
			return this;
		}

		/**
		 * The metadata's link_url is the value getCurrentLinkUrl returns on each click.
		 */
		public AbstractUIBParams<B> setMetadataInformation(@Nullable MetadataInformation metadataInformation) {
			this.metadataInformation = metadataInformation;
			return this;
		}

	}
	
}
