/*
 * Holds the views of a calendar event row so callers can fill them directly. The holder binds
 * nothing itself, because its item type is Void and setViewHolderContent is empty. Each view is
 * looked up once in the constructor, inside the row built from component_calendar_event_row.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.view.MainView;

/**
 * Row of a class time: title, time, location (with directions), instructor and info text; bound by its users.
 */
public final class CalendarEventViewHolder extends AbstractREViewHolder<Void> {

    public final TextView titleTextView;
    public final TextView timeTextView;
    public final View locationContainer;
    public final TextView locationTextView;
    public final View directionsButton;
    public final View instructorContainer;
    public final TextView instructorTextView;
    public final View infoTextContainer;
    public final TextView infoTextTextView;

    CalendarEventViewHolder(@NonNull MainView mainView, ViewGroup rootView) {
        super(mainView, rootView);

        // The "this." prefix is needed because the rootView parameter shadows the inherited field,
        // and the inherited field is the view searched here.
        titleTextView = this.rootView.findViewById(R.id.component_calendar_event_row_title_textview);
        timeTextView = this.rootView.findViewById(R.id.component_calendar_event_row_time_textview);
        locationContainer = this.rootView.findViewById(R.id.component_calendar_event_row_location_container);
        locationTextView = this.rootView.findViewById(R.id.component_calendar_event_row_location_textview);
        directionsButton = this.rootView.findViewById(R.id.component_calendar_event_row_directions_button);
        instructorContainer = this.rootView.findViewById(R.id.component_calendar_event_row_instructor_container);
        instructorTextView = this.rootView.findViewById(R.id.component_calendar_event_row_instructor_textview);
        infoTextContainer = this.rootView.findViewById(R.id.component_calendar_event_row_info_container);
        infoTextTextView = this.rootView.findViewById(R.id.component_calendar_event_row_info_textview);
    }

    /**
     * Passes null as the item because this holder has nothing to bind, and passes convertView to
     * the shared factory so an earlier row can be reused.
     */
    public static CalendarEventViewHolder getViewHolder(MainView mainView, ViewGroup rootView, View convertView) {
        return AbstractViewHolder.getViewHolder(CalendarEventViewHolder.class, mainView, rootView, convertView, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_calendar_event_row;
    }

    /**
     * Empty because the item is always Void, so callers set the public views themselves after
     * getViewHolder.
     */
    @Override
    protected void setViewHolderContent(Void item) {
    }
}
