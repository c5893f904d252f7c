/*
 * Inflates and binds list rows and header rows, keeping a holder object in each view's tag so a
 * view passed back in is rebound without looking up its child views again. createRowView inflates
 * the layout chosen by the builder's RowSize when no view is given and attaches a RowHolder. It
 * then shows or hides the icon, the badge and four text views according to which builder fields
 * are null. bindHeaderRow does the same for header rows, using a HeaderRowHolder and a
 * HeaderRowBuilder. Only views created by the matching method should be passed back, because the
 * tag is cast to that method's holder type.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import app.ui.AppConstants;
import app.ui.DrawableIds;
import app.ui.ImageHelper;
import app.core.ui.Layouts;
import app.ui.ViewIds;
import app.ui.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.androidutils.view.uicomponents.legacyvh.SeparatorViewHolder;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.utils.CoreUtils;

/**
 * Utilities for bind the row views.
 */
public class ListRowViews {
    /**
     * Creates (when {@code view} is null) and binds a list row.
     * @param context The context used to inflate the row.
     * @param view The row, or <code>null</code> to create a new one to bind the data to.
     * @param parent The parent the new row is inflated for, or <code>null</code>.
     * @param builder The content of the row; when <code>null</code> the row is only created.
     */
    public static View createRowView(@NonNull Context context, View view, @Nullable ViewGroup parent, ListItemBuilder builder) {
        // The layout comes from builder.rowSize, or VERY_BIG_ROW when builder is null. A view that
        // is passed in is reused as it is, so its layout is not switched to match a different
        // rowSize.
        if(view == null) {
            view = ViewUtils.getInflater(context).inflate(
                    (builder == null ? RowSize.VERY_BIG_ROW : builder.rowSize).layoutRes, parent, false);
            RowHolder holder = new RowHolder(view);
            view.setTag(holder);
        }

        // With no builder, the row is returned unbound, whether it was just inflated or passed in.
        if(builder == null) return view;

        // This cast relies on the view having been created here. A view with another tag or no tag
        // fails with ClassCastException or NullPointerException on the lines below.
        RowHolder holder = (RowHolder)view.getTag();

        int iconHintPadding     = 4;
        int rightMarginGap      = 16;

        if(builder.icon == null) {
            holder.iconFrame.setVisibility(View.GONE);
            // Clears any image left from an earlier bind of a reused row.
            holder.imageView.setImageDrawable(null);

            // Make space for the label altogether.
            iconHintPadding = rightMarginGap;
        }else {
            if(builder.expandable) {
                holder.hintFrame.setBackgroundResource(DrawableIds.hintFrameBackground);
            }else {
                // Color 0 is fully transparent, so this removes the background that an earlier
                // expandable bind may have set.
                holder.hintFrame.setBackgroundColor(0);
            }
            holder.iconFrame.setVisibility(View.VISIBLE);

            // Force the icon size if given.
            if(builder.columnCount != null) {
                // columnCount is used as the icon's width and height in dp. For example, a value
                // of 48 gives a 48dp square, converted to pixels and truncated by the int cast.
                // When columnCount is null, the size is left as it is, so a reused row keeps any
                // size forced earlier.
                ViewGroup.LayoutParams iconParams = holder.imageView.getLayoutParams();

                // Without layout params, the forced size is skipped and the icon keeps its layout
                // size.
                if(iconParams != null) {
                    iconParams.width = iconParams.height = (int)ViewUtils.dpToPx(context, builder.columnCount);
                    holder.imageView.setLayoutParams(iconParams);
                }
            }

            // Apply the photo.
            holder.imageView.setImage(builder.icon);
        }

        // Only the horizontal padding is set here; the top and bottom padding are reset to 0 on
        // every bind.
        holder.sideHintFrame.setPadding(
                (int)ViewUtils.dpToPx(context, iconHintPadding),
                0,
                (int)ViewUtils.dpToPx(context, rightMarginGap),
                0);

        if(builder.badge == null) {
            holder.flatBackground.setVisibility(View.GONE);
        }else {
            holder.flatBackground.setVisibility(View.VISIBLE);
        }
        // The badge source is passed here even when it is null, after its visibility has already
        // been decided.
        ImageHelper.setImageSource(context, holder.flatBackground, builder.badge);

        // Bind the strings.
        if(builder.label == null) {
            // Builder fields map to views as follows: label to titleView, title to subtitleView,
            // subtitle to sideHintView, description to detailView. A null field hides its view but
            // leaves its old text in place.
            holder.titleView.setVisibility(View.GONE);
        }else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(builder.label);
        }

        if(builder.title == null) {
            holder.subtitleView.setVisibility(View.GONE);
        }else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(builder.title);
        }

        if(builder.subtitle == null) {
            holder.sideHintView.setVisibility(View.GONE);
        }else {
            holder.sideHintView.setVisibility(View.VISIBLE);
            holder.sideHintView.setText(builder.subtitle);
        }

        if(builder.description == null) {
            holder.detailView.setVisibility(View.GONE);
        }else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(builder.description);
        }

        return view;
    }

    // Creates and binds the row, then returns its holder.
    public static RowHolder getRowHolder(Activity activity, View view, @Nullable ViewGroup parent, ListItemBuilder builder) {
        // The tag read here is the RowHolder that createRowView set when the row was inflated.
        return (RowHolder)ListRowViews.createRowView(activity, view, parent, builder).getTag();
    }

    /**
     * Caches the child views of one row layout so each bind can reach them directly.
     */
    public static final class RowHolder {
        public final View                     rootView;
        public final View                     iconFrame;
        final        View                     hintFrame;

        /**
         * The text view bound to the builder's label.
         */
        public final TextView                 titleView;

        /**
         * The text view bound to the builder's title.
         */
        public final TextView                 subtitleView;

        /**
         * The side hint view of this row, bound to the builder's subtitle.
         */
        public final TextView                 sideHintView;
        /**
         * The text view bound to the builder's description.
         */
        public final TextView                 detailView;
        /**
         * The icon of the row.
         */
        public final AbstractWebImageView      imageView;
        /**
         * The badge view. It is gone or visible depending on whether a badge was provided.
         */
        final        ViewWithFlatScaledBackground flatBackground;
        /**
         * The frame whose left padding depends on whether an icon is displayed.
         */
        final        View                     sideHintFrame;

        /**
         * findViewById returns null for an id the layout lacks, and casting null succeeds. A
         * missing view therefore only fails later, when createRowView uses it.
         */
        public RowHolder(View rootView) {
            this.rootView = rootView;

            // Retrieve all the views.
            iconFrame = rootView.findViewById(ViewIds.rowIconFrame);
            hintFrame = rootView.findViewById(ViewIds.rowHintFrame);
            imageView = (AbstractWebImageView)rootView.findViewById(ViewIds.rowImage);
            flatBackground = (ViewWithFlatScaledBackground)rootView.findViewById(ViewIds.rowBadge);

            titleView = (TextView)rootView.findViewById(ViewIds.rowLabel);
            sideHintFrame = rootView.findViewById(ViewIds.rowSideHintFrame);
            subtitleView = (TextView)rootView.findViewById(ViewIds.rowText);
            sideHintView = (TextView)rootView.findViewById(ViewIds.rowSideHint);
            detailView = (TextView)rootView.findViewById(ViewIds.rowDetail);
        }
    }

    /**
     * Each constant names the layout inflated for a row. createRowView uses every RowHolder view
     * without null checks, so each layout is expected to contain all of the row ids.
     */
    public enum RowSize {
        VERY_BIG_ROW(Layouts.veryBigRow),
        VERY_BIG_ROW_ROUND(Layouts.veryBigRowRound),
        BIG_ROW(Layouts.bigRow),
        BIG_ROW_ROUND(Layouts.bigRowRound),
        BIG_ROW_SIDE_HINT(Layouts.bigRowSideHint),
        BIG_ROW_ROUND_SIDE_HINT(Layouts.bigRowRoundSideHint),
        MEDIUM_ROW(Layouts.mediumRow),
        MEDIUM_ROW_SIDE_HINT(Layouts.mediumRowSideHint),
        SMALL_ROW(Layouts.smallRow);

        public final int layoutRes;

        RowSize(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    /**
     * The header background color is set only when the view is inflated. A view that is passed in
     * keeps whatever background it already has.
     */
    public static View bindHeaderRow(
            @NonNull HeaderRowHolder.HeaderRowBuilder builder, View view, ViewGroup parent) {
        HeaderRowHolder holder;
        if(view == null) {
            view = ViewUtils.getInflater(builder.context).inflate(Layouts.headerRow, parent, false);
            holder = new HeaderRowHolder(view);

            holder.rootView.setBackgroundColor(ViewUtils.getColorRes(builder.context, AppConstants.headerBackground));

            view.setTag(holder);
        }else {
            holder = (HeaderRowHolder)view.getTag();
        }

        // Non-empty text takes precedence over textRes, and an empty string is shown when neither
        // is set. For example, text "" with textRes set displays the resource string.
        if(CoreUtils.isEmpty(builder.text)) {
            if(builder.textRes == null) holder.titleView.setText("");
            else holder.titleView.setText(builder.textRes);
        }else{
            holder.titleView.setText(builder.text);
        }
        // allCaps and actionAllCaps are package-private fields with a default of false.
        holder.titleView.setAllCaps(builder.allCaps);

        // When there is no listener, the action view is only hidden. Any listener set by an
        // earlier bind stays attached to it.
        if(builder.actionListener == null) {
            holder.actionView.setVisibility(View.GONE);
        }else {
            holder.actionView.setVisibility(View.VISIBLE);

            holder.actionView.setOnClickListener(builder.actionListener);

            // When actionTextRes is null, the text is cleared so a reused header does not keep an
            // earlier action label.
            if(builder.actionTextRes == null) holder.actionView.setText("");
            else holder.actionView.setText(builder.actionTextRes);
            holder.actionView.setAllCaps(builder.actionAllCaps);
        }
        return view;
    }

    public static View createSeparatorView(Context context, View view, ViewGroup parent) {
        // Creating or reusing the separator row is delegated to AbstractViewHolder, with
        // SeparatorViewHolder as the holder type.
        return AbstractViewHolder.getViewHolderRootView(SeparatorViewHolder.class, context, parent, view, null);
    }

    public static final class HeaderRowHolder {
        public final View     rootView;

        public final TextView titleView;
        public final TextView actionView;

        /**
         * The title is looked up with the same rowText id that RowHolder uses for its subtitle
         * view.
         */
        HeaderRowHolder(View rootView) {
            this.rootView = rootView;

            this.titleView = (TextView)rootView.findViewById(ViewIds.rowText);
            this.actionView = (TextView)rootView.findViewById(ViewIds.headerAction);
        }

        /**
         * Collects the header content that bindHeaderRow reads straight from its fields. Each
         * setter returns the builder, so calls can be chained.
         */
        public static final class HeaderRowBuilder {
            @NonNull public final Context context;

            @Nullable       String               text;
            @Nullable @StringRes Integer textRes;
                            boolean              allCaps;

            @Nullable       ClickActionListener    actionListener;
            @Nullable @StringRes Integer actionTextRes;
                            boolean              actionAllCaps;

            public HeaderRowBuilder(@NonNull Context context) {
                this.context = context;
            }

            public HeaderRowBuilder setActionListener(@Nullable ClickActionListener actionListener) {
                this.actionListener = actionListener;
                return this;
            }

            /**
             * The int is boxed into the Integer field, so this setter cannot return the field to
             * null.
             */
            public HeaderRowBuilder setActionTextRes(@StringRes int actionTextRes) {
                this.actionTextRes = actionTextRes;
                return this;
            }

            public HeaderRowBuilder setText(@Nullable String text) {
                this.text = text;
                return this;
            }
        }
    }

}
