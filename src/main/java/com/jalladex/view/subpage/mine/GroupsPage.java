/*
 * Lists the user's social groups of the store-club and calendar types, read from the model's
 * unread content instead of from a paged request. The groups are then sorted with
 * SOCIAL_GROUP_BY_NAME_COMPARATOR. initComponents creates the adapter and the click routing but
 * does not refresh the list itself. The list is refreshed when viewAdded's social-group load
 * reports back, and again whenever the model signals that social groups changed. Tapping a row
 * opens CalendarPage or StoreHomePage depending on the group's type. When the list is empty, it
 * shows a button that leads to BrowseGroupsPage.
 */
package com.jalladex.view.subpage.mine;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.subpage.campus.events.calendar.CalendarPage;
import com.jalladex.view.subpage.groups.BrowseGroupsPage;
import com.jalladex.view.store.StoreHomePage;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupsPage extends BackCloseSubPage {

	public GroupsPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_groups;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_my_groups;
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_GROUPS;
	}

	/**
	 * Created in initComponents; refreshUI dereferences it, so it must be called only after the
	 * view components exist.
	 */
	private ResourceListAdapter<SocialGroup> groupsAdapter;

	@Override
	protected void initComponents(final View view) {
		RERecyclerView groupsRList = (RERecyclerView) view.findViewById(R.id.subpage_my_groups_listview);

		groupsAdapter = createAdapter(groupsRList);
		groupsRList.setAdapter(groupsAdapter);
		groupsAdapter.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams itemParams, @NonNull ActionCallback callback) {
				final SocialGroup socialGroup = (SocialGroup) AbstractUIBParams.getAssociatedObject(itemParams);
				if (socialGroup == null) {
					return;
				}
				// Only the calendar and store-club types open a page. A group of any other type
				// opens nothing, but the callback below still runs with its id.
				final SocialGroup.SocialGroupType type = SocialGroup.SocialGroupType.getSocialGroupType(socialGroup);
				
				
				
				if(type == SocialGroup.SocialGroupType.TYPE_CALENDAR) {
					// related_obj_id is passed on as the id the calendar or store page should
					// show.
					openPage(new CalendarPage(mainView, socialGroup.related_obj_id));
				} else if(type == SocialGroup.SocialGroupType.TYPE_STORE_CLUB) {
					openPage(new StoreHomePage(mainView, socialGroup.related_obj_id));
				}
				
				callback.runActionWithExtra(socialGroup.id);
			}
		});

		
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onSocialGroupsChanged() {
				refreshUI();
			}
		});

		
	}

	@NonNull
	private ResourceListAdapter<SocialGroup> createAdapter(RERecyclerView restRecyclerView) {
		return new ResourceListAdapter<SocialGroup>(controller.getMainActivity(), restRecyclerView) {
			// The count is uncapped so that every matching group sits in the one list rather than
			// being cut off at the adapter's limit.
			@Override protected int getMaxItemCount() { return Integer.MAX_VALUE; }

			@Override
			protected View createEmptyView() {
				// The empty view offers a browse button tagged with AnalyticsEvent.BROWSE_GROUPS;
				// tapping it opens BrowseGroupsPage with the value 0.
				return PagingListAdapter.createMessageView(controller.getMainActivity(), R.drawable.ic_groups_empty, controller.getMainActivity().getString(R.string.no_groups), controller.getMainActivity().getString(R.string.browse_groups),
						new ClickActionListener(AnalyticsEvent.BROWSE_GROUPS) {

							@Override
							public void onClickImpl(View v, @NonNull ActionCallback callback) {
								openPage(new BrowseGroupsPage(mainView, Integer.valueOf(0)));
								callback.runDefaultAction();
							}
						});
			}

			@Override
			protected void loadItems(int start, int end, @NonNull ItemsLoadedCallback<SocialGroup> callback) {
				// start and end are ignored. Each call rebuilds the whole list from the model and
				// hands it to the callback synchronously. For example, a store club, a calendar
				// and a group of a third type yield a list of two.
				final List<SocialGroup> groups = new ArrayList<SocialGroup>();
				for(SocialGroup sg : controller.getModel().getUnreadContent().getSocialGroups()) {
					if(SocialGroup.SocialGroupType.isSocialGroupOfType(sg, SocialGroup.SocialGroupType.TYPE_STORE_CLUB, SocialGroup.SocialGroupType.TYPE_CALENDAR)) { 
						groups.add(sg);		
					}					
				}
				// Sorting happens on the new list, so the model's own collection keeps its order.
				Collections.sort(groups, SocialGroup.SOCIAL_GROUP_BY_NAME_COMPARATOR);
				callback.onItemsLoaded(groups);
			}

			@Override
			@NonNull
			protected AbstractUIBParams createParams(@NonNull SocialGroup group) {
				// A row shows the group's image_url as its picture and the group's name as its
				// title.
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageHelper.ImageSource(group.image_url))
						.setTitle(group.name);
			}
			
			@Override
			protected int getItemType(@NonNull final SocialGroup item) {
				return item.id;
			}
		};
	}

	@Override
	public void viewAdded() {
		// The superclass step runs before the load is started.
		super.viewAdded();

		// The Void result carries nothing, so the list is refreshed whenever the callback fires.
		controller.getDataRefreshController().loadSocialGroups(new ResultCallback<Void>() {
			@Override
			public void result(@Nullable Void result) {
				refreshUI();
			}
		});
	}

	@Override
	public void refreshUI() {
		groupsAdapter.refresh();
	}

}
