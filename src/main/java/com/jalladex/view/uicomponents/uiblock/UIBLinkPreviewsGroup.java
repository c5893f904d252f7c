/*
 * Builds one preview per link metadata entry inside a container, using the meeting preview for
 * links of meeting type and the generic preview for the rest. Each preview's Params gets the
 * link's metadata and the group's analytics item reference. Each is then turned into a block by
 * the recycler and added at full width.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.cache.item.ItemRef;

import java.util.List;

//UI Block: previews of a list of links (meeting links get the meeting preview); hidden when there are none
public class UIBLinkPreviewsGroup extends AbstractUIB<UIBLinkPreviewsGroup.Params> {
	
	private LinearLayout previewsContainer;
	
	@NonNull
	private final UIBlockRecycler uiBlockRecycler = new UIBlockRecycler();
	
	UIBLinkPreviewsGroup(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_link_previews_group;
	}
	
	@Override
	protected void initView(View view) {
		previewsContainer = view.findViewById(R.id.component_ui_block_link_previews_group_container);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// Views are removed before the empty check, so previews from an earlier apply do not stay
		// in the container when the group is then hidden.
		previewsContainer.removeAllViews();
		if (params.linksMetadataList == null || params.linksMetadataList.isEmpty()) {
			setVisible(false);
			return;
		}
		setVisible(true);
		
		for (MetadataInformation metadata : params.linksMetadataList) {
			AbstractUIBLinkPreview.Params<?> previewParams;
			// The link type is compared through CampusLinkType.isType; any type that does not
			// match the meeting type gets the generic preview.
			if (CampusLink.CampusLinkType.TYPE_MEETING.isType(metadata.link_type)) {
				previewParams = new UIBLinkPreviewMeeting.Params(context);
			}
			else {
				previewParams = new UIBLinkPreviewGeneric.Params(context);
			}
			previewParams.setMetadataInformation(metadata);
			previewParams.setLinkClickAnalyticsActionParams(params.linkClickAnalyticsActionParams);
			
			// The raw AbstractUIB type is used because the preview class differs per branch, and
			// only getInflatedView is needed here.
			AbstractUIB preview = uiBlockRecycler.createUIBlock(context, previewParams);
			previewsContainer.addView(preview.getInflatedView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public static class Params extends AbstractUIBParams<UIBLinkPreviewsGroup> {
		
		@Nullable List<MetadataInformation> linksMetadataList;
		/**
		 * Passed unchanged to every preview in the group.
		 */
		@Nullable ItemRef linkClickAnalyticsActionParams;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setLinksMetadataList(@Nullable List<MetadataInformation> linksMetadataList) {
			this.linksMetadataList = linksMetadataList;
			return this;
		}
		
		public Params setLinkClickAnalyticsActionParams(@Nullable ItemRef linkClickAnalyticsActionParams) {
			this.linkClickAnalyticsActionParams = linkClickAnalyticsActionParams;
			return this;
		}
	}
	
}
