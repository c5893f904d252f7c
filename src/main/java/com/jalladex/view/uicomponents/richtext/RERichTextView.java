/*
 * A FrameLayout that displays rich text through one of two renderers, picked once at construction
 * from a styled boolean attribute. The recycler-based renderer is used unless that attribute is
 * false. The chosen renderer inflates its own layout into this view, and every public call
 * afterwards is forwarded to it.
 */
package com.jalladex.view.uicomponents.richtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;

public class RERichTextView extends FrameLayout {

    @NonNull
    private final RichTextRenderer renderer;

    public RERichTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this view as the root makes the renderer inflate its layout straight into this
        // frame.
        this.renderer = createRenderer(context, attrs, this);
    }

    private static RichTextRenderer createRenderer(@NonNull Context context, @Nullable AttributeSet attrs, @NonNull FrameLayout rootLayout) {
        boolean useRecyclerView = true;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, app.common.ui.StyleAttrs.RERichTextView, 0, 0);
        try {
            // Reads the first entry of the RERichTextView styleable set; if it is absent or
            // reading throws, the flag stays true.
            useRecyclerView = a.getBoolean(0, true);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }

        return useRecyclerView ? new RecyclerRichTextRenderer(context, rootLayout) : new BlockRichTextRenderer(context, rootLayout);
    }

    @UiThread
    public void setContent(@Nullable ReadyRichText richText) {
        // Content set here is passed to the renderer unchanged.
        this.renderer.setContent(richText);
    }

    public void setLinkClickAnalyticsExtraInt(@Nullable Integer linkClickAnalyticsExtraInt) {
        this.renderer.setLinkClickAnalyticsExtraInt(linkClickAnalyticsExtraInt);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        // The frame gets the listener itself, and the renderer keeps it for the text rows it
        // builds later.
        super.setOnLongClickListener(l);
        this.renderer.setOnLongClickListener(l);
    }

}
