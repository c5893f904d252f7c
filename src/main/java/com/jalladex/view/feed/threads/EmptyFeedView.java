/*
 * Inflates the empty-feed footer, an image above a text, and switches it between shown with
 * content and hidden with its height collapsed.
 */
package com.jalladex.view.feed.threads;

import app.ui.ImageHelper;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dub.app.fortlewis.R;

public class EmptyFeedView {
    private final View rootView;

    private final ImageView emptyImage;
    private final TextView emptyText;

    public EmptyFeedView(Context context, ViewGroup parent) {
        // Inflating against the parent without attaching gives rootView layout params, which
        // updateEmptyState needs.
        this.rootView = ViewUtils.getInflater(context).inflate(R.layout.component_empty_feed, parent, false);

        emptyImage = rootView.findViewById(R.id.page_wall_tab_empty_feed_image);
        emptyText = rootView.findViewById(R.id.page_wall_tab_empty_feed_text);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * When empty is true it loads the image and text and uses wrap_content height. Otherwise it
     * hides the view, drops the bitmap and sets the height to 1, and imageRes and textRes are
     * never read.
     */
    public void updateEmptyState(Context context, boolean empty, int imageRes, int textRes) {
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();

        int newHeight;
        if (empty) {
            rootView.setVisibility(View.VISIBLE);

            ImageHelper.loadImageResource(context, emptyImage, imageRes);
            emptyText.setText(textRes);

            newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            rootView.setVisibility(View.GONE);

            emptyImage.setImageBitmap(null);

            newHeight = 1;
        }

        lp.height = newHeight;
        rootView.setLayoutParams(lp);
    }
}
