/*
 * Binds section headers as UIBListSectionTitle blocks. createHeaderViewHolder wraps a new block in
 * a UIBlockViewHolder, and bindHeader casts back to it and sets title params built from the
 * subclass's getTitleText.
 */
package com.jalladex.view.uicomponents;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource.HeaderBinder;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

public abstract class SectionTitleAdapter<T> extends HeaderBinder<T> {

    @NonNull
    private final MainActivity activity;

    protected SectionTitleAdapter(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Assumes the holder came from createHeaderViewHolder; any other holder type fails the casts.
     */
    @Override
    public final void bindHeader(@NonNull RecyclerView.ViewHolder holder, @NonNull String sectionHeaderText) {
        ((UIBListSectionTitle) ((UIBlockViewHolder) holder).block).setParams(
                new UIBListSectionTitle.Params(activity).setTitleText(getTitleText(sectionHeaderText))
        );
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder() {
        return new UIBlockViewHolder(UIBlocksContainer.createUIBlockFromParamsClass(activity, UIBListSectionTitle.Params.class));
    }

    @NonNull
    protected abstract String getTitleText(@NonNull String sectionHeaderText);
}
