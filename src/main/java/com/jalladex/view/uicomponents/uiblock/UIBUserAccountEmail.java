/*
 * Shows one account email with a verified or not-verified status line and a school-official
 * marker. initView caches the four child views and applyParams fills them from Params. Clicks go
 * to the inner container rather than the whole row. New params start with a white background.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: an email address of the user's account, with whether it is verified and whether it is the school's official one
public class UIBUserAccountEmail extends AbstractUIB<UIBUserAccountEmail.Params> {
	
	private View containerView;
	private TextView emailTextView;
	private TextView statusTextView;
	private View schoolOfficialView;
	
	UIBUserAccountEmail(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_user_account_email;
	}
	
	@Override
	protected void initView(View view) {
		containerView = view.findViewById(R.id.component_ui_block_user_account_email_container);
		emailTextView = view.findViewById(R.id.component_ui_block_user_account_email_textview);
		statusTextView = view.findViewById(R.id.component_ui_block_user_account_email_status_textview);
		schoolOfficialView = view.findViewById(R.id.component_ui_block_user_account_email_school_official);
	}
	
	// the list row itself is not clickable (AccountEmailsPage): the email's own view takes the click
	@NonNull
	@Override
	View getOnClickListenerTargetView() {
		return containerView;
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// A null email gives an empty text view.
		emailTextView.setText(params.email);
		// Only the verified flag picks the status text, so an unverified school-official email
		// shows both the not-verified text and the marker.
		statusTextView.setText(params.verifiedEmail ? R.string.email_verified : R.string.email_not_verified);
		// GONE rather than INVISIBLE, so the absent marker takes no room in the row.
		schoolOfficialView.setVisibility(params.schoolOfficialEmail ? View.VISIBLE : View.GONE);
	}
	
	public static class Params extends AbstractUIBParams<UIBUserAccountEmail> {
		
		@Nullable String email;
		boolean verifiedEmail;
		boolean schoolOfficialEmail;
		
		public Params(@NonNull Context context) {
			super(context);
			// Set as the default when the params are built, before any caller setter runs.
			setBackgroundColor(Color.WHITE);
		}
		
		public Params setEmail(@Nullable String email) {
			this.email = email;
			return this;
		}
		
		public Params setVerifiedEmail(boolean verifiedEmail) {
			this.verifiedEmail = verifiedEmail;
			return this;
		}
		
		public Params setSchoolOfficialEmail(boolean schoolOfficialEmail) {
			this.schoolOfficialEmail = schoolOfficialEmail;
			return this;
		}
	}
	
}
