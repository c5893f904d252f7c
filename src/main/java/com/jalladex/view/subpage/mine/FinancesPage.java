/*
 * Requests a UserFinance from the controller's API client each time the view is added, then shows
 * the balances and the hold state. The views are looked up in initComponents, which must run
 * before any binding. The request callback may close the page. It then moves to the UI thread to
 * bind the result and run onDone. Binding always ends by hiding the wait view.
 */
package com.jalladex.view.subpage.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.REListSectionHeader;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.UserFinance;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import app.ui.ViewUtils;

public class FinancesPage extends BackCloseSubPage {

	public FinancesPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_finances;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_my_finances;
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_FINANCES;
	}

	private TextView balanceText; 
	private REListSectionHeader secondaryBalanceTitle;
	private TextView secondaryBalanceText;
	private TextView holdText;
	private LinearLayout container;
	
	@Override
	protected void initComponents(final View view) {
		container = (LinearLayout) view.findViewById(R.id.subpage_my_finances_account_main_container);
		balanceText = (TextView) view.findViewById(R.id.subpage_my_finances_account_balance_textview);
		secondaryBalanceTitle = (REListSectionHeader) view.findViewById(R.id.subpage_my_finances_secondary_balance_title);
		secondaryBalanceText = (TextView) view.findViewById(R.id.subpage_my_finances_secondary_balance_textview);
		holdText = (TextView) view.findViewById(R.id.subpage_my_finances_account_hold_textview);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		// onDone runs only after binding, on the UI thread, so the caller is told the refresh
		// finished once the views show the result.
		controller.getApiClient().getUserFinance(new GetRequestCallBack<UserFinance>() {
			@Override
			protected void requestResult(@Nullable final UserFinance finance, final int statusCode, String error) {
				// a 404 keeps the page open to show the "not available" message
				if(finance == null && statusCode != 404) {
					// Any other null result closes the page here, but the UI-thread bind below
					// still runs for every result, including null.
					closeSubPage();
				}
				
				// Views are touched only on the UI thread, and the shown code does not assume the
				// callback already runs there.
				controller.getMainActivity().runOnUiThread(new Runnable() {								
					@Override
					public void run() {
						bindFinance(finance);
						onDone.run();
					}
				});
			}
		});
	}

	private void bindFinance(@Nullable final UserFinance finance) {
		// A null result removes every child of the container, then adds one full-width message
		// view with its background cleared.
		if(finance == null) {
			container.removeAllViews();
			final View notAvailable = PagingListAdapter.createMessageView(controller.getMainActivity(), R.drawable.ic_finance_empty, controller.getMainActivity().getString(R.string.financial_information_not_available), null, null);
			ViewUtils.setBackgroundCompat(notAvailable, null);
			container.addView(notAvailable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}else {
			// Currency and amount are joined with one space, so currency "USD" and balance "12.50"
			// give "USD 12.50".
			balanceText.setText(finance.balance_currency + " " + finance.balance);
			
			secondaryBalanceTitle.setText(finance.secondary_balance_name);
			secondaryBalanceText.setText(finance.secondary_balance_currency + " " + finance.secondary_balance);
			
			// The boolean picks between two string resource ids, which go to the resource-id form
			// of setText.
			final int hold = finance.hold ? R.string.account_hold_effective : R.string.no_account_hold;
			holdText.setText(hold);
		}
		
		// This runs on both branches, so the wait view is hidden whether the data or the message
		// is shown.
		setWaitViewVisible(false);
	}

}
