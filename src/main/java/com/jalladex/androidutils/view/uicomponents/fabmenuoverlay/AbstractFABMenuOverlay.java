/*
 * Floating-action-button menu overlay: setMenuItems inflates the layout once, then fills the
 * options column with one view per FABMenuOption plus two spacers. The label view toggles the menu
 * between open and closed. A click on the overlay closes it, and so does a click on any option,
 * through the shared closeRunnable. Both directions go through setMenuOpen, which animates the
 * overlay, the options and the button rotation, and updates the accessibility description.
 * Subclasses supply the button drawable, the description strings and the analytics identifiers.
 */
package com.jalladex.androidutils.view.uicomponents.fabmenuoverlay;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.legacyvh.FABMenuOptionViewHolder;
import com.jalladex.utils.cache.item.Identifiable;

import java.util.List;

public abstract class AbstractFABMenuOverlay extends FrameLayout {

	private final Runnable closeRunnable = new Runnable() { //given to each FABMenuOption as its post-click action
		@Override
		public void run() {
			close();
		}
	};

	private boolean initialized = false; //on 'true', <menuView>, <overlayView>, <openButton> and <openButtonLabel> are non-null;

	private View menuView, overlayView;
	private ViewWithFlatScaledBackground openButton;
	private TextView openButtonLabel;
	private LinearLayout optionsLayout;

	private boolean menuOpen = false;

	public AbstractFABMenuOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs once per instance; later calls return at once, so listeners and the button background
	 * are set only on the first setMenuItems call.
	 */
	private void inflateMenu(Activity activity) {

		if (initialized) return;
		initialized = true;

		activity.getLayoutInflater().inflate(LayoutIds.fab_menu_overlay, this, true);

		overlayView = findViewById(ViewIds.fab_overlay);
		overlayView.setOnClickListener(new ClickActionListener(getAnalyticsAppActionCloseClickOutside()) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback a) {
				close();
				a.runDefaultAction();
			}
		});

		menuView = findViewById(ViewIds.fab_menu);
		optionsLayout = findViewById(ViewIds.fab_options);

		openButtonLabel = findViewById(ViewIds.fab_open_button_label);

		final RoundedRippleDrawable labelRipple = RoundedRippleDrawable.createDefault(openButtonLabel, false);
		labelRipple.setRippleStartRadius(4);
		labelRipple.setRippleEndRadius(24);
		labelRipple.setCornerRadius(24);

		openButtonLabel.setOnClickListener(new ClickActionListener(getAnalyticsAppActionOpenButton()) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback a) {
				Identifiable analyticsAction;
				// The reported identifier depends on the state before the toggle: closing an open
				// menu reports the close-button one, otherwise the open-button one.
				if (menuOpen) {
					close();
					analyticsAction = getAnalyticsAppActionCloseButton();
				} else {
					open();
					analyticsAction = getAnalyticsAppActionOpenButton();
				}
				a.runAction(analyticsAction);
			}
		});

		openButton = findViewById(ViewIds.fab_open_button);
		openButton.setBackgroundResource(getOpenButtonDrawableResId());
	}

	private void open() {
		setMenuOpen(true);
	}

	private void setMenuOpen(final boolean open) {

		// Throws when called before setMenuItems, which includes a public close() on a fresh
		// overlay.
		if (!initialized) throw new RuntimeException("FABMenuOverlay - Menu not initialized!");

		menuOpen = open;

		Runnable end;
		// Opening shows the menu container at once; closing leaves it visible so the options can
		// animate out, and hides it in the end action.
		if (open) {
			menuView.setVisibility(VISIBLE);
			end = null;
		} else {
			end = new Runnable() {
				@Override
				public void run() {
					// Checked again when the action runs, so reopening before the animation ends
					// keeps the menu visible.
					if (!menuOpen)
						menuView.setVisibility(INVISIBLE);
				}
			};
		}

		ViewUtils.setVisibilityAnimated(overlayView, open ? VISIBLE : GONE);

		for (int i = 0; i < optionsLayout.getChildCount(); i++)
			ViewUtils.setVisibilityAnimatedWithSlide(optionsLayout.getChildAt(i), open ? VISIBLE : INVISIBLE, end);

		openButton.setPersistentRotationWithTransitionAnimation(open ? 135 : 0);
		// The description names the next action: the close text while open, the open text while
		// closed.
		AccessibilityUtils.setContentDescriptionText(openButtonLabel, getContext().getString(open ? getContentDescriptionCloseTextResId() : getContentDescriptionOpenTextResId()));
	}

	public void close() {
		setMenuOpen(false);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	protected abstract int getOpenButtonDrawableResId();
	protected abstract int getContentDescriptionOpenTextResId();
	protected abstract int getContentDescriptionCloseTextResId();
	protected abstract Identifiable getAnalyticsAppActionOpenButton();
	protected abstract Identifiable getAnalyticsAppActionCloseButton();
	protected abstract Identifiable getAnalyticsAppActionCloseClickOutside();

	@UiThread
	public void setMenuItems(@NonNull Activity activity, @NonNull List<FABMenuOption> options) {

		// Inflation happens here, so open or close only work after this has run.
		inflateMenu(activity);

		// Clears earlier options and spacers, so repeated calls replace the list rather than
		// append to it.
		optionsLayout.removeAllViews();
		for(FABMenuOption option : options) {
			// Each option closes the overlay after its own action runs.
			option.setPostClickAction(closeRunnable);

			final View convertView = FABMenuOptionViewHolder.getViewHolderRootView(activity, this, null, option);
			// Starts hidden; setMenuOpen(true) slides it in.
			convertView.setVisibility(INVISIBLE);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			final int mh = (int) ViewUtils.dpToPx(getContext(), 16f); //side margins
			final int mv = (int) ViewUtils.dpToPx(getContext(), 4f); //vertical margins
			params.leftMargin = mh;
			params.rightMargin = mh;
			params.topMargin = mv;
			params.bottomMargin = mv;
			params.gravity = Gravity.RIGHT;
			optionsLayout.addView(convertView, params);
		}

		// spacers for overlay/fab click alignment
		optionsLayout.addView(new View(getContext()), 0, new LinearLayout.LayoutParams(1, (int) ViewUtils.dpToPx(getContext(), 56f)));
		// The first spacer went in at index 0 above all options; this one follows the last, giving
		// 56 dp above and 60 dp below.
		optionsLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(1, (int) ViewUtils.dpToPx(getContext(), 60f)));
	}
}
