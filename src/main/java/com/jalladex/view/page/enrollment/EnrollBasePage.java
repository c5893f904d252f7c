package com.jalladex.view.page.enrollment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.middlewareapi.MWAPIEnrollment;
import com.jalladex.middlewareapi.ThreadPool;
import com.jalladex.middlewareapi.resource.EnrollStatus;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;

import app.ui.ViewUtils;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Base of the enrollment pages: opened with {@link IntentArgs}, they share the {@link EnrollmentCache} and run the
 * middleware's calls ({@link MWAPIEnrollment}) off the UI thread, answering a {@link RequestCallback} on it.
 */
abstract class EnrollBasePage extends BackCloseSubPage {
	
	@NonNull protected final MainActivity context;
	@NonNull protected final EnrollmentCache enrollmentCache;
	@NonNull private final IntentArgs intentArgs;
	
	protected LoadingIndicator loadingIndicator;
	
	EnrollBasePage(@NonNull MainView mainView, @NonNull IntentArgs intentArgs) {
		super(mainView);
		this.context = mainView.getController().getMainActivity();
		this.enrollmentCache = EnrollmentCache.getInstance();
		this.intentArgs = intentArgs;
	}
	
	@Override
	protected final void initComponents(View view) {
		loadingIndicator = new LoadingIndicator(view.findViewById(R.id.enrollment_loading_indicator));
		onViewReady(view);
	}
	
	/** Binds the page's views, once its layout is inflated. */
	protected void onViewReady(View view) {
	}
	
	@NonNull
	protected Intent getIntent() {
		return intentArgs.intent;
	}
	
	@NonNull
	protected String getString(@StringRes int resId) {
		return context.getString(resId);
	}
	
	@NonNull
	protected String getString(@StringRes int resId, Object... formatArgs) {
		return context.getString(resId, formatArgs);
	}
	
	@NonNull
	protected Resources getResources() {
		return context.getResources();
	}
	
	@Nullable
	public View findViewById(int id) {
		return view == null ? null : view.findViewById(id);
	}
	
	/** The header's title, and the back button's action. */
	protected void setupHeader(@Nullable String title, @NonNull ClickActionListener backAction) {
		setTitleComponentText(title);
		View back = findViewById(R.id.component_header_back_button);
		if (back != null) {
			back.setOnClickListener(backAction);
		}
	}
	
	@NonNull
	static Dialog createProgressDialog(@NonNull Context context, @Nullable String title, @Nullable String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
	
	/** True when the class has no seat left: enrolling puts the student on its wait list. */
	static boolean isWaitlisted(@Nullable EnrollmentClass enrollmentClass) {
		if (enrollmentClass == null || CoreUtils.isEmpty(enrollmentClass.enrollmentAvail)) {
			return false;
		}
		try {
			return Integer.parseInt(enrollmentClass.enrollmentAvail.trim()) <= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/** Unchecks the radio button of every row of the list. */
	static void resetListSelection(@NonNull ListView listView) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			RadioButton radioButton = listView.getChildAt(i).findViewById(R.id.enrollment_list_item_radio_button);
			if (radioButton != null) {
				radioButton.setChecked(false);
			}
		}
	}
	
	@Nullable
	private String getBaseUrl() {
		return enrollmentCache.config == null ? enrollmentCache.baseUrl : enrollmentCache.config.url;
	}
	
	private <T> void run(@Nullable Future<T> future, @Nullable RequestCallback<T> callback) {
		if (future == null) {
			if (callback != null) {
				callback.onResult(null);
			}
			return;
		}
		new FutureResultTask<>(future, callback).executeOnExecutor(ThreadPool.getExecutor());
	}
	
	/** Enrolls in the class, on its wait list when it is full, with its co-requisite class if any. */
	void enroll(@NonNull EnrollmentClass enrollmentClass, boolean waitlisted, @Nullable EnrollmentClass coreqClass, @Nullable RequestCallback<EnrollStatus> callback) {
		String baseUrl = getBaseUrl();
		run(baseUrl == null ? null : MWAPIEnrollment.callEnroll(baseUrl, enrollmentCache.getInstitutionName(), enrollmentClass.termNo, enrollmentClass.classNo,
				waitlisted, coreqClass == null ? null : coreqClass.classNo), callback);
	}
	
	/** Drops the enrolled class {@code swapClass} for {@code enrollmentClass}, with its co-requisite class if any. */
	void swap(@NonNull EnrollmentClass enrollmentClass, @NonNull EnrollmentClass swapClass, @Nullable EnrollmentClass coreqClass, @Nullable RequestCallback<EnrollStatus> callback) {
		String baseUrl = getBaseUrl();
		run(baseUrl == null ? null : MWAPIEnrollment.callSwapEnroll(baseUrl, enrollmentCache.getInstitutionName(), enrollmentClass.termNo, enrollmentClass.classNo,
				isWaitlisted(enrollmentClass), swapClass.classNo, coreqClass == null ? null : coreqClass.classNo), callback);
	}
	
	void drop(@NonNull EnrollmentClass enrollmentClass, @Nullable RequestCallback<EnrollStatus> callback) {
		String baseUrl = getBaseUrl();
		run(baseUrl == null ? null : MWAPIEnrollment.callDrop(baseUrl, enrollmentCache.getInstitutionName(), enrollmentClass.termNo, enrollmentClass.classNo, null), callback);
	}
	
	void addToCart(@NonNull EnrollmentClass enrollmentClass, @Nullable RequestCallback<EnrollStatus> callback) {
		String baseUrl = getBaseUrl();
		run(baseUrl == null ? null : MWAPIEnrollment.callShoppingCartAdd(baseUrl, enrollmentCache.getInstitutionName(), enrollmentClass.termNo, enrollmentClass.classNo, enrollmentClass.acadCareer), callback);
	}
	
	void dropFromCart(@NonNull EnrollmentClass enrollmentClass, @Nullable RequestCallback<EnrollStatus> callback) {
		String baseUrl = getBaseUrl();
		run(baseUrl == null ? null : MWAPIEnrollment.callShoppingCartDrop(baseUrl, enrollmentCache.getInstitutionName(), enrollmentClass.termNo, enrollmentClass.classNo, enrollmentClass.acadCareer), callback);
	}
	
	/** The classes matching the criteria (institution, termNo, subject, classNo, ...): their first page. */
	void searchClasses(@NonNull JSONObject criteria, @Nullable final RequestCallback<List<EnrollmentClass>> callback) {
		searchClasses(criteria, 1, new RequestCallback<NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData>>() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onStart();
				}
			}
			
			@Override
			public void onResult(@Nullable NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData> result) {
				if (callback != null) {
					callback.onResult(result == null ? null : result.getFirst());
				}
			}
		});
	}
	
	/** A page of the classes matching the criteria, with where the next page starts. */
	void searchClasses(@NonNull JSONObject criteria, int page, @Nullable RequestCallback<NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData>> callback) {
		String baseUrl = getBaseUrl();
		run(baseUrl == null ? null : MWAPIEnrollment.callSearch(baseUrl, criteria, page), callback);
	}
	
	/** Reloads the other enrollment pages open under this one, after a change of enrollments or cart. */
	void refreshEnrollmentPages() {
		for (PageHost page : mainView.getPageManager().getPages()) {
			if (page != this && page instanceof EnrollBasePage) {
				page.refreshUI();
			}
		}
	}
	
	/** Shows the answer of the middleware to an action: its message when it refused it. */
	void showStatusDialog(@Nullable EnrollStatus status, @NonNull String successMessage, @Nullable Runnable onSuccess) {
		final boolean succeeded = status != null && ("0".equals(status.responseCode) || "201".equals(status.responseCode));
		String message;
		if (status == null) {
			message = getString(R.string.msg_network);
		} else if (succeeded) {
			message = successMessage;
		} else {
			message = getString(R.string.add_error_msg) + " " + status.responseMessage;
		}
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(context)
				.setRichMessage(message)
				.setOkTextRes(R.string.ok)
				.setOkRunnable(succeeded ? onSuccess : null));
	}
	
	/** A progress bar over the page's list. */
	static final class LoadingIndicator {
		@Nullable private final View view;
		
		LoadingIndicator(@Nullable View view) {
			this.view = view;
		}
		
		void setLoading(boolean loading) {
			if (view != null) {
				view.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	/** Waits for the future off the UI thread, then hands its result to the callback on it. */
	static class FutureResultTask<T> extends AsyncTask<Void, Void, T> {
		@NonNull private final Future<T> future;
		@Nullable private final RequestCallback<T> callback;
		
		FutureResultTask(@NonNull Future<T> future, @Nullable RequestCallback<T> callback) {
			this.future = future;
			this.callback = callback;
		}
		
		@Override
		protected void onPreExecute() {
			if (callback != null) {
				callback.onStart();
			}
		}
		
		@Override
		protected T doInBackground(Void... voids) {
			try {
				return future.get();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(T result) {
			if (callback != null) {
				callback.onResult(result);
			}
		}
	}
}
