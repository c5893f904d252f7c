/*
 * Base class for settings pages built from one master toggle and a container of child settings
 * that is shown only while the toggle is on. Subclasses supply the stored state through
 * isToggleChecked, react to changes in onToggled and fill childrenContainer.
 */
package com.jalladex.view.subpages;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.CheckedChangeActionListener;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import app.ui.FontManager;

public abstract class TreeSettingsPage extends BackCloseSubPage {
	
	private OnOffOptionView toggle;
	private View separator;
	protected LinearLayout childrenContainer;
	
	protected TreeSettingsPage(MainView parentPageContext) {
		super(parentPageContext);
	}

	protected abstract void onToggled(boolean isChecked);
	protected abstract boolean isToggleChecked();
	
	@Override
	public final int getLayoutID() {
		return R.layout.subpage_tree_settings;
	}

	@Override
	protected void initComponents(View rootView) {
		toggle = rootView.findViewById(R.id.subpage_tree_root_settings_onoffsettingsview);
		toggle.getTextView().setTypeface(FontManager.getBoldTypeface(controller.getMainActivity()));
		// Set before the listener is attached, so loading the stored state does not trigger the
		// listener or onToggled.
		toggle.setChecked(isToggleChecked());
		separator = rootView.findViewById(R.id.subpage_tree_settings_separator_container);
		childrenContainer = rootView.findViewById(R.id.subpage_tree_settings_children_container);
		
		toggle.setOnCheckedChangeListener(new CheckedChangeActionListener(AnalyticsEvent.TREE_GLOBAL_TOGGLE) {
			@Override
			protected void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, ActionCallback onSettingsChangedCallback) {
				// The subclass is notified first, then the children are shown or hidden, and then
				// the callback runs.
				onToggled(isChecked);
				updateVisibility();
				onSettingsChangedCallback.runDefaultAction();
			}
		});
		// Applies the initial visibility for the state loaded above.
		updateVisibility();
	}
	
	private void updateVisibility() {
		int visibility;
		// The separator and the children follow the toggle together.
		if (toggle.isChecked()) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		separator.setVisibility(visibility);
		childrenContainer.setVisibility(visibility);
	}
}
