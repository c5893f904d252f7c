/*
 * Shows a term's GPA summary in a row with two text fields, term GPA and cumulative GPA. The
 * constructor looks up both views once, and the static factory passes the summary to the shared
 * holder lookup. setViewHolderContent copies the two values into the views on each bind.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.view.MainView;

public final class TermGradeSummaryViewHolder extends AbstractREViewHolder<TermGradeSummary> {
    private final TextView termGPATextView;
    private final TextView cumulativeGPATextView;

    TermGradeSummaryViewHolder(@NonNull MainView mainView, ViewGroup rootView) {
        super(mainView, rootView);

        this.termGPATextView = this.rootView.findViewById(R.id.component_term_grade_summary_row_view_term_gpa_textview);
        this.cumulativeGPATextView = this.rootView.findViewById(R.id.component_term_grade_summary_row_view_cumulative_gpa_textview);
    }

    public static TermGradeSummaryViewHolder getViewHolder(MainView mainView,
                                                        ViewGroup rootView,
                                                        View convertView,
                                                        @Nullable TermGradeSummary termGradeSummary) {
        return AbstractViewHolder.getViewHolder(TermGradeSummaryViewHolder.class, mainView, rootView, convertView, termGradeSummary);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_term_grade_summary_row_view;
    }

    @Override
    protected void setViewHolderContent(TermGradeSummary termGradeSummary) {
        // Both values are shown as the summary supplies them; no rounding or formatting is applied
        // here.
        this.termGPATextView.setText(termGradeSummary.termGPA);
        this.cumulativeGPATextView.setText(termGradeSummary.cumulativeGPA);
    }

}
