/*
 * Lists groups of one type, fetched in a single request of up to 200 and sorted by name. Each row
 * shows the group's image, its name and a Member note when the user belongs to it, and carries the
 * group itself. A click reads that group back and opens the page of its related object.
 */
package com.jalladex.view.subpage.groups;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.store.StoreHomePage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The campus's clubs, to browse and join: a row opens the club's page (its wall and its join button).
 */
public class BrowseGroupsPage extends ListSubPage<AbstractUIBParams> {
	
	/**
	 * Page size of the single request; groups past this count are not listed, since no further
	 * page is requested.
	 */
	private static final int MAX_GROUPS = 200;
	
	/** The type of group listed, null or 0 for the clubs. */
	@Nullable private final Integer groupType;
	
	public BrowseGroupsPage(@NonNull MainView mainView, @Nullable Integer groupType) {
		super(mainView);
		// Null and 0 both become the store club type code, so every request carries a concrete
		// type.
		this.groupType = groupType == null || groupType == 0 ? SocialGroup.SocialGroupType.TYPE_STORE_CLUB.code : groupType;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.browse_groups;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_GROUPS;
	}
	
	@NonNull
	@Override
	protected UIBlockRecyclerAdapter createAdapter() {
		return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBImageRowItem.Params.class);
	}
	
	@Override
	protected void initComponents(android.view.View view) {
		super.initComponents(view);
		// The list is loaded here, when the components are built.
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
		setWaitViewVisible(true);
		controller.getApiClient().getSocialGroups(1, MAX_GROUPS, groupType, new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroup> result, int httpCode, String message) {
				setWaitViewVisible(false);
				// On failure the error is shown and the previous rows stay; onRefreshed still runs
				// so the refresh ends.
				if (result == null) {
					controller.showHttpErrorMessage(httpCode);
					onRefreshed.run();
					return;
				}
				// Sorted on a copy of the response list.
				List<SocialGroup> groups = new ArrayList<>(result.resourcesList);
				Collections.sort(groups, SocialGroup.SOCIAL_GROUP_BY_NAME_COMPARATOR);
				List<AbstractUIBParams> rows = new ArrayList<>();
				for (SocialGroup group : groups) {
					// The group is attached to its row so that onItemClicked can recover it
					// without an index lookup.
					rows.add(new UIBImageRowItem.Params(controller.getMainActivity())
							.setImage(new ImageHelper.ImageSource(group.image_url))
							.setTitle(group.name)
							.setDescription(group.is_member ? controller.getMainActivity().getString(R.string.member) : null)
							.setAssociatedObject(group));
				}
				setItems(rows);
				onRefreshed.run();
			}
		});
	}
	
	@Override
	protected void onItemClicked(@Nullable AbstractUIBParams item) {
		// Nothing opens when no group comes back. Otherwise the store page opens with the group's
		// related_obj_id, not with the group's own id.
		SocialGroup group = (SocialGroup) AbstractUIBParams.getAssociatedObject(item);
		if (group != null) {
			openPage(new StoreHomePage(mainView, group.related_obj_id));
		}
	}
}
