/*
 * Row showing an email address that, when clicked, opens a mail app addressed to it and then lets
 * the click callback run its default action. setEmail stores the address and also uses it as the
 * row title. applyParams hides the whole row when the address is empty; otherwise it shows the row
 * and attaches the click handler.
 */
package com.jalladex.view.uicomponents.uiblock;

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

//UI Block: email address that opens the mail app when clicked
public class UIBEmail extends AbstractUIBLeftNeutralColorIconRowItem<UIBEmail.Params> {
	
	UIBEmail(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull final Params params) {
		super.applyParams(params);
		
		final String email = params.email;
		// The address is captured in a final local so the click handler keeps the value from this
		// apply.
		if (CoreUtils.isEmpty(email)) {
			setVisible(false);
		}
		else {
			setVisible(true);
			setOnClickListener(new ClickActionListener(AnalyticsEvent.PHONE_EMAIL_WWW_MAIL) {
				@Override
				public void onClickImpl(final View v, final @NonNull ActionCallback callback) {
					// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle
					// email, and FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context
					// is not an Activity.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					callback.runDefaultAction();
				}
			});
		}
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBEmail> {

		@Nullable String email;

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_email;
		}

		public Params setEmail(@Nullable String email) {
			this.email = email;
			setTitle(email);
			return this;
		}
	}
	
}
