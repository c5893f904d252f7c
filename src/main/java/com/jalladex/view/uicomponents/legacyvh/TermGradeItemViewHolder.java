/*
 * Binds a term grade record to a row of four text fields: title, description, grading mode and
 * grade. The constructor looks up all four views once, and the static factory passes a possibly
 * null item to the shared holder lookup. setViewHolderContent reads the item's fields directly, so
 * the item must be non-null when it runs. It formats the grading mode through a string resource
 * and hides that line when the result is empty.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;

public final class TermGradeItemViewHolder extends AbstractREViewHolder<TermGradeItem> {
    private final TextView titleTextView;
    private final TextView descriptionTextView;
    private final TextView gradingModeTextView;
    private final TextView gradeTextView;

    TermGradeItemViewHolder(@NonNull MainView mainView, ViewGroup rootView) {
        super(mainView, rootView);

        this.titleTextView = this.rootView.findViewById(R.id.component_term_grade_item_row_view_title_textview);
        this.descriptionTextView = this.rootView.findViewById(R.id.component_term_grade_item_row_view_description_textview);
        this.gradingModeTextView = this.rootView.findViewById(R.id.component_term_grade_item_row_view_grading_mode_textview);
        this.gradeTextView = this.rootView.findViewById(R.id.component_term_grade_item_row_view_grade_textview);
    }

    public static TermGradeItemViewHolder getViewHolder(MainView mainView,
                                                        ViewGroup rootView,
                                                        View convertView,
                                                        @Nullable TermGradeItem termGradeItem) {
        return AbstractViewHolder.getViewHolder(TermGradeItemViewHolder.class, mainView, rootView, convertView, termGradeItem);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_term_grade_item_row_view;
    }

    @Override
    protected void setViewHolderContent(TermGradeItem termGradeItem) {
        this.titleTextView.setText(termGradeItem.title);
        this.descriptionTextView.setText(termGradeItem.description);

        // The mode is passed as the argument of a format string resource, so the text shown is the
        // formatted resource string, not the raw mode value.
        String gradingModeText = this.mainView.getController().getMainActivity().getString(R.string.grading_mode_x, termGradeItem.gradingMode);
        // An empty formatted text hides the line with GONE, which also frees its layout space.
        // Setting VISIBLE explicitly in the other branch stops an earlier GONE from lasting if the
        // same holder is bound again.
        if (CoreUtils.isEmpty(gradingModeText)) {
            this.gradingModeTextView.setVisibility(View.GONE);
        } else {
            this.gradingModeTextView.setVisibility(View.VISIBLE);
            this.gradingModeTextView.setText(gradingModeText);
        }
        // The grade string is shown exactly as the item holds it; no formatting happens here.
        this.gradeTextView.setText(termGradeItem.gradeString);
    }

}
