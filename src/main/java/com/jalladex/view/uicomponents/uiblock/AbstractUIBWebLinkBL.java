/*
 * Binds a web link to an icon row item. With no URL the row is hidden; with a URL a click opens it
 * in the external browser or as an in-app campus link page. ParamsWrapper holds the label, the URL
 * and the browser choice, and keeps the source params title in step: the label when it is
 * non-empty, otherwise the URL.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.page.campus.CampusLinkOpener;

abstract class AbstractUIBWebLinkBL{

	private static void actionOpenWebsite(@NonNull Context context, @NonNull final ParamsWrapper params){
		// The item's context must be the MainActivity, or this cast throws.
		MainActivity mainActivity = (MainActivity) context;
		AppController controller = mainActivity.getActivityHost();
		if(controller == null) return;
		
		// Checked again at click time, because the listener keeps the wrapper and its fields can
		// change after setParams.
		if(CoreUtils.isEmpty(params.linkUrl)){
			return;
		}
		
		if(params.openInExternalBrowser){
			controller.openUrlInExternalBrowser(params.linkUrl);
		}
		else{
			controller.getMainView().openPage(new CampusLinkOpener(controller.getMainView(), new CampusLink(params.linkLabel, params.linkUrl)));
		}
	}

	static void setParams(@NonNull final AbstractUIBIconRowItem uiBlockItem, @NonNull final ParamsWrapper params){
		// Visibility is decided only when setParams is called. Changing the URL later does not
		// show or hide the row unless setParams runs again.
		if(CoreUtils.isEmpty(params.linkUrl)){
			uiBlockItem.setVisible(false);
		}
		
		else{
			uiBlockItem.setVisible(true);
			uiBlockItem.setOnClickListener(new ClickActionListener(AnalyticsEvent.PHONE_EMAIL_WWW_BROWSE) {
				@Override
				public void onClickImpl(View view, @NonNull ActionCallback callback){
					actionOpenWebsite(uiBlockItem.context, params);
					// Runs the listener's default action after the page or browser has been
					// opened.
					callback.runDefaultAction();
				}
			});
		}
	}
	
	public static final class ParamsWrapper{
		
		@NonNull private final AbstractUIBIconRowItem.Params sourceParams;
				
		@Nullable String linkLabel = "";
		@Nullable String linkUrl; 
		/**
		 * Links open in the external browser unless this is set to false.
		 */
		boolean openInExternalBrowser = true;
		
		public ParamsWrapper(@NonNull AbstractUIBIconRowItem.Params sourceParams){
			this.sourceParams = sourceParams;
		}
		
		private void updateTitleWithLabelAndURL(){
			// Each setter calls this. With the label "" and the URL "u", the title becomes "u".
			// Setting the URL before the label therefore shows the URL as the title until a label
			// arrives.
			sourceParams.setTitle(CoreUtils.isEmpty(linkLabel) ? linkUrl : linkLabel);
		}
		
		public void setLinkLabel(@Nullable String linkLabel){ 
			this.linkLabel = linkLabel;
			updateTitleWithLabelAndURL();
		}
		
		public void setLinkUrl(@Nullable String linkUrl){ 
			this.linkUrl = linkUrl;
			updateTitleWithLabelAndURL();
		}
		
		public void setOpenInExternalBrowser(boolean openInExternalBrowser){
			this.openInExternalBrowser = openInExternalBrowser;
		}
		
	}
	
}
