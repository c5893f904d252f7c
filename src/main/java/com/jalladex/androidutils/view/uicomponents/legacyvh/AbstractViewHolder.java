package com.jalladex.androidutils.view.uicomponents.legacyvh;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

/**
 * Holder of a list row view: inflates the row from {@link #getLayoutResId()} and keeps itself in the view's tag,
 * so that a recycled row is bound again through the same holder.
 *
 * @param <C> what the row is created for (a context, an activity, a page host)
 * @param <T> the item shown in the row
 */
public abstract class AbstractViewHolder<C, T> {

	@NonNull
	public final View rootView;

	protected AbstractViewHolder(C context, ViewGroup parent) {
		rootView = inflateView(context, parent);
		rootView.setTag(this);
	}

	protected abstract int getLayoutResId();

	@NonNull
	protected abstract View inflateView(C context, ViewGroup parent);

	protected abstract void setViewHolderContent(T item);

	/**
	 * Returns the holder of {@code convertView} when it was made by {@code viewHolderClass}, else a new one made with
	 * its (context, parent) constructor, bound to {@code item}; null if no holder could be made.
	 */
	@Nullable
	public static <C, T, VH extends AbstractViewHolder<C, T>> VH getViewHolder(@NonNull Class<VH> viewHolderClass, C context, ViewGroup parent, @Nullable View convertView, T item) {
		VH holder = null;
		if (convertView != null && viewHolderClass.isInstance(convertView.getTag())) {
			holder = viewHolderClass.cast(convertView.getTag());
		} else {
			for (Constructor<?> constructor : viewHolderClass.getDeclaredConstructors()) {
				Class<?>[] types = constructor.getParameterTypes();
				if (types.length == 2 && (context == null || types[0].isInstance(context)) && types[1].isAssignableFrom(ViewGroup.class)) {
					try {
						constructor.setAccessible(true);
						holder = viewHolderClass.cast(constructor.newInstance(context, parent));
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					break;
				}
			}
			if (holder == null) {
				return null;
			}
		}
		holder.setViewHolderContent(item);
		return holder;
	}

	@Nullable
	public static <C, T, VH extends AbstractViewHolder<C, T>> View getViewHolderRootView(@NonNull Class<VH> viewHolderClass, C context, ViewGroup parent, @Nullable View convertView, T item) {
		VH holder = getViewHolder(viewHolderClass, context, parent, convertView, item);
		return holder == null ? null : holder.rootView;
	}
}
