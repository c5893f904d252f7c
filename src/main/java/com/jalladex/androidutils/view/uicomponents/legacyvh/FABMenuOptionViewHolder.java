/*
 * View holder that binds a FABMenuOption to the fab_menu_option layout. The constructor looks up
 * the label, circle and icon views and styles the touch area's ripple, and setViewHolderContent
 * fills them in and wires the click.
 */
package com.jalladex.androidutils.view.uicomponents.legacyvh;

import app.ui.ImageHelper;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.fabmenuoverlay.FABMenuOption;

public class FABMenuOptionViewHolder extends AbstractActivityViewHolder<FABMenuOption> {

	public final TextView nameTextView;
	public final ViewWithFlatScaledBackground circleView, iconView;

	public FABMenuOptionViewHolder(@NonNull Activity activity, ViewGroup parent) {
		super(activity, parent);

		nameTextView = rootView.findViewById(ViewIds.fab_option_name);
		circleView = rootView.findViewById(ViewIds.fab_option_circle);
		iconView = rootView.findViewById(ViewIds.fab_option_icon);

		final RoundedRippleDrawable rippleDrawable = RoundedRippleDrawable.createDefault(rootView.findViewById(ViewIds.fab_option_touch_area), false);
		rippleDrawable.setRippleStartRadius(4);
		rippleDrawable.setRippleEndRadius(24);
		rippleDrawable.setCornerRadius(24);
	}

	public static View getViewHolderRootView(Activity context, ViewGroup parent, View convertView, FABMenuOption item) {
		// Typed shortcut for the inherited static helper, supplying this class as the holder type.
		return getViewHolderRootView(FABMenuOptionViewHolder.class, context, parent, convertView, item);
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.fab_menu_option;
	}

	@Override
	public void setViewHolderContent(final FABMenuOption _item) {
		nameTextView.setText(_item.labelResId);

		circleView.setPaintColor(_item.color);
		// The same color is used for normal and pressed, so the circle does not change color on
		// press.
		circleView.setPaintPressedColor(_item.color);

		ImageHelper.loadImageResource(rootView.getContext(), iconView, _item.iconResId);

		// A new listener is set on every bind and replaces the previous one.
		rootView.setOnClickListener(new ClickActionListener(_item.analyticsAction) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Order matters: the option's own action runs first, then the default action tied
				// to its analytics identifier, and the post-click action last, which in the
				// overlay closes the menu.
				_item.action.run();
				callback.runDefaultAction();
				if (_item.postClickAction != null) _item.postClickAction.run();
			}
		});
	}
}
