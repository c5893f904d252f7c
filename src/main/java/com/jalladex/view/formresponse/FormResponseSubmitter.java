/*
 * Drives a user through a multi-page form. It loads the form, its blocks and a new response id
 * once, then serves blocks to sub-pages by id. Each non-terminal answer is kept in memory, and the
 * whole collected list is posted when a terminal block is answered. loadForm must succeed before
 * handleNext does anything, because handleNext returns early while no session exists. Answers
 * behave as a stack: submitResponse pushes one per forward step and goBack pops one, so the list
 * mirrors the open sub-pages. Once a submission succeeds, submittedBlock is set, and both goBack
 * and handleNext finish the form instead of navigating.
 */
package com.jalladex.view.formresponse;

import android.graphics.Color;

import app.chat.AppController;
import app.log.Logger;
import app.ui.ViewUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponseId;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.uiblock.UIBFormBlockContainer;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class FormResponseSubmitter {
	
	final MainView mainView;
	final AppController controller;
	
	/** Key of the form to load. **/
	final String formKey;
	/**
	 * Answers to non-terminal blocks, in the order they were given. Final submission copies this
	 * list rather than clearing it.
	 */
	private final List<FormBlockResponse> responses = new ArrayList<>();
	
	/**
	 * Set only by loadForm, after all three requests succeed. Later loadForm calls reuse it
	 * without refetching, so one response id serves the whole run.
	 */
	@Nullable FormSession session = null;
	/**
	 * The block the submission ended on. Non-null means the response is complete, and back or next
	 * then finishes the form.
	 */
	@Nullable private FormBlock submittedBlock = null;
	
	// true while the final submission is running
	private boolean submitting = false;
	
	FormResponseSubmitter(@NonNull MainView mainView, String formKey) {
		this.mainView = mainView;
		this.controller = mainView.getController();
		this.formKey = formKey;
	}
	
	/**
	 * Holds the loaded form, all its blocks and the server-issued response id that answers are
	 * posted under.
	 */
	static final class FormSession {
		@NonNull private final Form form;
		@NonNull private final List<FormBlock> blocks;
		private final int responseId;
		
		FormSession(@NonNull Form form, @NonNull List<FormBlock> blocks, int responseId) {
			this.form = form;
			this.blocks = blocks;
			this.responseId = responseId;	
		}
	}
	
	/**
	 * On the first call, chains three requests: the form, its blocks, then a new response. A null
	 * result at any step sends its HTTP code and body to loadErrorRunnable and stops the chain. A
	 * null formBlockId selects the form's initial block.
	 */
	void loadForm(@Nullable Integer formBlockId,
			@NonNull Callback<NonNullPair<Form, FormBlock>> loadSuccessRunnable,
			@NonNull Callback<Pair<Integer, String>> loadErrorRunnable) {
		if (session != null) {
			findBlockOrError(session, formBlockId, loadSuccessRunnable, loadErrorRunnable);
			
		} else {
			controller.getApiClient().getForm(formKey, new GetRequestCallBack<Form>() {
				
				protected void requestResult(@Nullable final Form form, final int httpErrorCode, final String responseBody) {
					if (form == null) {
						loadErrorRunnable.result(new Pair<Integer, String>(httpErrorCode, responseBody));
						return;
					}
					
					// only form versions up to 3 are supported
					if (form.ver_required > 3) {
						loadErrorRunnable.result(new Pair<Integer, String>(HttpURLConnection.HTTP_FORBIDDEN, "form_version_too_recent"));
						return;
					}
					// A limit of zero or less means no limit. For example, a limit of 2 with a
					// count of 2 is rejected as 403 before any response is created.
					if (form.user_response_limit > 0 && form.user_response_count >= form.user_response_limit) {
						loadErrorRunnable.result(new Pair<Integer, String>(HttpURLConnection.HTTP_FORBIDDEN, "form_response_limit_exceeded"));
						return;
					}
					
					controller.getApiClient().getFormBlocks(form.id, new GetRequestCallBack<ResourcesListResource<FormBlock>>() {
						
						protected void requestResult(@Nullable ResourcesListResource<FormBlock> resource, int httpErrorCode, String responseBody) {
							if (resource == null) {
								loadErrorRunnable.result(new Pair<Integer, String>(httpErrorCode, responseBody));
								return;
							}
							
							// Runs only after both checks and the block fetch pass, so a rejected
							// form never gets a response id.
							controller.getApiClient().postFormResponse(form.id, new PostRequestCallBack<FormResponseId>() {
								
								protected void requestResult(@Nullable FormResponseId responseId, int httpErrorCode, String responseBody) {
									if (responseId == null) {
										loadErrorRunnable.result(new Pair<Integer, String>(httpErrorCode, responseBody));
										return;
									}
									
									session = new FormSession(form, resource.resourcesList, responseId.id);
									
									findBlockOrError(session, formBlockId, loadSuccessRunnable, loadErrorRunnable);
								}
							});
						}
					});
				}
			});
		}
	}
	
	/**
	 * An id that matches no block is reported as 404 with a null body.
	 */
	final void findBlockOrError(@NonNull FormSession session, @Nullable Integer formBlockId,
			@NonNull Callback<NonNullPair<Form, FormBlock>> loadSuccessRunnable,
			@NonNull Callback<Pair<Integer, String>> loadErrorRunnable) {
		FormBlock block = findBlock(session, formBlockId);
		
		if (block == null) {
			loadErrorRunnable.result(new Pair<Integer, String>(HttpURLConnection.HTTP_NOT_FOUND, null));
		} else {
			loadSuccessRunnable.result(new NonNullPair<>(session.form, block));
		}
	}
	
	@Nullable
	FormBlock getSubmittedBlock() {
		return submittedBlock;
	}
	
	/**
	 * Back presses are ignored while the final submission runs.
	 */
	synchronized void goBack(@NonNull final SubPageHost subPage) {
		if (submitting) {
			return;
		}
		
		FormBlock submittedBlock = getSubmittedBlock();
		if (submittedBlock != null) {
			subPage.finishForm(true, submittedBlock.custom_action);
		} else {
			// Pops the answer that led to the current page. The isEmpty guard covers the first
			// page, which added no answer.
			if (!responses.isEmpty()) {
				responses.remove(responses.size() - 1);
				logSession("Removed RAM Form Block Response Data", responses);
			}
			subPage.closeSubPage();
		}
	}
	
	synchronized void handleNext(@NonNull final SubPageHost subPage, final int subPageIndex,
			@NonNull UIBFormBlockContainer.NextButtonActionResult nextButtonActionResult) {
		// Only the topmost page may advance, so a tap from a covered page is dropped.
		if (mainView.getPageManager().getTopPage() != subPage) {
			return;
		}
		
		if (session == null) {
			return;
		}
		
		FormBlock submittedBlockCpy = getSubmittedBlock();
		if (submittedBlockCpy != null) {
			subPage.finishForm(true, submittedBlockCpy.custom_action);
			return;
		}
		
		// Both an id and an answer mean input was accepted. Otherwise the result carries an HTTP
		// error, which the page may handle itself before the generic message is shown.
		if (nextButtonActionResult.formBlockId != null && nextButtonActionResult.userResponse != null) {
			
			final FormBlock block = findBlock(session, nextButtonActionResult.formBlockId);
			if (block == null) {
				return;
			}
			
			// Confirmation is asked only before a terminal block on a form that requires it. The
			// cancel action does nothing, leaving the user on the same page.
			if (block.is_terminal && session.form.is_confirmation_required) {
				ViewUtils.ListDialogBuilder builder = new ViewUtils.ListDialogBuilder(controller.getMainActivity(), ViewUtils.ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM);
				builder.setTitleRes(R.string.form_submission_confirmation_dialog_title)
						.setSubtitleRes(R.string.form_submission_confirmation_dialog_message)
						.setBackgroundColor(Color.WHITE)
						.setEdgeMargin(0);
				
				builder.addItem(AnalyticsEvent.OK_YES_BUTTON).setTextRes(R.string.submit_form_action).setAction(new Runnable() {
					public void run() {
						submitResponse(subPage, session, subPageIndex, nextButtonActionResult.userResponse, block);
					}
				});
				builder.addItem(AnalyticsEvent.CANCEL_BUTTON).setTextRes(R.string.cancel).setShape(ViewUtils.ItemShape.LIGHT_ROUNDED).setAction(new Runnable() {
					public void run() {
						// ignore...
					}
				});
				
				ViewUtils.showMultiChoiceDialog(builder);
				
			} else {
				submitResponse(subPage, session, subPageIndex, nextButtonActionResult.userResponse, block);
			}
			
		} else {
			if (!subPage.handleRequestError(new Pair<>(nextButtonActionResult.httpErrorCode, nextButtonActionResult.responseBody))) {
				controller.showHttpErrorMessage(nextButtonActionResult.httpErrorCode);
			}
		}
	}
	
	
	// 3 cases:
	// 1. not a terminal block
	// 2. is a terminal block + submission success
	// 3. is a terminal block + submission fail
	private synchronized void submitResponse(@NonNull final SubPageHost subPage, @NonNull final FormSession session, final int subPageIndex, 
			@NonNull final FormBlockResponse userResponse, @NonNull final FormBlock block) {
		
		// Checked again because, with the confirmation dialog, the user can navigate away between
		// the tap and the confirm.
		if (mainView.getPageManager().getTopPage() != subPage) {
			return;
		}
		
		if (!block.is_terminal) {
			responses.add(userResponse);
			logSession("Added RAM Form Block Response Data", responses);
			
			pushNextBlock(subPageIndex, block);
			
		} else {
			submitting = true;
			
			// The posted list is a copy: the stored answers, this answer, then an empty response
			// carrying the terminal block's id. For example, two stored answers give four entries.
			// responses itself stays unchanged.
			final List<FormBlockResponse> toSubmitList = new ArrayList<>(responses);
			toSubmitList.add(userResponse);
			toSubmitList.add(new FormBlockResponse(block.id));
			
			logSession("Submitting RAM Form Block Response Data", toSubmitList);
			
			// postResponses blocks on waitAndGetResult, so it runs as a progress task. submitting
			// is cleared only after postResponses returns.
			AppController.ProgressTaskBuilder builder = new AppController.ProgressTaskBuilder().setTask(new Runnable() {
				public void run() {
					postResponses(subPage, session, subPageIndex, toSubmitList, block);
					submitting = false;
				}
			});
			controller.runWithProgress(builder);
		}
	}
	
	private static void logSession(@NonNull String format, @NonNull List<FormBlockResponse> responses) {
		// At log level zero, both log lines and the JSON conversion are skipped.
		if (Logger.logLevel == 0) {
			return;
		}
		
		Logger.log(Logger.Level.MISC, format);
		Logger.log(Logger.Level.MISC, AbstractResource.resourceListToJSONArray(responses).toString());
	}
	
	@Nullable
	private FormBlock findBlock(@NonNull FormSession session, @Nullable Integer formBlockId) {
		// A null id falls back to the form's initial block id. The search is linear, the first
		// matching id wins, and null is returned when nothing matches.
		if (formBlockId == null) {
			formBlockId = session.form.init_form_block_id;
		}
		
		for (FormBlock block : session.blocks) {
			if (block.id == formBlockId.intValue()) {
				return block;
			}
		}
		return null;
	}
	
	@Nullable
	private FormBlock fetchTerminalBlock(@NonNull FormSession session) {
		// Synchronous: the caller waits for the result. Returns null when there is no result, no
		// resource, or no block answers. Otherwise returns the block the server recorded as
		// terminal.
		GetRequestCallBack<FormResponse> callback = new GetRequestCallBack<>();
		controller.getApiClient().getFormResponse(session.responseId, callback);
		
		SLMAPIWebServiceCaller.SLMAPIRequestResult requestResult = callback.waitAndGetResult();
		
		if (requestResult == null) {
			return null;
		}
		FormResponse formResponse = (FormResponse) requestResult.resource;
		if (formResponse == null || formResponse.form_block_response_list.isEmpty()) {
			return null;
		}
		
		return findBlock(session, formResponse.terminal_form_block_id);
	}
	
	/**
	 * Blocks the calling thread on the post. There are three outcomes: success opens the terminal
	 * block's page; an already-completed response shows the server's recorded terminal block after
	 * a dialog; any other failure is left to the page or shown as an HTTP error.
	 */
	private void postResponses(@NonNull final SubPageHost subPage,
			@NonNull FormSession session, final int subPageIndex,
			List<FormBlockResponse> toSubmitList, final @NonNull FormBlock block) {
		
		PostRequestCallBack<PlainTextResource> postCallBack = new PostRequestCallBack<>();
		controller.getApiClient().postFormBlockResponses(session.responseId, toSubmitList, postCallBack);
		
		final SLMAPIWebServiceCaller.SLMAPIRequestResult requestResult = postCallBack.waitAndGetResult();
		
		if (requestResult == null) {
			controller.showHttpErrorMessage(null);
			return;
		}
		
		PlainTextResource resource = (PlainTextResource) requestResult.resource;
		SLMAPIHTTPRequestResponse httpRequestResponse = requestResult.rawHttpResponse;
		
		int httpErrorCode = httpRequestResponse.responseCode;
		String responseBody = httpRequestResponse.responseBody;
		
		if (resource != null) {
			// Set before the next page is pushed, so back or next on that page finishes the form.
			submittedBlock = block;
			pushNextBlock(subPageIndex, block);
			
		} else {
			if (subPage.handleRequestError(new Pair<>(httpErrorCode, responseBody))) {
				return;
				
			} else if (SLMAPIHTTPRequestResponse.isFormResponseAlreadyCompletedError(httpErrorCode, responseBody)) {
				final FormBlock terminalBlock = fetchTerminalBlock(session);
				if (terminalBlock == null) {
					controller.showHttpErrorMessage(httpErrorCode);
					return;
				}
				
				Runnable callBack = new Runnable() {
					public void run() {
						submittedBlock = terminalBlock;
						pushNextBlock(subPageIndex, terminalBlock);
					}
				};
				
				ViewUtils.DialogBuilder builder = new ViewUtils.DialogBuilder(controller.getMainActivity());
				builder.setRichMessageRes(R.string.error_message_form_response_already_submitted).
				setCancelRunnable(callBack).setOkRunnable(callBack);
				ViewUtils.showDialogOnUiThread(builder);
				
			} else {
				controller.showHttpErrorMessage(httpErrorCode);
			}
		}
	}
	
	/**
	 * Opens the page through the page manager's post rather than directly in the calling thread.
	 * The new page's index is one more than the current page's.
	 */
	private void pushNextBlock(final int subPageIndex, @NonNull final FormBlock nextBlock) {
		mainView.getPageManager().post(new Runnable() {
			public void run() {
				int nextBlockId = nextBlock.id;
				
				SubPageHost nextPage = new SubPageHost(FormResponseSubmitter.this,
						subPageIndex + 1, nextBlockId);
				
				mainView.openPage(nextPage);
			}
		});
	}
}
