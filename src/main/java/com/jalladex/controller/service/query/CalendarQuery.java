package com.jalladex.controller.service.query;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;

/**
 * Calendar query builder
 */
public abstract class CalendarQuery<T extends CalendarQuery> extends QueryBuilder<T, UserCalendar> {
    @Nullable
    private String title;
    @ColorInt
    @Nullable
    private Integer color = null;
    @Nullable
    private Long start;
    @Nullable
    private Long end;

    /**
     * Getter of start time
     */
    @Nullable
    public Long getStart() {
        return toSeconds(start);
    }

    /**
     * Getter of end time
     */
    @Nullable
    public Long getEnd() {
        return toSeconds(end);
    }

    /**
     * Getter of color
     */
    public String getColor() {
        return this.color == null
                ? ""
                : ViewUtils.toHexColor(color);
    }

    /**
     * Getter of title
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Setter of start time
     */
    public T setStart(@Nullable Long start) {
        this.start = start;
        return (T) this;
    }

    /**
     * Setter of end time
     */
    public T setEnd(@Nullable Long end) {
        this.end = end;
        return (T) this;
    }

    /**
     * Setter of color
     */
    public T setColor(@Nullable Integer color) {
        this.color = color;
        return (T) this;
    }

    /**
     * Setter of title
     */
    public T setTitle(@Nullable String title) {
        this.title = title;
        return (T) this;
    }
}
