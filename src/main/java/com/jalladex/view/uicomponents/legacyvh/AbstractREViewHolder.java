/*
 * Base for legacy list row holders tied to a MainView. It keeps the view and its controller for
 * subclasses and inflates each row from the layout resource the subclass names.
 */
package com.jalladex.view.uicomponents.legacyvh;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.uicomponents.legacyvh.AbstractViewHolder;
import com.jalladex.view.MainView;

/**
 * List view holder of the app's pages: inflated from {@link #getLayoutResId()} for a {@link MainView}.
 */
public abstract class AbstractREViewHolder<T> extends AbstractViewHolder<MainView, T> {

    @NonNull
    protected final MainView mainView;

    /**
     * Read once from mainView at construction.
     */
    @NonNull
    protected final AppController controller;

    protected AbstractREViewHolder(@NonNull MainView mainView, ViewGroup rootView) {
        super(mainView, rootView);
        this.mainView = mainView;
        this.controller = mainView.getController();
    }

    @NonNull
    @Override
    protected View inflateView(MainView mainView, ViewGroup parent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // caller decides where the row is added.
        return ViewUtils.getInflater(mainView.getController().getMainActivity()).inflate(getLayoutResId(), parent, false);
    }
}
