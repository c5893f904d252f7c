/*
 * Lists a store's article resources and opens a ResourcePage when a row is tapped. Each refresh
 * asks the API for the store's resources and then, on the UI thread, replaces the adapter contents
 * with the response. Rows are built in getItemView from the title, the excerpt and, when present,
 * a cover icon, using ListRowFactory. The click listener logs a row selection carrying the
 * resource id.
 */
package com.jalladex.view.page.resources;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ListRowFactory;

/**
 * The resources of a store, newest first as the server lists them; one opens its {@link ResourcePage}.
 */
public class ResourcesListPage extends BackCloseSubPage {

	private final int storeId;
	/**
	 * Created in initComponents; refreshUIImpl refills it.
	 */
	private ListItemAdapter<ArticleResource> adapter;

	public ResourcesListPage(@NonNull MainView mainView, int storeId) {
		super(mainView);
		this.storeId = storeId;
	}

	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.RESOURCE_LISTING;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_resources_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.resources;
	}

	@Override
	protected void initComponents(View view) {
		ListView listView = view.findViewById(R.id.subpage_resources_list_listview);
		adapter = new ListItemAdapter<ArticleResource>(controller.getMainActivity(), 0) {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ArticleResource resource = getItem(position);
				ListItemBuilder builder = new ListItemBuilder().withTitle(resource.title).withDescription(resource.content_excerpt);
				// An icon is added only when the resource has a non-empty cover URL.
				if (!CoreUtils.isEmpty(resource.cover_image_url)) {
					builder.withIcon(new ImageHelper.ImageSource(resource.cover_image_url));
				}
				// Passing convertView lets the factory reuse an existing row view.
				return ListRowFactory.bindListItem(controller, convertView, parent, builder);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
				// The clicked resource is read back from the list's adapter at that position.
				ArticleResource resource = (ArticleResource) parent.getItemAtPosition(position);
				openPage(new ResourcePage(mainView, resource.id));
				// The analytics event carries the opened resource's id.
				callback.runActionWithExtra(resource.id);
			}
		});
		// First load once the adapter and listener are set.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
		controller.getApiClient().getArticleResourcesForStore(null, storeId, 1, 100, null, new GetRequestCallBack<ResourcesListResource<ArticleResource>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<ArticleResource> result) {
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing before the null check means a failed request leaves an empty
						// list rather than stale rows.
						adapter.clear();
						if (result != null) {
							adapter.addAll(result.resourcesList);
						}
						adapter.notifyDataSetChanged();
						// Runs after the adapter is told about the change.
						onRefreshed.run();
					}
				});
			}
		});
	}
}
