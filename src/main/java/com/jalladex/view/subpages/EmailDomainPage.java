/*
 * Adds a typed email as a secondary address, and only when its domain is one of the given school
 * domains. Each edit calls refreshUI, whose refreshUIRun enables the add button on a domain match
 * and redraws the domain list so that the matching domain is highlighted. The add button sends the
 * address and, on success, stores the returned user and closes the page.
 */
package com.jalladex.view.subpages;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.legacyvh.SchoolEmailViewHolder;

import java.util.List;

/** Adds a school email to the user's account: the typed address must end with one of the school's email domains. */
public class EmailDomainPage extends BackCloseSubPage {
	
	/**
	 * Domains stored without the @; each row shows one with "@" prefixed.
	 */
	@NonNull private final List<String> emailDomains;
	
	private EditText emailField;
	private View addButton;
	/**
	 * Kept so that refreshUIRun can redraw the rows after each edit.
	 */
	private BaseAdapter domainAdapter;
	
	EmailDomainPage(@NonNull MainView mainView, @NonNull List<String> emailDomains) {
		super(mainView);
		this.emailDomains = emailDomains;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() { return Screen.USER_ACCOUNT_EMAILS; }
	
	@Override
	protected int getTitleStringResId() { return R.string.add_school_email; }
	
	@Override
	protected int getLayoutID() { return R.layout.subpage_email_domain; }
	
	@Override
	protected void initComponents(View v) {
		emailField = v.findViewById(R.id.subpage_email_domain_email_edittext);
		addButton = v.findViewById(R.id.subpage_email_domain_add_button);
		ListView domainList = v.findViewById(R.id.subpage_email_domain_listview);
		
		domainList.setAdapter(domainAdapter = new BaseAdapter() {
			@Override public int getCount() { return emailDomains.size(); }
			@Override public String getItem(int position) { return emailDomains.get(position); }
			@Override public long getItemId(int position) { return position; }
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String domain = getItem(position);
				return SchoolEmailViewHolder.getViewHolderRootView(mainView, parent, convertView, "@" + domain, domain.equals(getTypedDomain()));
			}
		});
		
		emailField.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the match, so the button and the highlight follow the text.
				refreshUI();
			}
		});
		
		addButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ADD_EMAIL) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				addEmail();
				callback.runDefaultAction();
			}
		});
		
		// Sets the button and the highlights for the initial text, before any edit.
		refreshUI();
	}
	
	@Nullable
	private String getTypedDomain() {
		String email = emailField.getText().toString().trim();
		int at = email.lastIndexOf('@');
		return at <= 0 ? null : email.substring(at + 1).toLowerCase();
	}
	
	private void addEmail() {
		setWaitViewVisible(true);
		// Sends the trimmed address; the wait view is hidden whether the request succeeds or
		// fails.
		controller.getApiClient().putCurrentUserSecondaryEmailAdd(emailField.getText().toString().trim(), new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int resultCode, String errorMessage) {
				setWaitViewVisible(false);
				if (user == null) {
					controller.showHttpErrorMessage(resultCode);
					return;
				}
				// The returned user replaces the session's copy, then the page closes.
				controller.getSessionManager().setCurrentUser(user);
				closeSubPage();
			}
		});
	}
	
	@Override
	protected void refreshUIRun() {
		// The typed domain must match an entry exactly; getTypedDomain lowercases it, while the
		// entries are compared as given.
		addButton.setEnabled(emailDomains.contains(getTypedDomain()));
		domainAdapter.notifyDataSetChanged();
	}
}
