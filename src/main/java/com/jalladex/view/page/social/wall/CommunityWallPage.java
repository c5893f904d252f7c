package com.jalladex.view.page.social.wall;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.NoAnimationSubPage;
import com.jalladex.view.feed.threads.CampusWallView;

import java.util.List;

/**
 * The community tab: the campus wall, and the channels the user is a member of.
 */
public class CommunityWallPage extends NoAnimationSubPage implements WallPageConfig {
	
	@Nullable private CampusWallView wallView;
	
	public CommunityWallPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.page_community_wall;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.community;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.COMMUNITY;
	}
	
	@Override
	protected void initComponents(View view) {
		wallView = new CampusWallView(controller, mainView, this, view);
		view.findViewById(R.id.page_community_wall_channels_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				showChannels();
				callback.runDefaultAction();
			}
		});
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		if (wallView != null) {
			wallView.refresh();
		}
	}
	
	/** The user's channels; the one picked opens. */
	private void showChannels() {
		controller.getApiClient().getUserChannels(new GetRequestCallBack<ResourcesListResource<Channel>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<Channel> result, int httpCode, String message) {
				if (result == null) {
					controller.showHttpErrorMessage(httpCode);
					return;
				}
				final List<Channel> channels = result.resourcesList;
				final CharSequence[] names = new CharSequence[channels.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = channels.get(i).name;
				}
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(controller.getMainActivity())
								.setTitle(R.string.channels)
								.setItems(names, (dialog, which) -> openPage(new ChannelWallPage(mainView, channels.get(which))))
								.show();
					}
				});
			}
		});
	}
}
