/*
 * Shows the posts of a single channel, with channelId choosing which one. A null id hides the
 * header, disables search and blocks the composer. setChannelId passes the id to the
 * ChannelPostList adapter and refreshes. Each reloadAdapter call first schedules a UI-thread
 * layout pass over the header, the traversal order and the search info. A model listener keeps
 * rows current on post, comment, notification and emergency announcement events, and a session
 * listener refreshes once the session is connected. The avatar and badge come from the channels
 * provider's member info when it is present.
 */
package com.jalladex.view.feed.threads;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.page.social.wall.WallPageConfig;
import com.jalladex.view.screens.community.wall.post.ChannelPostDetailPage;
import com.jalladex.view.socialgroup.thread.ChannelPostList;
import com.jalladex.view.socialgroup.thread.WallPostAdapter;

import java.util.List;

public class ChannelWallView extends AbstractWallView<ChannelPost> {
    /**
     * Current channel, or null before one is set; setChannelId compares it by value.
     */
    private Integer channelId;

    public ChannelWallView(AppController page, MainView pageNavigator, @NonNull PageHost controller, View root) {
        super(page, pageNavigator, controller, root);

        setupListeners();

        controller.addModelListener(new EmptyFeedListener() {
            @Override
            public void onChannelCommentChanged(@NonNull ChannelComment channelComment) {
                adapter.refreshItemById(channelComment.parent_post_id);
            }

            @Override
            public void onChannelPostAdded(@NonNull final ChannelPost channelPost) {
                // Added posts are ignored until a channel is set and when they belong to another
                // channel; matching posts are upserted on the UI thread, then the empty state is
                // refreshed.
                if (channelId == null) {
                    return;
                }

                if (channelPost.channel_id != channelId) {
                    return;
                }

                page.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.upsertItem(channelPost);
                        adapter.refreshEmptyState();
                    }
                });
            }

            @Override
            public void onChannelPostChanged(@NonNull ChannelPost channelPost) {
                adapter.updateItem(channelPost);
            }

            @Override
            public boolean onNotificationReceived(NotificationData notif) {
                // Only type 111 notifications with an extra object id refresh a row.
                if (notif.type == 111 && notif.extraObjId != null) {
                    adapter.refreshItemById(notif.extraObjId);
                }
                return false;
            }

            @Override
            public void onChannelPostRemoved(final int position) {
                page.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.selectItem(position);
                    }
                });
            }

            @Override
            public void onEmergencyAnnouncementChanged() {
                refresh();
            }

            @Override
            public void onChannelThreadRemoved(int position) {
                adapter.refreshItemById(position);
            }

            @Override
            public void onChannelRemoved(int position) {
                adapter.refreshItemById(position);
            }

            @Override
            public void onChannelCommentCountChanged(int position, int itemCount) {
                adapter.refreshItemById(position);
            }
        });

        controller.addSessionManagerListener(new NoOpListener() {
            @Override
            public void onLoginStateChanged() {
                // Refreshes only when the login change leaves the session CONNECTED; any other
                // state is ignored.
                if (page.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {
                    refresh();
                }
            }
        });

        // Starts with no channel; given a null field, whether anything beyond refreshHeader runs
        // depends on objectsEqual.
        setChannelId(null);
    }

    private void refreshLayout() {
        // The layout work changes views, so it is posted to the main activity's UI thread.
        page.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateHeaderState();
                controller.applyAccTravOrder();

                if (searchInfo != null) {
                    searchInfo.updateState();
                }
            }
        });
    }

    /**
     * Header and search stay off without a channel or a signed-in user. Otherwise header
     * visibility follows canPost, and search follows canViewPosts, which is always true here.
     */
    private void updateHeaderState() {
        User user = page.getSessionManager().getCurrentUser();
        if (channelId == null) {
            updateHeaderVisibility(false);
            setSearchEnabled(false);
        } else if (user == null) {
            setSearchEnabled(false);
            updateHeaderVisibility(false);
        } else {
            updateHeaderVisibility(canPost());
            setSearchEnabled(canViewPosts());
        }
    }

    @Override
    protected boolean hasUserBadge() {
        // The badge shows only when the channels provider has no member info and the base view
        // would show it; getUserAvatar switches on the same provider.
        return page.getModel().getUnreadContent().getChannelsProvider() == null && super.hasUserBadge();
    }

    public void setChannelId(Integer channelId) {
        // refreshHeader runs even when the id is unchanged; only a new id reaches the adapter and
        // triggers a refresh.
        refreshHeader();

        if (CoreUtils.objectsEqual(this.channelId, channelId)) {
            return;
        }

        this.channelId = channelId;

        ((ChannelPostList) adapter).setThreadId(channelId);
        refresh();
    }

    @Override
    public void openComposer() {
        // No composer opens without a channel to post into.
        if (channelId == null) {
            return;
        }

        controller.openPage(new ChannelPostDetailPage(pageNavigator, channelId));
    }

    @Override
    protected WallPostAdapter<ChannelPost> createAdapter(EmptyFeedView emptyFeedView, PullToRefreshListViewContainer listContainer) {
        // The host controller must implement WallPageConfig, or this cast throws
        // ClassCastException.
        WallPageConfig config = (WallPageConfig) controller;
        return new ChannelPostList(pageNavigator, controller, this, listContainer, emptyFeedView, config.getCategoryId());
    }

    @Override
    @Nullable
    protected ImageHelper.ImageSource getUserAvatar() {
        NonNullPair<CommunityMemberInterface.UseAsMemberInfo, List<Channel>> memberInfo = page.getModel().getUnreadContent().getChannelsProvider();
        if (memberInfo == null) {
            return super.getUserAvatar();
        }

        // Uses the avatar URL from the member info, the first element of the provider pair.
        return new ImageHelper.ImageSource(memberInfo.getFirst().avatarImageUrl);
    }

    @Override
    protected boolean canPost() {
        // The per-channel decision, including the null-id case, is delegated to
        // ChannelPostPermissions.
        return ChannelPostPermissions.canPostInChannel(page, channelId);
    }

    @Override
    protected boolean canViewPosts() {
        return true;
    }

    @Override
    public void reloadAdapter(Runnable callback) {
        if (adapter == null) {
            return;
        }

        // The layout is refreshed before the base reload so the header and search match the
        // current channel and user.
        refreshLayout();
        super.reloadAdapter(callback);
    }
}
