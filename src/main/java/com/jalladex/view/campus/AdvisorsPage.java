/*
 * Lists course advisors grouped under the name of each course calendar, and lets the user reach an
 * advisor by phone or email. initComponents wires a PagingListAdapter whose loadRange fetches the
 * course calendars, requests each calendar's advisors one after another, and hands back one flat
 * list of calendar-name headers and Advisor rows. Because headers are Strings and rows are Advisor
 * objects, rendering, item ids, clickability, view types and clicks all branch on instanceof
 * Advisor. A click on an advisor row opens showContactOptions. refreshUI reloads through the
 * adapter, so it depends on initComponents having run first.
 */
package com.jalladex.view.campus;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.filter.CalendarFilter;
import com.jalladex.studentlifemobileapi.resource.Advisor;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ListRowFactory;

import java.util.ArrayList;
import java.util.List;

public class AdvisorsPage extends BackCloseSubPage
{

    public AdvisorsPage(MainView mainView)
    {
        super(mainView);
    }

    /**
     * Builds a centered dialog with one entry per non-empty contact field. Each entry is
     * registered under its own analytics event and dials or opens email when chosen. For example,
     * an advisor with a phone but no email gets a single phone entry.
     */
    public static void showContactOptions(@NonNull final AppController controller, @NonNull final Advisor advisor)
    {
        ViewUtils.ListDialogBuilder builder = new ViewUtils.ListDialogBuilder(controller.getMainActivity(), ViewUtils.ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_CENTERED);
        builder.setTitleRes(R.string.contact_by);

        if (!CoreUtils.isEmpty(advisor.phone))
        {
            builder.addItem(AnalyticsEvent.ADVISOR_CONTACT_PHONE)
            .setTextRes(R.string.advisor_phone_contact_choice_label)
            .setAction(new Runnable()
            {
                @Override public void run()
                {
                    controller.dialPhone(advisor.phone);
                }
            });
        }
        if (!CoreUtils.isEmpty(advisor.email))
        {
            builder.addItem(AnalyticsEvent.ADVISOR_CONTACT_EMAIL)
            .setTextRes(R.string.advisor_email_contact_choice_label)
            .setAction(new Runnable()
            {
                @Override public void run()
                {
                    controller.sendEmail(advisor.email);
                }
            });
        }

        ViewUtils.showMultiChoiceDialog(builder);
    }



    // Page Info

    @Override
    protected int getTitleStringResId()
    {
        return R.string.advisors;
    }

    @Override
    @NonNull
    public Screen getAnalyticsCurrentContext()
    {
        return Screen.ADVISORS;
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.subpage_advisors;
    }

    /**
     * Assigned in initComponents and used by refreshUI; calling refreshUI before initComponents
     * would dereference null.
     */
    private PagingListAdapter<Object> adapter;

    @Override
    protected void initComponents(View view)
    {
        PullToRefreshListViewContainer container = view.findViewById(R.id.subpage_advisors_listview);
        container.setAdapter(adapter = new PagingListAdapter<Object>(controller.getMainActivity(), container)
        {
            @Override
            protected View getRowView(int pos, Object advisorOrSectionTitle, ViewGroup parent, View recycledView)
            {
                // For an Advisor, the description lists whichever of phone and email are
                // non-empty, one per line. With both present it becomes "phone\nemail"; with
                // neither it is null.
                Object advisorOrSubTitle = getItem(pos);
                if (advisorOrSubTitle instanceof Advisor)
                {
                    Advisor advisor = (Advisor)advisorOrSubTitle;
                    List<String> containedInfo = new ArrayList<>();
                    if (!CoreUtils.isEmpty(advisor.phone)) containedInfo.add(advisor.phone);
                    if (!CoreUtils.isEmpty(advisor.email)) containedInfo.add(advisor.email);
                    String description = containedInfo.isEmpty() ? null : CoreUtils.join(containedInfo, "\n");

                    ListItemBuilder builder = new ListItemBuilder().withTitle(advisor.name)
                            .withDescription(description);

                    return ListRowFactory.bindListItem(controller, recycledView, parent, builder);
                }
                else
                {
                    // Any item that is not an Advisor is a calendar name added by loadRange, so it
                    // is shown as a section header through toString().
                    return ListRowViews.bindHeaderRow(new ListRowViews.HeaderRowHolder.HeaderRowBuilder(controller.getMainActivity()).setText(advisorOrSubTitle.toString()), recycledView, parent);
                }
            }

            @Override
            protected void loadRange(final int offset, final int limit, final Runnable onSuccess, final Runnable onFailure)
            {
                // load all user calendars that are academic
                controller.getScheduleManager().getQueries().requestCalendars(new CalendarFilter().setCoursesOnly(true), new Callback<List<UserCalendar>>()
                {
                    @Override
                    public void result(@NonNull List<UserCalendar> calendars)
                    {
                        // Filled in calendar order, with each calendar's name followed directly by
                        // its advisors.
                        List<Object> newPageItems = new ArrayList<>();

                        // load the course advisors for all calendars
                        for(UserCalendar activeCalendar: calendars)
                        {
                            // Each calendar gets its own list, which the request callback below
                            // fills.
                            List<Object> resultData = new ArrayList<>();
                            GetRequestCallBack<ResourcesListResource<Advisor>> callback = new GetRequestCallBack<ResourcesListResource<Advisor>>()
                            {
                                @Override
                                protected void requestResult(@Nullable ResourcesListResource<Advisor> result)
                                {
                                    if (result != null) {
                                        resultData.addAll(result.resourcesList);
                                    }
                                }
                            };

                            // The same offset and limit are sent in each calendar's advisor
                            // request.
                            controller.getApiClient().getAdvisors(offset, limit, activeCalendar.id, callback);

                            // Blocks until requestResult has run, so resultData is filled before
                            // it is read; without the wait the list could still be empty here. A
                            // null result leaves it empty.
                            callback.waitForRequestCompletion();
                            // A calendar whose request returned no advisors gets no header, so
                            // empty sections never appear.
                            if(!resultData.isEmpty())
                            {
                                newPageItems.add(activeCalendar.name);
                                newPageItems.addAll(resultData);
                            }
                        }
                        // All calendars' headers and advisors go back together as one page for the
                        // requested offset and limit.
                        finishLoadWithItems(offset, limit, onSuccess, onFailure, newPageItems);
                    }
                });
            }

            @Override
            protected int getItemId(Object advisorOrSubTitle)
            {
                // Advisors are keyed by their API id and headers by the hash of the calendar name.
                // Any other type gets 0.
                if (advisorOrSubTitle instanceof Advisor) return ((Advisor)advisorOrSubTitle).id;
                if (advisorOrSubTitle instanceof String) return advisorOrSubTitle.hashCode();
                return 0;
            }

            @Override
            protected int getRefreshPageSize()
            {
                // The largest int asks for the whole list in one load, which matches loadRange
                // returning every calendar's advisors at once.
                return Integer.MAX_VALUE; // no paging for advisors
            }

            @Override
            protected boolean isRowClickable(int position)
            {
                Object advisorOrSectionTitle = getItem(position);
                // Headers are never clickable. An advisor row is clickable only when it has at
                // least one contact channel that showContactOptions could offer.
                if (! (advisorOrSectionTitle instanceof Advisor)) return false;
                Advisor advisor = (Advisor)advisorOrSectionTitle;
                return !CoreUtils.isEmpty(advisor.phone) || !CoreUtils.isEmpty(advisor.email);
            }

            @Override
            public int getViewTypeCount()
            {
                // Two layouts, advisor rows and header rows, so a recycled view is reused only for
                // its own kind.
                return 2;
            }

            @Override
            public int getItemViewType(int pos)
            {
                // Type 0 is an advisor row and type 1 is a header, matching the two branches of
                // getRowView.
                return getItem(pos) instanceof Advisor ? 0 : 1;
            }
        });

        container.getListView().setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION)
        {
            @Override
            protected void onItemClickImpl(AdapterView<?> adapterView, View view, int pos, long id, ActionCallback callback)
            {
                // Clicks on header rows are ignored. An advisor click opens the contact dialog and
                // then passes the advisor id as the extra for the row-selection event.
                Object advisorOrSectionTitle = container.getListView().getItemAtPosition(pos);
                if (! (advisorOrSectionTitle instanceof Advisor)) return;
                Advisor advisor = (Advisor)advisorOrSectionTitle;
                AdvisorsPage.showContactOptions(controller, advisor);
                callback.runActionWithExtra(advisor.id);
            }
        });

        // Runs the first load only after the adapter and click listener are in place.
        refreshUI();
    }

    @Override
    public void refreshUI()
    {
        adapter.refresh();
    }
}
