/*
 * Fills a profile's header views from a User and wires the own-profile rows to their pages.
 * populate is static, so any holder of a Header can show a user. On the instance side, init runs
 * once on the inflated view: it builds the Header, binds seven rows, and then calls refresh.
 * refresh repopulates the header from the session's current user and shows or hides the four
 * optional rows. Each row carries an index that createRowPage maps to a new page when it is
 * clicked.
 */
package com.jalladex.view.subpage.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.school.SchoolStore;
import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.controller.service.AcademicAccountManager;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.formresponse.MyFormResponsesSubPage;
import com.jalladex.view.page.health.HealthAndWellnessSubPage;
import com.jalladex.view.subpages.EditProfilePage;

/**
 * The top of a profile (cover, picture, name, bio: {@link Header}, shared with other users' profiles) and, on the
 * user's own profile, the rows to the user's pages: edit profile, friends, groups, and finances, grades, health and
 * wellness and form responses when the school has them.
 */
public class ProfileHeaderView {
	
	/** The views of a profile's top (layout component_profile_header). */
	public static final class Header {
		final AbstractWebImageView coverImage;
		final AbstractWebImageView profileImage;
		final View ccBadge;
		final TextView nameText;
		final TextView usernameText;
		final TextView bioText;
		
		public Header(@NonNull View contentView) {
			// Each view is looked up by id in contentView, so the view passed in must contain the
			// header layout.
			coverImage = contentView.findViewById(R.id.component_profile_header_cover_imageview);
			profileImage = contentView.findViewById(R.id.component_profile_header_profile_imageview);
			ccBadge = contentView.findViewById(R.id.component_profile_header_cc_badge);
			nameText = contentView.findViewById(R.id.component_profile_header_name_textview);
			usernameText = contentView.findViewById(R.id.component_profile_header_username_textview);
			bioText = contentView.findViewById(R.id.component_profile_header_bio_textview);
		}
	}
	
	/** Shows the user in the header; the bio shows only when showBio and the user has one. */
	public static void populate(@NonNull AppController controller, @NonNull Header header, @Nullable User user, boolean showBio) {
		// Without a user, the text is cleared and the bio and badge are hidden; the cover and
		// profile images keep what they showed.
		if (user == null) {
			header.nameText.setText(null);
			header.usernameText.setText(null);
			header.bioText.setVisibility(View.GONE);
			header.ccBadge.setVisibility(View.GONE);
			return;
		}
		// An empty cover URL shows the placeholder banner instead.
		header.coverImage.setImage(CoreUtils.isEmpty(user.cover_photo_url)
				? new ImageHelper.ImageSource(R.drawable.placeholder_profile_banner) : new ImageHelper.ImageSource(user.cover_photo_url));
		header.profileImage.setBitmapUrl(user.avatar_thumb_url);
		header.ccBadge.setVisibility(user.hasCCUserBadge() ? View.VISIBLE : View.GONE);
		// Missing first or last names become empty strings before formatting. The result is
		// trimmed, so a user with only one name part gets no spaces at the ends from the format.
		header.nameText.setText(controller.getMainActivity().getString(R.string.full_name_x_y, CoreUtils.isEmpty(user.firstname) ? "" : user.firstname,
				CoreUtils.isEmpty(user.lastname) ? "" : user.lastname).trim());
		header.usernameText.setText(user.username);
		// The bio text comes from looking_for and is cleared when hidden, so an earlier user's bio
		// is not kept.
		boolean hasBio = showBio && !CoreUtils.isEmpty(user.looking_for);
		header.bioText.setText(hasBio ? user.looking_for : null);
		header.bioText.setVisibility(hasBio ? View.VISIBLE : View.GONE);
	}
	
	@NonNull private final MainView mainView;
	@NonNull private final AppController controller;
	/**
	 * header and the four optional rows are set by init; refresh dereferences them, so init must
	 * run first.
	 */
	private Header header;
	private View financesRow;
	private View gradesRow;
	private View healthRow;
	private View formResponsesRow;
	
	public ProfileHeaderView(@NonNull MainView mainView) {
		this.mainView = mainView;
		this.controller = mainView.getController();
	}
	
	public void init(@NonNull View view) {
		header = new Header(view);
		bindRow(view, R.id.page_profile_edit_profile_row, AnalyticsEvent.EDIT_PROFILE_BUTTON, 0);
		bindRow(view, R.id.page_profile_friends_row, AnalyticsEvent.ROW_SELECTION, 1);
		bindRow(view, R.id.page_profile_groups_row, AnalyticsEvent.ROW_SELECTION, 2);
		// Only the optional rows' views are kept; edit profile, friends and groups stay as laid
		// out, and refresh never changes them.
		financesRow = bindRow(view, R.id.page_profile_finances_row, AnalyticsEvent.ROW_SELECTION, 3);
		gradesRow = bindRow(view, R.id.page_profile_grades_row, AnalyticsEvent.ROW_SELECTION, 4);
		healthRow = bindRow(view, R.id.page_profile_health_row, AnalyticsEvent.ROW_SELECTION, 5);
		formResponsesRow = bindRow(view, R.id.page_profile_form_responses_row, AnalyticsEvent.ROW_SELECTION, 6);
		refresh();
	}
	
	@NonNull
	private View bindRow(@NonNull View view, int id, @NonNull AnalyticsEvent event, final int row) {
		View rowView = view.findViewById(id);
		rowView.setOnClickListener(new ClickActionListener(event) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				mainView.openPage(createRowPage(row));
				callback.runDefaultAction();
			}
		});
		return rowView;
	}
	
	@NonNull
	private PageHost createRowPage(int row) {
		// Index 6 and any other unmatched value open the form responses page.
		switch (row) {
			case 0: return new EditProfilePage(mainView);
			case 1: return new FriendsPage(mainView);
			case 2: return new GroupsPage(mainView);
			case 3: return new FinancesPage(mainView);
			case 4: return new GradesPage(mainView);
			case 5: return new HealthAndWellnessSubPage(mainView);
			default: return new MyFormResponsesSubPage(mainView);
		}
	}
	
	/** Shows the current user, and the rows of the pages the school has. */
	public void refresh() {
		// The update is posted to the UI thread, so refresh can be called from any thread.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				populate(controller, header, controller.getSessionManager().getCurrentUser(), true);
				SchoolStore schoolStore = controller.getModel().getSchoolStore();
				AcademicAccountManager accounts = controller.getMainActivity().getService().getAcademicAccountManager();
				// Finances and grades follow the academic account manager's data; health and form
				// responses follow the school store's settings.
				financesRow.setVisibility(accounts.hasFinancialData() ? View.VISIBLE : View.GONE);
				gradesRow.setVisibility(accounts.hasGradesData() ? View.VISIBLE : View.GONE);
				healthRow.setVisibility(schoolStore.hasHealthAndWellness() ? View.VISIBLE : View.GONE);
				formResponsesRow.setVisibility(schoolStore.isProfileMyFormResponsesEnabled() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
