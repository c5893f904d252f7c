/*
 * Renders rich text as rows of a RecyclerView instead of a plain container. The constructor finds
 * the RecyclerView in the root layout and attaches an adapter that knows six row types: text,
 * image, image carousel, card, card carousel and YouTube video. Each setContent replaces the
 * adapter's items with parameters built from the rich text, then notifies the adapter. If no app
 * controller exists when the renderer is built, no adapter is created and setContent does nothing.
 */
package com.jalladex.view.uicomponents.richtext;

import app.chat.AppController;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIB;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowCard;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowCardsCarousel;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowImage;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowImagesCarousel;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowText;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowYoutubeVideo;

class RecyclerRichTextRenderer extends RichTextRenderer {

    @Nullable
    private final UIBlockRecyclerAdapter adapter;

    RecyclerRichTextRenderer(@NonNull Context context, @NonNull FrameLayout rootLayout) {
        super(context, rootLayout);
        RERecyclerView rv = rootLayout.findViewById(R.id.component_rich_text_view_with_recyclerview_recyclerview);
        // The adapter may be null here, and that null is passed to setAdapter as it is.
        this.adapter = createAdapter(context);
        rv.setAdapter(this.adapter);
    }

    @Nullable
    private static UIBlockRecyclerAdapter createAdapter(@NonNull Context context) {
        AppController controller = AppController.getInstance(context);
        if (controller == null) return null;

        // The adapter is tied to the main activity of the controller found at construction and
        // registers exactly the six rich-text row parameter classes.
        UIBlockRecyclerAdapter adapter = new UIBlockRecyclerAdapter(controller.getMainActivity(),
            UIBRRTRowText.Params.class, UIBRRTRowImage.Params.class,
            UIBRRTRowImagesCarousel.Params.class, UIBRRTRowCard.Params.class,
            UIBRRTRowCardsCarousel.Params.class, UIBRRTRowYoutubeVideo.Params.class);
        adapter.setDividerDecoration(null);

        return adapter;
    }

    @UiThread
    private void bindContent(@Nullable UIBlockRecyclerAdapter adapter, @Nullable ReadyRichText richText) {
        if (adapter == null) return;

        // Clearing first makes each call replace the previous rows instead of appending to them.
        adapter.clearItems();

        for (AbstractUIBParams<? extends AbstractUIB> item : buildParams(richText)) {
            adapter.addItem(item);
        }

        // One notifyDataSetChanged after all items are added tells the RecyclerView that the whole
        // list has changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_rich_text_view_with_recyclerview;
    }

    @UiThread
    @Override
    protected void setContent(@Nullable ReadyRichText richText) {
        bindContent(this.adapter, richText);
    }

}
