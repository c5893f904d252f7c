package app.feed.listener;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.view.campus.base.PageHost;

import java.util.EventListener;

public interface FeedListener extends EventListener {

    void onSocialGroupCommentClicked(@NonNull SocialGroupComment socialGroupComment);

    void onChannelCommentClicked(@NonNull ChannelComment channelComment);

    void onCampusWallThreadChanged(CampusWallThread campusWallThread);

    void onChannelPostAdded(@NonNull ChannelPost channelPost);

    void onRefreshStarted();

    void onTabSelected(int tab);

    void onChannelPostDeleted(@NonNull ChannelPost channelPost);

    void onDataCleared();

    void onCampusWallCommentAdded(@NonNull CampusWallComment campusWallComment);

    void onSocialGroupCommentRemoved(SocialGroupComment socialGroupComment);

    boolean onInterceptEvent(final NotificationData notificationData);

    void onItemSelected(int position);

    void onRefreshFinished();

    void onLoadFinished();

    void onListCleared();

    void onDialogShown(final PageHost pageHost);

    void onSelectionCleared();

    void onScrollTop();

    void onActionPerformed(NotificationData notificationData);

    void onKeyboardHidden();

    void onResume();

    void onPause();

    void onCampusWallCommentRemoved(CampusWallComment campusWallComment);

    void onPostingStarted();

    void onSocialGroupThreadChanged(SocialGroupThread socialGroupThread);

    void onFinish();

    void onRetry();

    void onStart();

    void onStop();

    void onProgressChanged(int progress);

    void onCancel();

    void onPostCountChanged(final int postCount);

    void onTabChanged(int tab);

    void onSocialGroupThreadAdded(@NonNull SocialGroupThread socialGroupThread);

    void onReload();

    void onRangeChanged(int positionStart, int itemCount);

    void onRangeInserted(int positionStart, int itemCount);

    void onEmpty();

    void onScrolled(int scrollState);

    void onItemRemoved(int positionStart);

    void onSubmit();

    void onClick();

    void onLongClick();

    void onDismiss();

    void onSizeChanged(int x, int y);

    void onItemMoved(int position);

    void onThreadCommentChanged(int threadId, int commentId);

    void onPostSelected(int position);

    void onCampusWallThreadSelected(int position);

    void onPositionSelected(int position);

    void onNetworkConnected();

    void onNetworkLost();

    void onSocialGroupSubCommentAdded(SocialGroupSubComment socialGroupSubComment);

    void onCampusWallThreadAdded(@NonNull CampusWallThread campusWallThread);

    void onChannelCommentAdded(@NonNull ChannelComment channelComment);
}
