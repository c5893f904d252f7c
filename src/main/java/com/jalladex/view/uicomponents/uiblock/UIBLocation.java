/*
 * Shows a location row with a location icon; when the location has coordinates, a tap on the row
 * opens a map app at that point. setLocationInfo decides visibility and builds a fresh Params on
 * each call, with the label as title and an optional click listener. It then applies them with
 * setParams. Coordinates of exactly 0, 0 count as unknown.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.CoreUtils;

import java.util.Locale;

//UI Block: location of an event or a place; when it has coordinates, a click opens the maps app there
public class UIBLocation extends AbstractUIBLeftNeutralColorIconRowItem<UIBLocation.Params> {
	
	UIBLocation(@NonNull Context context) {
		super(context);
	}
	
	/**
	 * Kills the block if there is one
	 */
	public static void kill(@Nullable UIBLocation locationBlock) {
		// Null-safe, so callers that hold an optional block need no check of their own.
		if (locationBlock != null) {
			locationBlock.kill();
		}
	}
	
	/**
	 * @param latitude  0 with a 0 longitude when unknown
	 */
	public void setLocationInfo(@NonNull AppController controller, @Nullable String locationString, final double latitude, final double longitude) {
		// Only the pair 0, 0 means no coordinates. A point on the equator or the prime meridian
		// still counts as long as the other value is nonzero.
		final boolean hasCoordinates = latitude != 0 || longitude != 0;
		// With neither text nor coordinates the block is hidden, and its previous params are left
		// as they were.
		if (CoreUtils.isEmpty(locationString) && !hasCoordinates) {
			setVisible(false);
			return;
		}
		setVisible(true);
		
		// Without text, the label falls back to the coordinates. Locale.US keeps the decimal
		// separator a dot, so 12.5, -3.25 becomes "12.500000, -3.250000".
		final String label = CoreUtils.isEmpty(locationString) ? String.format(Locale.US, "%f, %f", latitude, longitude) : locationString;
		Params params = new Params(controller.getMainActivity());
		params.setTitle(label);
		if (hasCoordinates) {
			params.setOnClickListener(new ClickActionListener(AnalyticsEvent.GET_DIRECTIONS_BUTTON) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					// Builds a geo URI that centers on the point and drops a pin labeled with the
					// encoded text, e.g.
					// geo:12.500000,-3.250000?q=12.500000,-3.250000(Main%20Hall). Encoding stops
					// spaces and parentheses in the label from breaking the query.
					Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude, Uri.encode(label)));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Needed when starting an activity from a context that may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					callback.runDefaultAction();
				}
			});
		}
		setParams(params);
	}
	
	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBLocation> {
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_location;
		}
	}
	
}
