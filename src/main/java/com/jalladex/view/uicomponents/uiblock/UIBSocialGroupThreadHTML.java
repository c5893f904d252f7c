/*
 * Shows a social group thread whose body is rendered from its HTML message into a plain text view.
 * It shares its layout with the rich text variant, binding the text view and hiding the rich text
 * one. The base class handles the rest of the thread.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;

//UI Block: body shown from its HTML
public class UIBSocialGroupThreadHTML extends AbstractUIBSocialGroupThread<UIBSocialGroupThreadHTML.Params> {
	
	private TextView bodyView;
	
	UIBSocialGroupThreadHTML(@NonNull Context context) {
		super(context);
	}
	
	public static class Params extends AbstractUIBSocialGroupThread.Params<UIBSocialGroupThreadHTML> {
		
		public Params(@NonNull Context context, @NonNull SocialGroupThread socialGroupThread) {
			super(context, socialGroupThread);
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_social_group_thread;
	}
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		bodyView = v.findViewById(R.id.component_ui_block_social_group_thread_body_textview);
		// Hides the rich text body so that only the HTML body shows in the shared layout.
		v.findViewById(R.id.component_ui_block_social_group_thread_body_richtextview).setVisibility(View.GONE);
	}
	
	@Override
	protected void setBodyTextFromSGT(@NonNull SocialGroupThread socialGroupThread) {
		bodyView.setText(Html.fromHtml(socialGroupThread.message_html));
		// Makes links in the converted HTML respond to taps; without it they render but do
		// nothing.
		bodyView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
