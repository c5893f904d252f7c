/*
 * Shows the threads of one social group on a wall page and keeps the list in step with model and
 * session events. The constructor registers a model listener and a session listener, then calls
 * setGroupId(null). Selecting a group records its membership, hands the id to the thread adapter
 * and refreshes. reloadAdapter updates the header and search state on the UI thread before
 * delegating to the superclass. Posting is gated by the group's member type and searching by its
 * wall setting.
 */
package com.jalladex.view.feed.threads;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.search.SearchBar;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.page.social.wall.WallPageConfig;
import com.jalladex.view.socialgroup.thread.ThreadList;
import com.jalladex.view.socialgroup.thread.WallPostAdapter;
import com.jalladex.view.screens.community.wall.post.SocialGroupThreadDetailPage;

public class SocialGroupThreadsPage extends AbstractWallView<SocialGroupThread> {
   /**
    * Null means no group is selected: the composer stays closed, header and search are disabled,
    * and thread events are ignored.
    */
   private Integer groupId;
   /**
    * Membership as last seen, so that onSocialGroupsChanged refreshes only when it flips; null
    * while no group is selected.
    */
   @Nullable
   private Boolean cachedMember = null;

   public SocialGroupThreadsPage(AppController controller, MainView mainView, @NonNull PageHost page, View v) {
      super(controller, mainView, page, v);

      setupListeners();

      page.addModelListener(new EmptyFeedListener() {
         @Override
         public void onSocialGroupCommentChanged(SocialGroupComment comment) {
            adapter.reloadItem(comment.group_thread_id);
         }

         @Override
         public boolean onNotificationReceived(NotificationData nData) {
            // Only type 6 notifications that carry an object id reload an item; all others are
            // left alone.
            if (nData.type == 6 && nData.extraObjId != null) {
               adapter.reloadItem(nData.extraObjId);
            }
            return false;
         }

         @Override
         public void onSocialGroupsChanged() {
            boolean isMember = controller.getModel().getUnreadContent().hasSocialGroup(groupId);
            // Refreshes only on a real change, e.g. cached true and now false; repeated group
            // events with the same membership do nothing.
            if (!CoreUtils.objectsEqual(isMember, cachedMember)) {
               cachedMember = isMember;
               refresh();
            }
         }

         @Override
         public void onSocialGroupThreadChanged(SocialGroupThread thread) {
            // The null check runs first, so thread events are dropped while no group is selected,
            // as are events for other groups.
            if (groupId == null || thread.group_id != groupId) {
               return;
            }
            // Adapter changes are posted to the main activity's UI thread.
            SocialGroupThreadsPage.this.page.getMainActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  adapter.updateItem(thread);
                  adapter.refreshEmptyState();
               }
            });
         }

         @Override
         public void onSocialGroupCommentRemoved(int position) {
            SocialGroupThreadsPage.this.page.getMainActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  adapter.selectItem(position);
               }
            });
         }

         @Override
         public void onSocialGroupThreadAdded(@NonNull SocialGroupThread thread) {
            if (groupId == null || thread.group_id != groupId) {
               return;
            }
            adapter.upsertItem(thread);
         }

         @Override
         public void onSocialGroupThreadRemoved(int position) {
            adapter.reloadItem(position);
         }

         @Override
         public void onNotificationStatusChanged(int oldSize, int newSize) {
            adapter.reloadItem(oldSize);
         }

         @Override
         public void onSocialGroupSubCommentRemoved(int selectedPosition) {
            adapter.reloadItem(selectedPosition);
         }
      });

      page.addSessionManagerListener(new NoOpListener() {
         @Override
         public void onLoginStateChanged() {
            // Refreshes only once the session reports CONNECTED; other login state changes are
            // ignored.
            if (SocialGroupThreadsPage.this.page.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {
               refresh();
            }
         }
      });

      setGroupId(null);
   }

   /**
    * Posted to the UI thread because it touches views and is called from reloadAdapter.
    */
   private void refreshViews() {
      page.getMainActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
            updateActionState();
            controller.applyAccTravOrder();
            if (searchInfo != null) {
               searchInfo.updateState();
            }
         }
      });
   }

   /**
    * Header and search need both a group and a signed-in user; otherwise both are turned off.
    */
   private void updateActionState() {
      User user = page.getSessionManager().getCurrentUser();

      if (groupId == null) {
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

   public Integer getGroupId() {
      return groupId;
   }

   /**
    * Setting the same id again returns early, so it does not trigger a second refresh.
    */
   public void setGroupId(Integer groupId) {
      if (CoreUtils.objectsEqual(this.groupId, groupId)) return;
      this.groupId = groupId;
      // Membership is captured before refresh(), so the next onSocialGroupsChanged compares
      // against the new group rather than the old one.
      this.cachedMember = groupId == null ? null : page.getModel().getUnreadContent().hasSocialGroup(groupId);

      ((ThreadList) adapter).setGroupId(groupId);

      refresh();
   }

   @Override
   public void openComposer() {
      if (groupId == null) return;
      controller.openPage(new SocialGroupThreadDetailPage(pageNavigator, groupId));
   }

   @Override
   protected WallPostAdapter<SocialGroupThread> createAdapter(EmptyFeedView searchInfo, PullToRefreshListViewContainer pullToRefreshContainer) {
      // The category id comes from the controller viewed as a WallPageConfig.
      return new ThreadList(pageNavigator, controller, this, pullToRefreshContainer, searchInfo, ((WallPageConfig) controller).getCategoryId());
   }

   @Override
   protected boolean canPost() {
      SocialGroup group = page.getModel().getUnreadContent().getSocialGroupById(groupId);
      // Example: member_type 2 with min_posting_member_type 3 gives false; an unknown group also
      // gives false.
      return group != null && group.member_type >= group.min_posting_member_type;
   }

   @Override
   protected boolean canViewPosts() {
      SocialGroup group = page.getModel().getUnreadContent().getSocialGroupById(groupId);
      // Viewing needs a known group whose wall is not disabled.
      return group != null && !SocialGroup.isWallDisabled(group);
   }

   @Override
   public void reloadAdapter(final Runnable callback) {
      // With no adapter yet, it returns without refreshing views or running the callback.
      if (this.adapter == null) return;

      refreshViews();

      super.reloadAdapter(callback);
   }
}
