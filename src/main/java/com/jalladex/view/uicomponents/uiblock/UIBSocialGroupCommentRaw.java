/*
 * Shows a social group comment whose body goes from the comment's raw text into a rich text view.
 * It uses the same layout as the HTML variant, binding the rich text view and hiding the plain
 * text one. The base class handles the rest.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.view.uicomponents.richtext.RERichTextView;
import com.jalladex.studentlifemobileapi.resource.WallComment;

//UI Block: body shown from its ready rich text
public class UIBSocialGroupCommentRaw extends AbstractUIBSocialGroupComment<UIBSocialGroupCommentRaw.Params> {
	
	private RERichTextView bodyView;
	
	UIBSocialGroupCommentRaw(@NonNull Context context) {
		super(context);
	}
	
	public static class Params extends AbstractUIBSocialGroupComment.Params<UIBSocialGroupCommentRaw> {
		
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
		// Called first so the base class binds its views before this block picks its body view.
		super.initView(v);
		bodyView = v.findViewById(R.id.component_ui_block_social_group_comment_body_richtextview);
		v.findViewById(R.id.component_ui_block_social_group_comment_body_textview).setVisibility(View.GONE);
	}
	
	@Override
	protected void setBodyTextFromSGC(@NonNull WallComment feedPostComment) {
		// Uses the raw text, not the HTML form that the sibling block renders.
		bodyView.setContent(feedPostComment.getCommentRawText());
	}
}
