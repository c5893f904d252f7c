/*
 * Shows one article resource, fetched by id on each refresh: its title, excerpt and cover image.
 * When the request fails, the page closes with the HTTP status code; otherwise the views are
 * filled on the UI thread. initComponents binds the views and then starts the first refresh, so
 * the views exist before results arrive.
 */
package com.jalladex.view.page.resources;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/**
 * A resource (an article of a store or of the school): its cover picture, title and text.
 */
public class ResourcePage extends BackCloseSubPage {

	private final int resourceId;

	private ImageView coverImage;
	private TextView titleText;
	private TextView contentText;

	public ResourcePage(@NonNull MainView mainView, int resourceId) {
		super(mainView);
		this.resourceId = resourceId;
	}

	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.RESOURCE_DETAILS;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_resource;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.resource;
	}

	@Override
	protected Integer getLogEventPageViewedExtraId() {
		// Attaches the resource id to the page-view log event.
		return resourceId;
	}

	@Override
	protected void initComponents(View view) {
		coverImage = view.findViewById(R.id.subpage_resource_cover_image);
		titleText = view.findViewById(R.id.subpage_resource_title_textview);
		contentText = view.findViewById(R.id.subpage_resource_content_textview);
		// Starts the first load as soon as the views are bound.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
		setWaitViewVisible(true);
		controller.getApiClient().getArticleResourceById(null, resourceId, new GetRequestCallBack<ArticleResource>() {
			@Override
			protected void requestResult(@Nullable final ArticleResource resource, int statusCode, String response) {
				setWaitViewVisible(false);
				if (resource == null) {
					// A null resource closes the page with the request's status code, and
					// onRefreshed still runs.
					closeSubPageWithHttpErrorCode(statusCode);
					onRefreshed.run();
					return;
				}
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						titleText.setText(resource.title);
						// The text view shows the content_excerpt field.
						contentText.setText(resource.content_excerpt);
						// An empty or missing cover URL removes the image from the layout.
						if (CoreUtils.isEmpty(resource.cover_image_url)) {
							coverImage.setVisibility(View.GONE);
						} else {
							// Made visible again because an earlier refresh may have hidden it.
							coverImage.setVisibility(View.VISIBLE);
							ImageHelper.loadImageUrl(controller.getMainActivity(), coverImage, resource.cover_image_url);
						}
						onRefreshed.run();
					}
				});
			}
		});
	}
}
