/*
 * Holds a UI block whose inflated view serves as the recycler item view, so binders can later set
 * new params on it.
 */
package com.jalladex.view.uicomponents;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.view.uicomponents.uiblock.AbstractUIB;

final class UIBlockViewHolder extends RecyclerView.ViewHolder {

    @NonNull
    final AbstractUIB block;

    UIBlockViewHolder(@NonNull AbstractUIB block) {
        super(block.getInflatedView());
        this.block = block;
    }
}
