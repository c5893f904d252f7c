/*
 * Shows a single text field configured by a Builder, optionally with a hint, a length limit, a
 * remaining-character counter and multi-line input. initComponents applies the Builder's options
 * to the field, viewAdded then focuses it and opens the keyboard, and actionValidateButton hands
 * the text to the submit callback along with a completion callback. The page closes only when that
 * completion callback is invoked, so the consumer decides when submission is finished.
 */
package com.jalladex.view.subpages;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.TextWatcherAdapter;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

public final class EditTextPage extends BackCloseSubPage {
	
	/**
	 * Shared configuration read by every lifecycle method; the page itself never modifies it.
	 */
	@NonNull private final Builder options;
	private EditText editText;
	private TextView remainingCount;
	
	public EditTextPage(MainView parentPageContext, @NonNull Builder builder) {
		super(parentPageContext);
		this.options = builder;
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return options.analyticsContext;
	}

	@Override
	public boolean isTransparent() {
		return true;
	}
	@Override
	public int getLayoutID() {
		return R.layout.subpage_edit_text_field;
	}

	@Override
	protected int getTitleStringResId() {
		return options.titleResId;
	}

	@Override
	public void initComponents(View view) {
		editText = view.findViewById(R.id.subpage_update_status_edittext);
		// Both modes capitalise sentences; only the multi-line mode adds the multi-line flag.
		editText.setInputType(options.multiline ? InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_TEXT_FLAG_MULTI_LINE : 
			InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// With no maxLength the field accepts any length and the counter text is never written.
		if (options.maxLength != null) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(options.maxLength) });
		}
		if (options.hintResId != null) {
			editText.setHint(options.hintResId);
		}
		ViewUtils.setTextSafely(editText, options.initialText);
		
		
		remainingCount = view.findViewById(R.id.subpage_update_status_remaining_char_count_textview);
		// The counter refreshes on every text change only when requested; otherwise its view is
		// hidden.
		if (options.showCharCount) {
			editText.addTextChangedListener(new TextWatcherAdapter() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					updateCharCount();
				}
			});
		} else {
			remainingCount.setVisibility(View.GONE);
		}
		// Initial call so the counter reflects the preset text before the first edit.
		updateCharCount();
		
		setWaitViewVisible(false);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// Runs after the view is attached, because editText is assigned only in initComponents.
		ViewUtils.focusAndShowKeyboard(controller.getMainActivity(), editText);
	}
	
	private void updateCharCount() {
		if (options.maxLength == null) return;
		// Shows how many characters remain: for example, maxLength 140 with 20 typed characters
		// displays 120.
		remainingCount.setText(Integer.toString(options.maxLength - editText.getText().length()));
	}
	
	@Override
	public void actionValidateButton(@NonNull final ActionCallback callback) {
		// The wait view stays visible until the consumer invokes the completion callback below.
		setWaitViewVisible(true);
		if (options.submitCallback == null) { return; }
		// single-line fields get their line breaks replaced by spaces
		String text = options.multiline ? editText.getText().toString() : editText.getText().toString().replaceAll("\n", " ");
		// The consumer receives the text paired with a completion callback; invoking it closes
		// this page and then runs the default action, whatever value is passed.
		options.submitCallback.result(new NonNullPair<String, ResultCallback<Void>>(text, new ResultCallback<Void>() {
			@Override
			public void result(@Nullable Void notUsed) {
				closeSubPage();
				callback.runDefaultAction();
			}
		}));
	}
	
	
	
	
	/**
	 * Collects options for EditTextPage; only the analytics screen is required, and the page keeps
	 * this same object as its options rather than a copy.
	 */
	public static final class Builder {
		
		@Nullable private Callback<NonNullPair<String, ResultCallback<Void>>> submitCallback;
		/**
		 * Defaults to 0 if setTitleResId is never called.
		 */
		@StringRes private int titleResId;
		@Nullable @StringRes private Integer hintResId;
		/**
		 * Null means no length limit and no remaining-count text.
		 */
		@Nullable private Integer maxLength;
		@NonNull private String initialText = "";
		private boolean multiline = false;
		private boolean showCharCount;
		@NonNull final Screen analyticsContext;
		
		public Builder(@NonNull Screen analyticsContext) {
			this.analyticsContext = analyticsContext;
		}
		
		public Builder setSubmitCallback(@Nullable Callback<NonNullPair<String, ResultCallback<Void>>> callback) {
			this.submitCallback = callback;
			return this;
		}
		
		public Builder setHintResId(@StringRes int hintResId) {
			this.hintResId = hintResId;
			return this;
		}
		
		public Builder setInitialText(@NonNull String initialText) {
			this.initialText = initialText;
			return this;
		}
		
		public Builder setMaxLength(@Nullable Integer max) {
			this.maxLength = max;
			return this;
		}
		
		public Builder setMultiline(boolean multiline) {
			this.multiline = multiline;
			return this;
		}
		
		public Builder setShowCharCount(boolean showCharCount) {
			this.showCharCount = showCharCount;
			return this;
		}
		
		public Builder setTitleResId(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}
	}
}
