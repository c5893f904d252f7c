/*
 * Renders one email string as a list row whose background shows whether it is a match. The static
 * entry point gets a holder from the shared factory, passing the string as content, then applies
 * the match colouring and returns the row's root view for the caller to use.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.view.MainView;

public class SchoolEmailViewHolder extends AbstractREViewHolder<String> {

    /**
     * Found once in the constructor; the email text and the match background are both set on this
     * same view.
     */
    final TextView displayTextView;

    SchoolEmailViewHolder(@NonNull MainView mainView, ViewGroup rootView) {
        super(mainView, rootView);
        displayTextView = this.rootView.findViewById(R.id.component_school_email_list_element_display_textview);
    }

    public static View getViewHolderRootView(MainView mainView, ViewGroup rootView, View convertView,
                                             String title, boolean isMatching) {
        SchoolEmailViewHolder vh = AbstractViewHolder.getViewHolder(SchoolEmailViewHolder.class, mainView, rootView, convertView, title);
        // A null holder from the factory is passed on as a null view instead of being
        // dereferenced.
        if (vh == null) return null;
        vh.setMatching(isMatching);
        return vh.rootView;

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.component_school_email_list_element_display;
    }

    @Override
    protected void setViewHolderContent(String email) {
        displayTextView.setText(email);
    }

    void setMatching(boolean isMatching) {
        // Each call sets one of the two backgrounds: true gives the green rounded drawable and
        // false the gray one, so no earlier state carries over.
        if (isMatching) {
            displayTextView.setBackgroundResource(R.drawable.background_round_green);
        } else {
            displayTextView.setBackgroundResource(R.drawable.background_round_gray);
        }
    }


}
