/*
 * Immutable value that holds the four display strings of one course grade. Any of them may be
 * null, and the constructor stores them as given.
 */
package com.jalladex.view.uicomponents.legacyvh;

import androidx.annotation.Nullable;

/**
 * Grade of one course of a term, as shown by {@link TermGradeItemViewHolder}.
 */
public final class TermGradeItem {

    @Nullable public final String title;
    @Nullable public final String description;
    @Nullable public final String gradingMode;
    @Nullable public final String gradeString;

    public TermGradeItem(@Nullable String title, @Nullable String description, @Nullable String gradingMode, @Nullable String gradeString) {
        this.title = title;
        this.description = description;
        this.gradingMode = gradingMode;
        this.gradeString = gradeString;
    }
}
