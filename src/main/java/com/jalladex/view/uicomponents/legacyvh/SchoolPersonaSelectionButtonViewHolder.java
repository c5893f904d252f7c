/*
 * Builds a button row from a pair of a boolean flag and a title string. The constructor finds the
 * button and replaces its vertical padding, and the static factory passes the pair to the shared
 * holder lookup. setViewHolderContent restyles the button on every bind from the flag and the
 * current branding colour, then sets the title as the button text.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.androidutils.view.uicomponents.RERippleTouchFeedbackView;
import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import app.theme.BrandingStore;
import app.ui.ViewUtils;

public final class SchoolPersonaSelectionButtonViewHolder extends AbstractREViewHolder<NonNullPair<Boolean, String>> {

    public final REButton rowButton;

    SchoolPersonaSelectionButtonViewHolder(MainView mainView, ViewGroup rootView) {
        super(mainView, rootView);

        rowButton = this.rootView.findViewById(R.id.subpage_user_school_persona_edit__row_button);

        // 12 dp is converted to pixels for the activity and used for top and bottom only, keeping
        // the button's existing left and right padding.
        int paddingVertical = (int) ViewUtils.dpToPx(controller.getMainActivity(), 12.0F);
        rowButton.setPadding(
                rowButton.getPaddingLeft(), paddingVertical,
                rowButton.getPaddingRight(), paddingVertical);
    }

    public static SchoolPersonaSelectionButtonViewHolder getViewHolder(MainView mainView, ViewGroup rootView, View convertView, NonNullPair<Boolean, String> sideAndTitle) {
        return AbstractViewHolder.getViewHolder(SchoolPersonaSelectionButtonViewHolder.class, mainView, rootView, convertView, sideAndTitle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.subpage_user_school_persona_edit__row;
    }

    @Override
    public void setViewHolderContent(NonNullPair<Boolean, String> sideAndTitle) {

        // Read on every bind rather than cached, so each bind uses the branding colour current at
        // that moment.
        int brandingColor = BrandingStore.getUiBrandingColor(controller.getMainActivity());
        int buttonColor;
        int contentColor;
        int textColor;
        int styleId;
        // Example: (true, title) makes content and background the branding colour, text white and
        // style id 15; (false, title) gives a gray background, gray text, white content and style
        // id 16.
        if (sideAndTitle.getFirst()) {
            contentColor = brandingColor;
            buttonColor = brandingColor;
            textColor = Color.WHITE;
            styleId = 15;
        } else {
            buttonColor = ViewUtils.getColorRes(controller.getMainActivity(), R.color.gray);
            textColor = buttonColor;
            contentColor = Color.WHITE;
            styleId = 16;
        }
        // A new Attrs is built from the chosen style id, then its content and background colours
        // are overwritten with the computed values before it is applied.
        RERippleTouchFeedbackView.Attrs attrs = new RERippleTouchFeedbackView.Attrs(controller.getMainActivity(), null, styleId);
        attrs.contentColor = contentColor;
        attrs.backgroundColor = buttonColor;
        rowButton.setREStyle(attrs);
        // The text colour is set after the style attributes are applied to the button.
        rowButton.setTextColor(textColor);

        rowButton.setText(sideAndTitle.getSecond());
    }
}
