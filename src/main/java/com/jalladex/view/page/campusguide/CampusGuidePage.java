/*
 * Builds the campus guide list from the app configuration held by the school store. refreshUIRun
 * flattens each category of personalized_guide into one header row holding the category name,
 * followed by one row per tile, and skips categories with no tiles. The adapter and the click
 * listener tell the two kinds of row apart by whether the item is a CampusGuideTile, and a click
 * on a tile opens its single campus link. The list is rebuilt each time the model reports a
 * changed app configuration, and CampusGuideHelper reads the loaded flag through isLoaded.
 */
package com.jalladex.view.page.campusguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideCategory;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.NoAnimationSubPage;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.uicomponents.ListRowFactory;

/**
 * The campus tab: the school's campus guide, its categories (by rank) each with its tiles (by rank); a tile opens
 * its link. The header's search button opens the search across the guide.
 */
public class CampusGuidePage extends NoAnimationSubPage {

	private ListItemAdapter<Object> adapter;
	/**
	 * Stays true once set: a later configuration without a guide empties the list but leaves the
	 * flag as it is.
	 */
	private boolean loaded = false;

	public CampusGuidePage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CAMPUS_GUIDE;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_campus_guide;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.campus_guide;
	}

	/** True once the guide's tiles are shown. */
	boolean isLoaded() {
		return loaded;
	}

	@Override
	protected void initComponents(View view) {
		ListView listView = view.findViewById(R.id.subpage_campus_guide_listview);
		// Items are either a category name, added as a String, or a CampusGuideTile, and each
		// override below branches on that type test.
		adapter = new ListItemAdapter<Object>(controller.getMainActivity(), 0) {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				Object item = getItem(position);
				if (item instanceof CampusGuideTile) {
					CampusGuideTile tile = (CampusGuideTile) item;
					ListItemBuilder builder = new ListItemBuilder().withTitle(tile.name).withDescription(tile.description);
					if (!CoreUtils.isEmpty(tile.img_url)) {
						builder.withIcon(new ImageHelper.ImageSource(tile.img_url));
					}
					return ListRowFactory.bindListItem(controller, convertView, parent, builder);
				}
				// Anything that is not a tile becomes a header whose text comes from toString(),
				// which for the category names added in refreshUIRun is the name itself.
				return ListRowViews.bindHeaderRow(new ListRowViews.HeaderRowHolder.HeaderRowBuilder(controller.getMainActivity()).setText(item.toString()), convertView, parent);
			}

			@Override
			public int getViewTypeCount() {
				// Two view types keep ListView from handing a recycled tile row to a header, or
				// the reverse: type 0 is a tile and type 1 is a header.
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				return getItem(position) instanceof CampusGuideTile ? 0 : 1;
			}

			@Override
			protected boolean isRowClickable(int position) {
				return getItem(position) instanceof CampusGuideTile;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
				Object item = parent.getItemAtPosition(position);
				// Header rows are not clickable, but the type is still checked before the cast.
				if (!(item instanceof CampusGuideTile)) {
					return;
				}
				CampusGuideTile tile = (CampusGuideTile) item;
				LinkOpener.openLink(mainView, tile.getSingleCampusLinkFromExtraInfo());
				// The tile id is passed to the ROW_SELECTION action as its extra.
				callback.runActionWithExtra(tile.id);
			}
		});
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onAppConfigurationChanged() {
				refreshUI();
			}
		});
		// Draws at once from the configuration the store already holds; with none, the list stays
		// empty and loaded stays false until the listener fires.
		refreshUI();
	}

	@Override
	protected void refreshUIRun() {
		AppConfiguration config = controller.getModel().getSchoolStore().getAppConfiguration();
		// Clearing first keeps repeated refreshes from adding the same rows twice.
		adapter.clear();
		// Example: categories A (2 tiles), B (no tiles) and C (1 tile) give five rows: "A", a1,
		// a2, "C", c1.
		if (config != null && config.personalized_guide != null) {
			for (CampusGuideCategory category : config.personalized_guide) {
				if (category.tiles.isEmpty()) {
					continue;
				}
				adapter.add(category.name);
				for (CampusGuideTile tile : category.tiles) {
					adapter.add(tile);
				}
			}
			loaded = true;
		}
		// Notifies once, after every row has been added.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void actionSearchButton(@NonNull ActionCallback callback) {
		openPage(new GlobalSearchPage(mainView));
		callback.runDefaultAction();
	}
}
