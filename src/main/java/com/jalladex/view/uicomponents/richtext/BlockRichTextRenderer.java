/*
 * Renders rich text as a stack of UI blocks inside a container view. Each setContent clears the
 * container and builds block parameters from the rich text through the base class. It then creates
 * a block for each one through a recycler and adds the blocks in order. An app controller is
 * needed for the main activity; if there is none, the container is left empty.
 */
package com.jalladex.view.uicomponents.richtext;

import app.chat.AppController;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.view.uicomponents.uiblock.AbstractUIB;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlockRecycler;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

class BlockRichTextRenderer extends RichTextRenderer {

    @NonNull
    private final UIBlockRecycler blockRecycler = new UIBlockRecycler();

    @NonNull
    private final UIBlocksContainer container;

    BlockRichTextRenderer(@NonNull Context context, @NonNull FrameLayout rootLayout) {
        super(context, rootLayout);
        // Looked up by id in rootLayout, so rootLayout must hold the layout named by
        // getLayoutResId.
        this.container = rootLayout.findViewById(R.id.component_rich_text_view_with_container_container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_rich_text_view_with_container;
    }

    @UiThread
    @Override
    protected void setContent(@Nullable ReadyRichText richText) {
        // Clearing comes before the controller check, so old content is removed even when no
        // controller is available.
        this.container.clearContent();
        AppController controller = AppController.getInstance(this.context);
        if (controller == null) return;

        // Blocks are added in the order buildParams returns them.
        for (AbstractUIBParams<? extends AbstractUIB> blockParams : buildParams(richText)) {
            AbstractUIB block = this.blockRecycler.createUIBlock(controller.getMainActivity(), blockParams);
            this.container.addUIBlockItem(controller.getMainActivity(), block);
        }
    }

}
