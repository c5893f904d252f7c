/*
 * Shows a social group comment whose body is rendered from its HTML text into a plain text view.
 * It shares its layout with the rich text variant, binding the text view and hiding the rich text
 * one. The base class handles the rest of the comment.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

import com.jalladex.studentlifemobileapi.resource.WallComment;

//UI Block: body shown from its HTML
public class UIBSocialGroupCommentHTML extends AbstractUIBSocialGroupComment<UIBSocialGroupCommentHTML.Params> {
	
	private TextView bodyView;
	
	UIBSocialGroupCommentHTML(@NonNull Context context) {
		super(context);
	}
	
	public static class Params extends AbstractUIBSocialGroupComment.Params<UIBSocialGroupCommentHTML> {
		
		public Params(@NonNull Context context, @NonNull WallComment feedPostComment) {
			super(context, feedPostComment);
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_social_group_comment;
	}
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		bodyView = v.findViewById(R.id.component_ui_block_social_group_comment_body_textview);
		// Hides the rich text body so that only the HTML body shows in the shared layout.
		v.findViewById(R.id.component_ui_block_social_group_comment_body_richtextview).setVisibility(View.GONE);
	}
	
	@Override
	protected void setBodyTextFromSGC(@NonNull WallComment feedPostComment) {
		bodyView.setText(Html.fromHtml(feedPostComment.getCommentHtmlText()));
		// Lets taps on links in the rendered HTML open them.
		bodyView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
