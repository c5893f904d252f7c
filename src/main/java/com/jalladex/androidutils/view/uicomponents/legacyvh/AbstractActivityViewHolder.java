package com.jalladex.androidutils.view.uicomponents.legacyvh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Row holder created for an activity, inflating its layout with the activity's inflater.
 */
public abstract class AbstractActivityViewHolder<T> extends AbstractViewHolder<Activity, T> {

	protected AbstractActivityViewHolder(@NonNull Activity activity, ViewGroup parent) {
		super(activity, parent);
	}

	@NonNull
	@Override
	protected View inflateView(Activity activity, ViewGroup parent) {
		return activity.getLayoutInflater().inflate(getLayoutResId(), parent, false);
	}
}
