/*
 * Shows one block of a form being filled in and collects the user's answer to it. Every page of
 * one fill-in shares a FormResponseSubmitter: viewAdded asks it to load this page's form and
 * block, and bindBlock builds radio buttons, check boxes or a text field from the block's type.
 * next then sends the answer to the server to learn the following block before handing the result
 * to the submitter. The Next button stays disabled until a block is bound, and finishForm closes
 * every page that shares the submitter.
 */
package com.jalladex.view.formresponse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.uicomponents.uiblock.UIBFormBlockContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of a form being filled in: its text and the user's answer (a choice for blocks of type 1 and 2, a text
 * for types 3, 4 and 6). Next asks the server for the following block and hands the answer to the
 * FormResponseSubmitter, which opens the page of the next block, or submits the answers when it is the terminal one.
 */
public class SubPageHost extends BackCloseSubPage {
	
	/**
	 * Shared by all the pages of one fill-in; finishForm matches pages by this reference, not by
	 * equality.
	 */
	@NonNull private final FormResponseSubmitter submitter;
	/**
	 * Place of this page in the chain of blocks, 0 for the one openForm opens; handed back to the
	 * submitter with each answer.
	 */
	private final int subPageIndex;
	/**
	 * Block to load; null on the first page, as openForm passes it.
	 */
	@Nullable private final Integer formBlockId;
	
	/**
	 * Both null until bindBlock runs, which next() checks before doing anything.
	 */
	@Nullable private Form form;
	@Nullable private FormBlock block;
	
	private TextView bodyText;
	private LinearLayout inputContainer;
	private View nextButton;
	/**
	 * Set only for text blocks; its being null sends next() and responseFor down the choice path.
	 */
	@Nullable private EditText textInput;
	/**
	 * Radio buttons or check boxes of the bound block, each tagged with its content's id.
	 */
	@NonNull private final List<CompoundButton> choiceButtons = new ArrayList<>();
	
	SubPageHost(@NonNull FormResponseSubmitter submitter, int subPageIndex, @Nullable Integer formBlockId) {
		super(submitter.mainView);
		this.submitter = submitter;
		this.subPageIndex = subPageIndex;
		this.formBlockId = formBlockId;
	}
	
	/** Starts filling in the form of the key (the id of a start_form_response link). */
	public static void openForm(@NonNull MainView mainView, @NonNull String formKey) {
		mainView.openPage(new SubPageHost(new FormResponseSubmitter(mainView, formKey), 0, null));
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return block != null && block.is_terminal ? Screen.FORM_TERMINAL_BLOCK : Screen.FORM_BLOCK_RESPONSE;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_form_block;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.loading;
	}
	
	@Override
	protected void initComponents(View view) {
		bodyText = view.findViewById(R.id.subpage_form_block_body_textview);
		inputContainer = view.findViewById(R.id.subpage_form_block_input_container);
		nextButton = view.findViewById(R.id.subpage_form_block_next_button);
		nextButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.FORM_BLOCK_NEXT_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				next();
				callback.runDefaultAction();
			}
		});
		// Disabled until bindBlock runs.
		nextButton.setEnabled(false);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		setWaitViewVisible(true);
		submitter.loadForm(formBlockId, new Callback<NonNullPair<Form, FormBlock>>() {
			@Override
			public void result(@NonNull final NonNullPair<Form, FormBlock> formAndBlock) {
				// Binding touches views, so the load callback posts it to the UI thread.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bindBlock(formAndBlock.getFirst(), formAndBlock.getSecond());
						setWaitViewVisible(false);
					}
				});
			}
		}, new Callback<Pair<Integer, String>>() {
			@Override
			public void result(@NonNull Pair<Integer, String> error) {
				setWaitViewVisible(false);
				// Errors the user should read close the form through a dialog; any other error
				// closes this page with the HTTP code.
				if (!handleRequestError(error)) {
					closeSubPageWithHttpErrorCode(error.getFirst());
				}
			}
		});
	}
	
	private void bindBlock(@NonNull Form form, @NonNull FormBlock block) {
		this.form = form;
		this.block = block;
		setTitleComponentText(form.name);
		bodyText.setText(block.body_json.plain_text);
		// Clears the inputs of any earlier block so a rebind does not stack them or read old
		// answers.
		inputContainer.removeAllViews();
		choiceButtons.clear();
		textInput = null;
		
		if (block.block_type == 1) {
			// A RadioGroup lets only one of its buttons be checked, so type 1 takes a single
			// choice while type 2's loose check boxes take any number.
			RadioGroup group = new RadioGroup(controller.getMainActivity());
			for (FormBlockContent content : block.form_block_content_list) {
				RadioButton button = new RadioButton(controller.getMainActivity());
				button.setText(content.text);
				button.setTag(content.id);
				group.addView(button);
				choiceButtons.add(button);
			}
			inputContainer.addView(group);
		} else if (block.block_type == 2) {
			for (FormBlockContent content : block.form_block_content_list) {
				CheckBox box = new CheckBox(controller.getMainActivity());
				box.setText(content.text);
				box.setTag(content.id);
				inputContainer.addView(box);
				choiceButtons.add(box);
			}
		} else if (block.block_type == 3 || block.block_type == 4 || block.block_type == 6) {
			textInput = new EditText(controller.getMainActivity());
			textInput.setId(R.id.subpage_form_block_text_input);
			if (!CoreUtils.isEmpty(block.hint_text)) {
				textInput.setHint(block.hint_text);
			}
			inputContainer.addView(textInput);
		}
		nextButton.setEnabled(true);
	}
	
	/** Asks the server for the block that follows the user's answer, then hands both to the submitter. */
	private void next() {
		final Form form = this.form;
		final FormBlock block = this.block;
		if (form == null || block == null) {
			return;
		}
		// A terminal block makes no request; the submitter gets a result with no next id, no
		// response and code 0.
		if (block.is_terminal) {
			submitter.handleNext(this, subPageIndex, new UIBFormBlockContainer.NextButtonActionResult(null, null, 0, null));
			return;
		}
		
		final FormBlockResponse response;
		// On failure nextId is null, so the result carries no response, only the HTTP code and
		// body. responseFor runs when the server answers, so it reads the inputs as they are then.
		GetRequestCallBack<FormBlockId> nextBlockCallback = new GetRequestCallBack<FormBlockId>() {
			@Override
			protected void requestResult(@Nullable FormBlockId nextId, int httpErrorCode, String responseBody) {
				submitter.handleNext(SubPageHost.this, subPageIndex, new UIBFormBlockContainer.NextButtonActionResult(
						nextId == null ? null : nextId.id, nextId == null ? null : responseFor(block), httpErrorCode, responseBody));
			}
		};
		if (textInput != null) {
			// Surrounding spaces are dropped; an empty answer to an optional block is sent as an
			// empty string.
			String text = textInput.getText().toString().trim();
			if (text.isEmpty() && block.is_required) {
				ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.form_answer_required);
				return;
			}
			controller.getApiClient().getNextFormBlock(form.id, block.id, text, nextBlockCallback);
		} else {
			List<Integer> contentIds = getCheckedContentIds();
			// An empty choice is refused only when the block is required and has buttons to check.
			if (contentIds.isEmpty() && block.is_required && !choiceButtons.isEmpty()) {
				ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.form_answer_required);
				return;
			}
			controller.getApiClient().getNextFormBlockByBlockContentId(form.id, block.id, contentIds, nextBlockCallback);
		}
	}
	
	@NonNull
	private FormBlockResponse responseFor(@NonNull FormBlock block) {
		if (textInput != null) {
			return new FormBlockResponse(block, textInput.getText().toString().trim());
		}
		return new FormBlockResponse(block.id, getCheckedContentIds());
	}
	
	@NonNull
	private List<Integer> getCheckedContentIds() {
		List<Integer> ids = new ArrayList<>();
		for (CompoundButton button : choiceButtons) {
			if (button.isChecked()) {
				// The tag is the content id set in bindBlock.
				ids.add((Integer) button.getTag());
			}
		}
		return ids;
	}
	
	/** The form's errors that are the user's to know: shown, then the form closes. False for the others. */
	boolean handleRequestError(@NonNull Pair<Integer, String> error) {
		String body = error.getSecond();
		int message;
		// Matched against the whole response body; any other body returns false and leaves closing
		// to the caller.
		if ("form_version_too_recent".equals(body)) {
			message = R.string.form_version_too_recent;
		} else if ("form_response_limit_exceeded".equals(body)) {
			message = R.string.form_response_limit_exceeded;
		} else {
			return false;
		}
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity()).setRichMessageRes(message));
		// Closes all the form's pages without opening a custom action.
		finishForm(false, null);
		return true;
	}
	
	/** Closes every page of the form; once submitted, opens the form's custom action when it has one. */
	void finishForm(boolean submitted, @Nullable final CampusLink customAction) {
		List<PageHost> pages = mainView.getPageManager().getPages();
		// Walks from the top page down; if closing a page drops it from this list, the indices
		// left to visit stay valid.
		for (int i = pages.size() - 1; i >= 0; i--) {
			PageHost page = pages.get(i);
			if (page instanceof SubPageHost && ((SubPageHost) page).submitter == submitter) {
				page.closeSubPage();
			}
		}
		if (submitted && customAction != null) {
			LinkOpener.openLink(mainView, customAction);
		}
	}
	
	@Override
	protected void actionBackButton(@NonNull ActionCallback callback) {
		submitter.goBack(this);
		callback.runDefaultAction();
	}
	
	@Override
	protected void actionCloseButton(@NonNull ActionCallback callback) {
		// The form counts as submitted once the submitter has a submitted block, but no custom
		// action is passed, so closing never opens one.
		finishForm(submitter.getSubmittedBlock() != null, null);
		callback.runDefaultAction();
	}
}
