/*
 * Base for blocks that render a single FormBlock. A shared outer layout shows the block's
 * rich-text body and hint, and each subclass supplies an inner layout, added as the last child of
 * the main container, plus its input logic. applyParams fills the body and hint, then calls
 * applyFormBlockImpl with the app controller. Subclasses report empty or non-empty input through
 * fireUserInputState to the params' callback, and deliver the user's answer through
 * getValidatedUserFormBlockResponseData.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTV2;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.uicomponents.richtext.RERichTextView;

/**
 * A {@link AbstractUIB} that contains a {@link FormBlock}.
 */
public abstract class AbstractUIBFormBlock<P extends AbstractUIBFormBlock.Params> extends AbstractUIB<P> {
	
	private RERichTextView bodyRichTextView;
	private TextView       hintTextView;
	
	AbstractUIBFormBlock(@NonNull Context context) {
		super(context);
	}
	
	protected abstract void initSubView(View inflatedSubView);
	
	protected abstract int getSubLayoutResId();
	
	/**
	 * Called when the params hold a form block and a controller is available.
	 */
	protected abstract void applyFormBlockImpl(@NonNull AppController controller, @NonNull FormBlock formBlock);
	
	@Override
	protected final int getLayoutResId() {
		return R.layout.ui_block_form_block_abstract;
	}
	
	@Override
	protected final void initView(View inflatedView) {
		// This method is final. It finds the shared views, inflates the subclass layout into the
		// main container at full width and wrapped height, and only then lets the subclass bind
		// it.
		final LinearLayout mainContainer = inflatedView.findViewById(R.id.uib_form_block_abstract_main_container);
		
		bodyRichTextView = inflatedView.findViewById(R.id.uib_form_block_abstract_body_rich_text_view);
		hintTextView = inflatedView.findViewById(R.id.uib_form_block_abstract_hint_textview);
		
		// This runs from the base constructor, so context is already set but subclass fields are
		// not.
		final View inflatedSubView = ViewUtils.getInflater(context).inflate(getSubLayoutResId(), null);
		mainContainer.addView(inflatedSubView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		initSubView(inflatedSubView);
	}
	
	@Override
	protected final void applyParams(@NonNull P params) {
		super.applyParams(params);
		
		final AppController appController = AppController.getInstance(context);
		// Without an app controller or a form block, only the click wiring from super is applied.
		// The body, the hint and the subclass content keep their previous state.
		if (appController == null) return;
		
		final FormBlock formBlock = params.formBlock;
		if (formBlock == null) return;
		
		final RRTV2 rr = formBlock.body_json.v2;
		// The body is shown only when its v2 tree exists and has at least one child. Otherwise its
		// content is cleared and the view hidden.
		if (rr == null || rr.children.isEmpty()) {
			bodyRichTextView.setContent(null);
			bodyRichTextView.setVisibility(View.GONE);
		}
		else {
			bodyRichTextView.setContent(formBlock.body_json);
			bodyRichTextView.setVisibility(View.VISIBLE);
		}
		
		if (CoreUtils.isEmpty(formBlock.hint_text)) {
			hintTextView.setVisibility(View.GONE);
		}
		else {
			hintTextView.setText(formBlock.hint_text);
			hintTextView.setVisibility(View.VISIBLE);
		}
		
		applyFormBlockImpl(appController, formBlock);
	}
	
	abstract void getValidatedUserFormBlockResponseData(@NonNull FormBlock formBlock, @NonNull ResultCallback<FormBlockResponse> callback);
	
	/**
	 * params is read once into a local. Nothing is reported before the first setParams, or when
	 * the callback was never set.
	 */
	final void fireUserInputState(boolean empty) {
		final Params params = this.params;
		if (params == null) return;
		Callback.result(params.formBlockEmptyChangedCallback, empty);
	}
	
	public static abstract class Params<B extends AbstractUIBFormBlock> extends AbstractUIBParams<B> {
		
		@Nullable
		Callback<Boolean> formBlockEmptyChangedCallback;
		
		@Nullable
		FormBlock formBlock;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setFormBlockEmptyChangedCallback(@Nullable Callback<Boolean> _formBlockEmptyChangedCallback) {
			this.formBlockEmptyChangedCallback = _formBlockEmptyChangedCallback;
			return this;
		}
		
		public Params setFormBlock(@Nullable FormBlock _formBlock) {
			this.formBlock = _formBlock;
			return this;
		}
		
	}
	
}
