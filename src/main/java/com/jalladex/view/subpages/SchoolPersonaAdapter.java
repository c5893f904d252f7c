/*
 * Lists school personas as selection buttons, where a row shows as checked when its persona id
 * matches the selected one. Clicking a row's button records that persona, redraws all rows, calls
 * the onSelectionChanged hook and reports the persona id to the click callback. getSelectedPersona
 * returns the current choice, which is null until a button is clicked.
 */
package com.jalladex.view.subpages;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.legacyvh.SchoolPersonaSelectionButtonViewHolder;
import app.chat.AppController;

import java.util.List;

public class SchoolPersonaAdapter extends ListItemAdapter<SchoolPersona> {
	
	private final MainView pageContext;
	private @Nullable SchoolPersona selectedPersona;
	
	protected SchoolPersonaAdapter(@NonNull AppController controller, @NonNull MainView pageContext, @NonNull List<SchoolPersona> listItems) {
		super(controller.getMainActivity(), android.R.layout.simple_list_item_1, listItems);
		this.pageContext = pageContext;
	}
	
	@Override
	protected boolean isRowClickable(int position) {
		return false;
	}
	
	@Override
	@NonNull
	public View getItemView(int position, View convertView, ViewGroup parent) {
		final SchoolPersona persona = getItem(position);
		
		// Matched by id, so a persona with the selected id shows as checked even if it is a
		// different object.
		boolean isChecked = selectedPersona != null && persona.id == selectedPersona.id;		
		SchoolPersonaSelectionButtonViewHolder vh = SchoolPersonaSelectionButtonViewHolder.getViewHolder(
				pageContext, parent, convertView, new NonNullPair<Boolean, String>(isChecked, persona.name));
		
		vh.rowButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				selectedPersona = persona;
				// Redraws every row so the previously checked one is unchecked.
				notifyDataSetChanged();
				onSelectionChanged();
				callback.runActionWithExtra(persona.id);
			}
		});
		
		return vh.rootView;
	}
	
	@Nullable
	public SchoolPersona getSelectedPersona() {
		return selectedPersona;
	}
	
	/**
	 * Empty hook for subclasses, called after the selection changes and the rows are refreshed.
	 */
	protected void onSelectionChanged() {
	}
}
