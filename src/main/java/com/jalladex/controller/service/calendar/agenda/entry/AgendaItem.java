package com.jalladex.controller.service.calendar.agenda.entry;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.utils.CoreUtils;

import java.util.Comparator;

public abstract class AgendaItem {

    @NonNull public static final Comparator<AgendaItem> COMPARATOR = new Comparator<AgendaItem>() {
        @Override
        public int compare(final AgendaItem o1, final AgendaItem o2) {
            if (o1 == o2) {
                return 0; // Same reference
            }
            if (o1 == null) {
                return -1; // o1 null: before o2
            }
            if (o2 == null) {
                return 1; // o2 null: before o1
            }

            final boolean o1Generic  = (o1 instanceof CalendarAgendaItem);
            final boolean o2Generic  = (o2 instanceof CalendarAgendaItem);

            if ((!o1Generic) && (o2Generic)) {
                return -1; // Items without calendar come before items with it
            }
            if ((o1Generic) && (!o2Generic)) {
                return 1; // Items without calendar come before items with it
            }
            if (!o1Generic) {
                return 0; // Both items have no calendar and therefore should be considered equal
            }

            final CalendarAgendaItem g1 = (CalendarAgendaItem) o1;
            final CalendarAgendaItem g2 = (CalendarAgendaItem) o2;

            final boolean o1AllDay = g1.isAllDay();
            final boolean o2AllDay = g2.isAllDay();

            if (o1AllDay && !o2AllDay) {
                return -1; // All-day items come before other items
            }
            if (!o1AllDay && o2AllDay) {
                return 1; // All-day items come before other items
            }

            final boolean bothAllDay = o1AllDay && o2AllDay;

            final boolean o1CalTask = (g1 instanceof CourseEventAgendaItem);
            final boolean o2CalTask = (g2 instanceof CourseEventAgendaItem);

            if (o1CalTask && !o2CalTask) {
                return -1; // Course event items come before other items
            }
            if (!o1CalTask && o2CalTask) {
                return 1; // Course event items come before other items
            }

            if (!bothAllDay) {
                // Order by start date in this case

                int resultDiff = Integer.valueOf(g1.getStartOffset()).compareTo(g2.getStartOffset());
                if (resultDiff != 0) {
                    return resultDiff;
                }

                // Order by length in this case

                resultDiff = Integer.valueOf(g1.getVisibleLength()).compareTo(g2.getVisibleLength());
                if (resultDiff != 0) {
                    return resultDiff;
                }
            }

            // Otherwise, order by title

            return CoreUtils.compareStringsNullSafe(g1.getTitle(), g2.getTitle());
        }
    };

    @NonNull public final CalendarDate date;

    AgendaItem(@NonNull final CalendarDate date) {
        this.date = date;
    }
}
