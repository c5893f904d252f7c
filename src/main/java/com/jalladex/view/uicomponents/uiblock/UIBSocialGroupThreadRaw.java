/*
 * Shows a social group thread whose body goes, unchanged, from the thread's message into a rich
 * text view. It uses the same layout as the HTML variant, binding the rich text view and hiding
 * the plain text one. The base class handles the rest.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.view.uicomponents.richtext.RERichTextView;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;

//UI Block: body shown from its ready rich text
public class UIBSocialGroupThreadRaw extends AbstractUIBSocialGroupThread<UIBSocialGroupThreadRaw.Params> {
	
	private RERichTextView bodyView;
	
	UIBSocialGroupThreadRaw(@NonNull Context context) {
		super(context);
	}
	
	public static class Params extends AbstractUIBSocialGroupThread.Params<UIBSocialGroupThreadRaw> {
		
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
		// Called first so the base class binds its views before this block picks its body view.
		super.initView(v);
		bodyView = v.findViewById(R.id.component_ui_block_social_group_thread_body_richtextview);
		v.findViewById(R.id.component_ui_block_social_group_thread_body_textview).setVisibility(View.GONE);
	}
	
	@Override
	protected void setBodyTextFromSGT(@NonNull SocialGroupThread socialGroupThread) {
		// Uses the plain message field, not message_html, which the sibling block renders.
		bodyView.setContent(socialGroupThread.message);
	}
}
