/*
 * Central model that sends feed changes out to registered listeners and owns the app's state
 * objects. Nearly every public mutator forwards one call to the shared FeedListenerGroup, so any
 * component registered through addListener sees thread, comment, post and notification changes.
 * The constructor builds four state objects and hands each of them this model; RatingPromptState
 * uses it to reach listeners. The put and get helpers keep all preferences in one group named
 * "Model", read and written through ViewUtils with the service.
 */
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
    /**
     * Package-visible so state classes such as RatingPromptState can send notifications straight
     * through model.listeners.
     */
    final FeedListenerGroup listeners;

    public DataModel(REService service)
    {
        this.service = service;
        // Assigned before the state objects are built, because each one receives this model while
        // it is still being constructed. Fields assigned after a given state are still null inside
        // that state's constructor: for example, unreadContent, ratingPrompt and onboarding are
        // all null while SchoolStore is being built.
        listeners = new FeedListenerGroup();
        schoolStore = new SchoolStore(service, this);
        unreadContent = new UnreadContentState(service, this);
        ratingPrompt = new RatingPromptState(service, this);
        onboarding = new OnboardingState(service, this);
    }

    public void removeSocialGroupThread(int threadId)
    {
        listeners.removeSocialGroupThread(threadId);
    }

    public void updateChannelPost(@NonNull ChannelPost post)
    {
        listeners.updateChannelPost(post);
    }

    public void clearCampusWall()
    {
        listeners.clearCampusWall();
    }

    public void addItem(PageHost item)
    {
        listeners.addItem(item);
    }

    public boolean tryAddItem(NotificationData item)
    {
        // If tryAdd declines the item, it is still passed to add, so the listener group receives
        // it either way. The return value only reports whether the first attempt accepted it:
        // false means add handled it.
        boolean added = listeners.tryAdd(item);
        if (!added)
            listeners.add(item);
        return added;
    }

    public void updateItemStatus(int notificationId, int newStatus)
    {
        listeners.updateItemStatus(notificationId, newStatus);
    }

    public void addSocialGroupComment(SocialGroupComment comment)
    {
        listeners.addSocialGroupComment(comment);
    }

    public void removeSocialGroupComment(int commentId)
    {
        listeners.removeSocialGroupComment(commentId);
    }

    public void removeSocialGroupSubComment(int subCommentId)
    {
        listeners.removeSocialGroupSubComment(subCommentId);
    }

    public void addSocialGroupThread(@NonNull SocialGroupThread thread)
    {
        listeners.addSocialGroupThread(thread);
    }

    public void removeChannelPost(int postId)
    {
        listeners.removeChannelPost(postId);
    }

    public void updateSocialGroupThread(SocialGroupThread thread)
    {
        listeners.updateSocialGroupThread(thread);
    }

    public void addSocialGroupSubComment(SocialGroupSubComment comment)
    {
        listeners.addSocialGroupSubComment(comment);
    }

    public void refreshThreads()
    {
        // The store is reset before the user's unread state is cleared. This method sends no
        // listener notification itself.
        schoolStore.reset();
        unreadContent.clearUserState();
    }

    public void updateSocialGroupComment(@NonNull SocialGroupComment updatedComment)
    {
        listeners.updateSocialGroupComment(updatedComment);
    }

    void putBoolean(String prefName, boolean value)
    {
        // Every preference helper uses the same "Model" group, so a preference name refers to one
        // shared value for all code that calls these helpers.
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
    public void addListener(FeedListener el)
    {
        listeners.addListener(el);
    }

    @Override
    @NonNull
    public UnreadContentState getUnreadContent()
    {
        return unreadContent;
    }

    /** The user's data kept on the phone: the unread content and user state. */
    @NonNull
    public UnreadContentState getCache()
    {
        // Returns the same instance as getUnreadContent, so changes made through either name are
        // seen through both.
        return unreadContent;
    }

    @Override
    @NonNull
    public SchoolStore getSchoolStore()
    {
        return schoolStore;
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
    public void removeListener(FeedListener el)
    {
        listeners.removeListener(el);
    }

    public void updateChannelComment(@NonNull ChannelComment comment)
    {
        listeners.updateChannelComment(comment);
    }

    boolean getBoolean(String prefName, boolean defValue)
    {
        return ViewUtils.getPrefBoolean(service, "Model", prefName, defValue);
    }

    /**
     * Public, unlike the boolean and string getters, so code outside the package can read integer
     * preferences from the "Model" group.
     */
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
        listeners.clearAll();
    }

    public void refresh()
    {
        listeners.refresh();
    }

    public void reset()
    {
        listeners.reset();
    }

    /**
     * These are set once in the constructor and never replaced, so references to them held
     * elsewhere stay valid for the model's lifetime.
     */
    @NonNull
    public final SchoolStore schoolStore;
    @NonNull
    public final UnreadContentState unreadContent;
    @NonNull
    public final RatingPromptState ratingPrompt;
    /**
     * Unlike the other three state objects, this one is reachable only through getOnboarding.
     */
    @NonNull
    private final OnboardingState onboarding;


    public void addCampusWallComment(@NonNull CampusWallComment comment)
    {
        listeners.addCampusWallComment(comment);
    }

    /**
     * Takes the comment object; removeCampusWallCommentById takes only the id.
     */
    public void removeCampusWallComment(CampusWallComment comment)
    {
        listeners.removeCampusWallComment(comment);
    }

    public void removeCampusWallThread(int postId)
    {
        listeners.removeCampusWallThread(postId);
    }

    /**
     * The count comes before the post id here, as it does in setChannelCount.
     */
    public void setCampusWallCount(int count, int postId)
    {
        listeners.setCampusWallCount(count, postId);
    }

    public void removeChannel(int postId)
    {
        listeners.removeChannel(postId);
    }

    public void addCampusWallThread(@NonNull CampusWallThread thread)
    {
        listeners.addCampusWallThread(thread);
    }

    public void removeCampusWallCommentById(int commentId)
    {
        listeners.removeCampusWallCommentById(commentId);
    }

    public void updateCampusWallThread(CampusWallThread thread)
    {
        listeners.updateCampusWallThread(thread);
    }

    public void addChannelComment(@NonNull ChannelComment newComment)
    {
        listeners.addChannelComment(newComment);
    }

    public void setChannelCount(int count, int postId)
    {
        listeners.setChannelCount(count, postId);
    }

    public void removeChannelComment(int commentId)
    {
        listeners.removeChannelComment(commentId);
    }

    public void removeChannelThread(int postId)
    {
        listeners.removeChannelThread(postId);
    }

    public void addChannelPost(@NonNull ChannelPost newPost)
    {
        listeners.addChannelPost(newPost);
    }
}
