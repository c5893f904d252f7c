package com.jalladex.view.uicomponents.legacyvh;

import androidx.annotation.Nullable;

/**
 * Term and cumulative GPA of a term, as shown by {@link TermGradeSummaryViewHolder}.
 */
public final class TermGradeSummary {

    @Nullable public final String termGPA;
    @Nullable public final String cumulativeGPA;

    public TermGradeSummary(@Nullable String termGPA, @Nullable String cumulativeGPA) {
        this.termGPA = termGPA;
        this.cumulativeGPA = cumulativeGPA;
    }
}
