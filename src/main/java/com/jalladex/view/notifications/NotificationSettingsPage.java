/*
 * Base page for one level of notification settings. The root level loads the list from the API,
 * while a nested level shows the sub items of the setting it was opened for. Either way, the list
 * reaches the NotificationSettingsModel on the UI thread, which seeds its keys before the rows are
 * rebuilt. Rows become foldable section titles, toggles that send changes through the model, or
 * entries that open a deeper page that refreshes this one when it closes. depth keeps the page ids
 * of nested levels apart.
 */
package com.jalladex.view.notifications;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider.DividerProvider;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.itemid.PositionItemIdProvider;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBFoldableSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListItemWithToggle;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationSettingsPage extends BackCloseSubPage {

    /**
     * Ancestor path handed to the model; a null argument becomes an empty list.
     */
    @NonNull private final List<UserNotificationSetting> settings;
    /**
     * Setting this page was opened for. It is null on the top-level page, which then loads from
     * the API and uses the generic title.
     */
    @Nullable private final UserNotificationSetting parentSetting;
    private final int depth;
    @NonNull private final NotificationSettingsModel settingsModel;

    /**
     * Created in initComponents; rebuildItems relies on it already existing.
     */
    private UIBlockRecyclerAdapter adapter;

    NotificationSettingsPage(@NonNull MainView mainView,
                             @Nullable List<UserNotificationSetting> settings,
                             @Nullable UserNotificationSetting parentSetting,
                             int depth) {

        super(mainView);
        this.settings = settings != null ? settings : new ArrayList<>();
        this.parentSetting = parentSetting;
        this.depth = depth;
        this.settingsModel = new NotificationSettingsModel(this.settings);
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_user_notification_settings;
    }

    @Override
    public void viewAdded() {
        super.viewAdded();
        refreshUI();
    }

    @Override
    public String getPageUniqueID() {
        // Appending depth gives each nested level its own id, for example "..._0" for the root and
        // "..._1" for the page opened from it.
        return super.getPageUniqueID() + "_" + depth;
    }

    @Override
    protected String getTitleString() {
        if (parentSetting == null) {
            return controller.getMainActivity().getString(R.string.notifications);
        } else {
            return parentSetting.name;
        }
    }

    @Override
    public void initComponents(View view) {
        RecyclerView mainList = (RecyclerView) view.findViewById(R.id.subpage_user_notification_settings_main_listview);

        adapter = new UIBlockRecyclerAdapter(controller.getMainActivity(),
                UIBFoldableSectionTitle.Params.class,
                UIBListItemWithToggle.Params.class,
                UIBImageRowItem.Params.class);

        adapter.setItemIdProvider(new PositionItemIdProvider());

        final int sectionTitleViewType = adapter.getViewTypeForClass(UIBFoldableSectionTitle.Params.class);
        adapter.setDividerDecoration(new DividerProvider() {
            @Nullable
            @Override
            protected Drawable getDividerDrawable(@NonNull RecyclerView parent, @NonNull HeaderFooterAdapter adapter, @NonNull View child, @NonNull Drawable dividerDrawable, int position) {
                if (position == sectionTitleViewType)
                    return null; // no divider for section titles
                else
                    return super.getDividerDrawable(parent, adapter, child, dividerDrawable, position);
            }
        });

        mainList.setAdapter(adapter);

    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable uiRefreshCompletedRunnable) {
        // applySettingsAndRefresh hides the wait view again; on an HTTP failure the page is closed
        // instead.
        setWaitViewVisible(true);

        if (parentSetting != null) {
            // Nested pages reuse the sub items already loaded with their parent and make no API
            // call.
            applySettingsAndRefresh(parentSetting.sub_items, uiRefreshCompletedRunnable);
        } else {
            controller.getApiClient().getUserNotificationSettings(new GetRequestCallBack<ResourcesListResource<UserNotificationSetting>>() {

                @Override
                protected void requestResult(@Nullable ResourcesListResource<UserNotificationSetting> resourcesListResource, int httpErrorCode, String errorMessage) {

                    // A null resource means the request failed. The page closes with the error
                    // code, and the refresh-completed runnable is not run.
                    if (resourcesListResource == null) {
                        closeSubPageWithHttpErrorCode(httpErrorCode);
                        return;
                    }

                    applySettingsAndRefresh(resourcesListResource.resourcesList, uiRefreshCompletedRunnable);
                }
            });
        }
    }

    /**
     * The wait view stays up for the request. On success the rows are rebuilt from the updated
     * model; on failure only the wait view is hidden, so the row keeps its earlier state.
     */
    private void toggleSetting(@NonNull final UserNotificationSetting parentSetting, @NonNull final UserNotificationSetting subItem, @NonNull final ActionCallback actionCallback) {
        setWaitViewVisible(true);
        settingsModel.toggleSetting(controller, parentSetting, subItem, actionCallback, new Callback<Boolean>() {
            @Override
            public void result(@NonNull Boolean success) {
                if (Boolean.TRUE.equals(success)) {
                    scheduleRebuild();
                }
                setWaitViewVisible(false);
            }
        });
    }

    /**
     * The three UI-thread posts run in this order, so topItems is set before rebuildKeys reads it
     * and keys exist before rebuildItems reads them. When called off the UI thread they are
     * queued, and uiRefreshCompletedRunnable may run before them.
     */
    private void applySettingsAndRefresh(@NonNull final List<UserNotificationSetting> items,
                                         @NonNull final Runnable uiRefreshCompletedRunnable) {
        setItemsOnUi(items);
        refreshModelOnUi();
        setWaitViewVisible(false);
        scheduleRebuild();
        uiRefreshCompletedRunnable.run();
    }

    /**
     * runOnUiThread runs the rebuild at once on the UI thread and queues it otherwise, so this can
     * be called from callbacks on any thread.
     */
    private void scheduleRebuild() {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rebuildItems();
            }
        });
    }

    @UiThread
    private void rebuildItems() {
        // Rows are rebuilt from scratch each time, so a click only has to change the model and
        // call scheduleRebuild.
        adapter.clearItems();

        for (UserNotificationSetting topItem : settingsModel.getTopItems()) {

            // A section with no sub items gets no title either.
            if (topItem.sub_items.isEmpty())
                continue;

            // Every section except the first one can be folded
            boolean showCollapseFeature = settingsModel.isNotFirstTopItem(topItem);
            // The first section is never collapsed, even if its id is in the collapsed set. Its
            // title gets a null folded state and no click listener.
            boolean isCollapsed = showCollapseFeature && settingsModel.isCollapsed(topItem);
            @Nullable Boolean isFolded = showCollapseFeature ? isCollapsed : null;

            @Nullable ClickActionListener onSectionTitleClickListener;
            if (showCollapseFeature) {
                // Captures the state shown now, so the click flips what the user currently sees.
                final boolean isCollapsedF = isCollapsed;
                onSectionTitleClickListener = new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
                    @Override
                    public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                        settingsModel.setCollapsed(topItem, !isCollapsedF, actionCallback);
                        scheduleRebuild();
                    }
                };
            } else {
                onSectionTitleClickListener = null;
            }

            adapter.addItem(new UIBFoldableSectionTitle.Params(controller.getMainActivity())
                    .setTitleText(topItem.name)
                    .setFoldedState(Boolean.TRUE.equals(isFolded))
                    .setOnClickListener(onSectionTitleClickListener));

            // A collapsed section shows only its title.
            if (isCollapsed)
                continue;

            for (final UserNotificationSetting subItem : topItem.sub_items) {

                boolean isSubItemEnabled = settingsModel.isSubItemEnabled(topItem, subItem);

                boolean isToggle;
                @Nullable ClickActionListener clickListener;
                // A null is_enabled marks a group of further settings rather than an on/off value.
                // The group opens a nested page, or is dropped when it has no sub items.
                if (subItem.is_enabled == null) {

                    if (subItem.sub_items.isEmpty())
                        continue;

                    if (isSubItemEnabled) {
                        isToggle = false;
                        final NotificationSettingsPage page = this; // refreshed when the sub page closes
                        clickListener = new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {

                            @Override
                            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                                int nextDepth = depth + 1;
                                // The nested path is this page's path plus the section and the
                                // group, which is the chain that buildPutRequestParams nests into
                                // the PUT request.
                                List<UserNotificationSetting> subItemSettings = new ArrayList<>(settings);
                                subItemSettings.add(topItem);
                                subItemSettings.add(subItem);
                                openPage(new UserNotificationSubSettingsPage(mainView, subItemSettings, subItem, nextDepth) {

                                    @Override
                                    public void closeSubPage() {
                                        super.closeSubPage();
                                        // On close the root page refetches from the API, while a
                                        // nested page rereads its parent setting's sub items.
                                        page.refreshUI();
                                    }
                                });

                                // Runs the row-selection action with the group id as its extra.
                                actionCallback.runActionWithExtra(subItem.id);
                            }

                        };
                    } else {
                        // A group under a disabled section still shows its row but cannot be
                        // opened.
                        isToggle = false;
                        clickListener = null;
                    }

                } else {
                    isToggle = true;
                    // Toggles that are not enabled get no listener, so they cannot be changed.
                    if (isSubItemEnabled) {
                        clickListener = new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
                            @Override
                            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                                toggleSetting(topItem, subItem, actionCallback);
                            }
                        };

                    } else
                        clickListener = null;
                }

                // Rows with an empty or missing image URL get no image.
                @Nullable ImageHelper.ImageSource img = CoreUtils.isEmpty(subItem.img_url) ? null : new ImageHelper.ImageSource(subItem.img_url);

                // A row shows as selected only when it is both enabled and on in the model, so
                // rows under a disabled section always appear off.
                adapter.addItem(new UIBListItemWithToggle.Params(controller.getMainActivity())
                        .setEnabled(isSubItemEnabled)
                        .setImage(img)
                        .setHasImageOutline(false)
                        .setTitle(subItem.name)
                        .setDescription(subItem.description)
                        .setToggleVisible(isToggle)
                        .setSelected(isSubItemEnabled && settingsModel.isEnabled(subItem))
                        .setBackgroundColor(Color.WHITE)
                        .setOnClickListener(clickListener));

            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Posted so the key rebuild runs on the UI thread, where rebuildKeys expects to run.
     */
    private void refreshModelOnUi() {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsModel.rebuildKeys();
            }
        });
    }

    private void setItemsOnUi(@NonNull List<UserNotificationSetting> items) {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsModel.setTopItems(items);
            }
        });
    }
}
