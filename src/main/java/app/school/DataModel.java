package app.school;

import androidx.annotation.NonNull;

import app.feed.listener.FeedListener;
import app.feed.listener.FeedListenerGroup;
import app.ui.ViewUtils;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.view.campus.base.PageHost;

public class DataModel implements DataModelHost
{
    private final REService service;
    final FeedListenerGroup store;

    public DataModel(REService service)
    {
        this.service = service;
        store = new FeedListenerGroup();
        threads = new SchoolStore(service, this);
        comments = new UnreadContentState(service, this);
        ratingPrompt = new RatingPromptState(service, this);
        onboarding = new OnboardingState(service, this);
    }

    public void removeSocialGroupThread(int threadId)
    {
        store.removeSocialGroupThread(threadId);
    }

    public void updateChannelPost(@NonNull ChannelPost post)
    {
        store.updateChannelPost(post);
    }

    public void clearCampusWall()
    {
        store.clearCampusWall();
    }

    public void addItem(PageHost item)
    {
        store.addItem(item);
    }

    public boolean tryAddItem(NotificationData item)
    {
        boolean added = store.tryAdd(item);
        if (!added)
            store.add(item);
        return added;
    }

    public void updateItemStatus(int notificationId, int newStatus)
    {
        store.updateItemStatus(notificationId, newStatus);
    }

    public void addSocialGroupComment(SocialGroupComment comment)
    {
        store.addSocialGroupComment(comment);
    }

    public void removeSocialGroupComment(int commentId)
    {
        store.removeSocialGroupComment(commentId);
    }

    public void removeSocialGroupSubComment(int subCommentId)
    {
        store.removeSocialGroupSubComment(subCommentId);
    }

    public void addSocialGroupThread(@NonNull SocialGroupThread thread)
    {
        store.addSocialGroupThread(thread);
    }

    public void removeChannelPost(int postId)
    {
        store.removeChannelPost(postId);
    }

    public void updateSocialGroupThread(SocialGroupThread thread)
    {
        store.updateSocialGroupThread(thread);
    }

    public void addSocialGroupSubComment(SocialGroupSubComment comment)
    {
        store.addSocialGroupSubComment(comment);
    }

    public void refreshThreads()
    {
        threads.reset();
        comments.clearUserState();
    }

    public void updateSocialGroupComment(@NonNull SocialGroupComment updatedComment)
    {
        store.updateSocialGroupComment(updatedComment);
    }

    void putBoolean(String prefName, boolean value)
    {
        ViewUtils.setPrefBoolean(service, "Model", prefName, value);
    }

    void putInt(String prefName, int value)
    {
        ViewUtils.setPrefInt(service, "Model", prefName, value);
    }

    void putString(String prefName, String value)
    {
        ViewUtils.setPrefString(service, "Model", prefName, value);
    }

    @Override
    public void onEvent(FeedListener el)
    {
        store.addListener(el);
    }

    @Override
    @NonNull
    public UnreadContentState getComments()
    {
        return comments;
    }

    /** The user's data kept on the phone: the unread content and user state. */
    @NonNull
    public UnreadContentState getCache()
    {
        return comments;
    }

    @Override
    @NonNull
    public SchoolStore getThreads()
    {
        return threads;
    }

    @Override
    @NonNull
    public OnboardingState getOnboarding()
    {
        return onboarding;
    }

    @Override
    @NonNull
    public RatingPromptState getRatingPrompt()
    {
        return ratingPrompt;
    }

    @Override
    public void onEventDone(FeedListener el)
    {
        store.removeListener(el);
    }

    public void updateChannelComment(@NonNull ChannelComment comment)
    {
        store.updateChannelComment(comment);
    }

    boolean getBoolean(String prefName, boolean defValue)
    {
        return ViewUtils.getPrefBoolean(service, "Model", prefName, defValue);
    }

    public int getInt(String prefName, int defValue)
    {
        return ViewUtils.getPrefInt(service, "Model", prefName, defValue);
    }

    String getString(String prefName, String defValue)
    {
        return ViewUtils.getPrefString(service, "Model", prefName, defValue);
    }

    public void clearAll()
    {
        store.clearAll();
    }

    public void refresh()
    {
        store.refresh();
    }

    public void reset()
    {
        store.reset();
    }

    @NonNull
    public final SchoolStore threads;
    @NonNull
    public final UnreadContentState comments;
    @NonNull
    public final RatingPromptState ratingPrompt;
    @NonNull
    private final OnboardingState onboarding;


    public void addCampusWallComment(@NonNull CampusWallComment comment)
    {
        store.addCampusWallComment(comment);
    }

    public void removeCampusWallComment(CampusWallComment comment)
    {
        store.removeCampusWallComment(comment);
    }

    public void removeCampusWallThread(int postId)
    {
        store.removeCampusWallThread(postId);
    }

    public void setCampusWallCount(int count, int postId)
    {
        store.setCampusWallCount(count, postId);
    }

    public void removeChannel(int postId)
    {
        store.removeChannel(postId);
    }

    public void addCampusWallThread(@NonNull CampusWallThread thread)
    {
        store.addCampusWallThread(thread);
    }

    public void removeCampusWallCommentById(int commentId)
    {
        store.removeCampusWallCommentById(commentId);
    }

    public void updateCampusWallThread(CampusWallThread thread)
    {
        store.updateCampusWallThread(thread);
    }

    public void addChannelComment(@NonNull ChannelComment newComment)
    {
        store.addChannelComment(newComment);
    }

    public void setChannelCount(int count, int postId)
    {
        store.setChannelCount(count, postId);
    }

    public void removeChannelComment(int commentId)
    {
        store.removeChannelComment(commentId);
    }

    public void removeChannelThread(int postId)
    {
        store.removeChannelThread(postId);
    }

    public void addChannelPost(@NonNull ChannelPost newPost)
    {
        store.addChannelPost(newPost);
    }
}
