/*
 * Lists the user's favorite links under a single header row, and opens a link when its row is
 * tapped. The adapter holds mixed items: CampusLink objects become link rows, and any other object
 * becomes a header row showing its toString. refreshUIRun rebuilds the whole list from the model's
 * user favorites. It runs once at setup and again on each user-state change from the feed
 * listener. A tap opens the link and logs the click with the link's id.
 */
package com.jalladex.view.subpages.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.feed.listener.EmptyFeedListener;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.NoAnimationSubPage;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.uicomponents.ListRowFactory;

/**
 * The home tab: the user's favorite links (a favorite opens its link). The school's configuration makes it the
 * page shown after the school selection when home is its default tab.
 */
public class HomeTabPage extends NoAnimationSubPage {

	/**
	 * Created in initComponents; refreshUIRun uses it, so it only works after setup.
	 */
	private ListItemAdapter<Object> adapter;

	public HomeTabPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.HOME_PAGE;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_home_tab;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.main_view_bottom_tab_home;
	}

	@Override
	protected void initComponents(View view) {
		ListView listView = view.findViewById(R.id.subpage_home_tab_listview);
		adapter = new ListItemAdapter<Object>(controller.getMainActivity(), 0) {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				Object item = getItem(position);
				if (item instanceof CampusLink) {
					return ListRowFactory.bindListItem(controller, convertView, parent, new ListItemBuilder().withTitle(((CampusLink) item).name));
				}
				// Any item that is not a link is drawn as a header. Here that is only the
				// favorites title string.
				return ListRowViews.bindHeaderRow(new ListRowViews.HeaderRowHolder.HeaderRowBuilder(controller.getMainActivity()).setText(item.toString()), convertView, parent);
			}

			@Override
			public int getViewTypeCount() {
				// There are two row kinds, so recycled views are kept apart: type 0 for links and
				// type 1 for headers, matching getItemViewType.
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				return getItem(position) instanceof CampusLink ? 0 : 1;
			}

			@Override
			protected boolean isRowClickable(int position) {
				// Header rows cannot be tapped; the click listener below also ignores anything
				// that is not a link.
				return getItem(position) instanceof CampusLink;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.HOME_FAVORITE_CLICK) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
				Object item = parent.getItemAtPosition(position);
				if (!(item instanceof CampusLink)) {
					return;
				}
				LinkOpener.openLink(mainView, (CampusLink) item);
				// The click event is recorded with the opened link's id as its extra.
				callback.runActionWithExtra(((CampusLink) item).id);
			}
		});
		// the user's favorites arrive (UnreadContentState.setUserFavorites) or change
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onUserStateChanged() {
				refreshUI();
			}
		});
		// Fills the list right away, so favorites already in the model show without waiting for a
		// change event.
		refreshUI();
	}

	@Override
	protected void refreshUIRun() {
		// The list is rebuilt from scratch: the header first, then one row per favorite that
		// resolves to a link.
		adapter.clear();
		adapter.add(controller.getMainActivity().getString(R.string.home_tab_favorites));
		for (UserFavorite favorite : controller.getModel().getUnreadContent().getUserFavorites()) {
			CampusLink link = favorite.getObjAsCampusLink();
			// Favorites that are not links are skipped. For example, three favorites with one
			// non-link give the header plus two rows.
			if (link != null) {
				adapter.add(link);
			}
		}
		// The adapter is notified once, after all rows are added.
		adapter.notifyDataSetChanged();
	}
}
