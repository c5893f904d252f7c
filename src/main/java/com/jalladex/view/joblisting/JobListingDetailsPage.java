/*
 * Shows one job listing as a vertical stack of UI blocks. initComponents creates the blocks, fills
 * them at once from the listing passed to the constructor, and then calls refreshUI. refreshUI
 * asks the API client for the same id and rebinds on the UI thread when a non-null result arrives.
 * bindListing is the single place that maps listing fields to blocks; the helpers below it turn
 * dates, tags, year-of-study codes and job-type flags into display text, using null when there is
 * nothing to show.
 */
package com.jalladex.view.joblisting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBEmail;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBPhone;
import com.jalladex.view.uicomponents.uiblock.UIBTags;
import com.jalladex.view.uicomponents.uiblock.UIBTimeWithTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import app.ui.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class JobListingDetailsPage extends BackCloseSubPage {
	/**
	 * Initial listing, whose id drives both the refresh request and the page-view log extra;
	 * refreshed data only updates the blocks and never replaces this field.
	 */
	@NonNull private final JobListing listing;
	
	/**
	 * All block fields are assigned in initComponents, and bindListing dereferences every one of
	 * them, so binding must not happen before initComponents has run.
	 */
	private UIBImageBanner      bannerBlock;
	private UIBDescription      descriptionBlock;          // job text
	private UIBImageRowItem     imageRowBlock;             // store
	private UIBLocationString   locationBlock;
	/**
	 * The deadline and start-date rows share a type and differ only by the title and timestamp
	 * that bindTimeRow gives them.
	 */
	private UIBTimeWithTitle    deadlineBlock;
	private UIBTimeWithTitle    startDateBlock;
	private UIBTags             tagsBlock;
	/**
	 * The three UIBTags rows likewise differ only in the title and text built by buildTagsParams.
	 */
	private UIBTags             yearOfStudyBlock;
	private UIBTags             jobTypeBlock;
	private UIBBaseRowItem      howToApplyBlock;
	private UIBPhone            phoneBlock;
	private UIBEmail            emailBlock;
	
	public JobListingDetailsPage(MainView mainView, @NonNull JobListing listing) {
		super(mainView);
		this.listing = listing;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_joblisting_details;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.job_details;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.JOB_DETAILS;
	}
	
	@Override
	@Nullable
	protected Integer getLogEventPageViewedExtraId() {
		return listing.id;
	}
	
	@Override
	public void initComponents(View contentView) {
		// One params object is reused for every block after the banner, so each of those gets a
		// separator after it, while the banner, added without params, does not.
		UIBlocksContainer.UIBAddParams uibAddComponentsParams = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		UIBlocksContainer uibContainer = contentView.findViewById(R.id.subpage_joblisting_details_uiblock);

		// The blocks are added to the container in the order of these calls.
		bannerBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		descriptionBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, uibAddComponentsParams);
		imageRowBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBImageRowItem.class, uibAddComponentsParams);
		locationBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBLocationString.class, uibAddComponentsParams);
		deadlineBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBTimeWithTitle.class, uibAddComponentsParams);
		startDateBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBTimeWithTitle.class, uibAddComponentsParams);
		tagsBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTags.class, uibAddComponentsParams);
		yearOfStudyBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTags.class, uibAddComponentsParams);
		jobTypeBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTags.class, uibAddComponentsParams);
		howToApplyBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBBaseRowItem.class, uibAddComponentsParams);
		phoneBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBPhone.class, uibAddComponentsParams);
		emailBlock = uibContainer.addUIBlockItem(controller.getMainActivity(),UIBEmail.class, uibAddComponentsParams);
		
		// Binding the listing already in hand fills the page before any network reply, and
		// refreshUI then requests a fresh copy by id.
		bindListing(listing);
		refreshUI();
	}

	@Override
	public void refreshUI() { 
		// The reply is handed over with runOnUiThread before any block is touched, so views are
		// only updated on the UI thread.
		controller.getApiClient().getJobListings(listing.id, new GetRequestCallBack<JobListing>() {
			@Override
			public void requestResult(final JobListing listing) {
				// A null result leaves the currently bound content in place.
				if (listing == null) return;
				
				controller.getMainActivity().runOnUiThread(new Runnable() { @Override public void run() {
					// This listing is the callback parameter, which shadows the field, so the
					// fresh copy is bound while the field keeps the original.
					bindListing(listing);
				}});
			}
		});
	}
	
	private void bindListing(JobListing listing) {
		// The store logo URL feeds both the banner image and the employer row image.
		bannerBlock.setParams(new UIBImageBanner.Params(controller.getMainActivity())
				.setImageUrl(listing.store_logo_url)
				.setTitleText(listing.title));
		descriptionBlock.setText(listing.description);
		imageRowBlock.setParams(new UIBImageRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setDescriptionMaxLines(Integer.MAX_VALUE)
				.setImage(new ImageHelper.ImageSource(listing.store_logo_url))
				.setTitle(R.string.employer)
				.setDescription(listing.store_name));
		bindTimeRow(deadlineBlock, R.string.application_deadline,listing.application_deadline);
		bindTimeRow(startDateBlock, R.string.job_start_date,listing.contract_start);
		locationBlock.setParams(new UIBLocationString.Params(controller.getMainActivity())
				.setLocationString(listing.location));
		tagsBlock.setParams(buildTagsParams(R.string.tags, getTagsText(listing)));
		yearOfStudyBlock.setParams(buildTagsParams(R.string.desired_year_of_study, getYearOfStudyText(listing)));
		jobTypeBlock.setParams(buildTagsParams(R.string.job_type, getJobTypeText(listing)));
		howToApplyBlock.setParams(new UIBBaseRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setTitleMaxLines(Integer.MAX_VALUE)
				.setDescriptionMaxLines(Integer.MAX_VALUE)
				.setTitle(R.string.how_to_apply)
				.setDescription(listing.how_to_apply));
		phoneBlock.setParams(new UIBPhone.Params(controller.getMainActivity())
				.setPhoneNumber(listing.phone));
		// When CoreUtils.isEmpty reports the listing's own email as empty, the store's email is
		// shown instead; otherwise the listing's email wins even if a store email exists.
		String email = CoreUtils.isEmpty(listing.email) ? listing.store_email : listing.email;
		emailBlock.setParams(new UIBEmail.Params(controller.getMainActivity())
				.setEmail(email));
	}
	
	private void bindTimeRow(@NonNull UIBTimeWithTitle row, @StringRes int titleRes, long unixtime) {
		// -1 means no date set
		String time = unixtime == -1 ? null : RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(unixtime));
		row.setParams(new UIBTimeWithTitle.Params(controller.getMainActivity())
				.setTimeString(time)
				.setTitle(titleRes));
	}
	
	/**
	 * Builds the params for all three tag rows, so title and content text are the only things that
	 * vary between them.
	 */
	private UIBTags.Params buildTagsParams(@StringRes int titleRes, String tags) {
		return new UIBTags.Params(controller.getMainActivity())
				.setContentText(tags)
				.setTitle(titleRes);
	}
	
	// ===========================================
	// ==================== DATA =================
	// ===========================================
	
	@Nullable
	private String getTagsText(@NonNull JobListing listing) {
		// An empty tag list yields null rather than an empty string; otherwise tags keep their
		// order, e.g. ["paid", "remote"] becomes "paid, remote".
		if (listing.tags.isEmpty()) return null;
		return CoreUtils.join(listing.tags, ", ");
	}
	
	@Nullable
	private String getYearOfStudyText(@NonNull JobListing listing) {
		List<String> tagsForList = new ArrayList<>();
		// Each code is checked against the known YearOfStudyCode values; a match is replaced by
		// its localized string, and an unrecognized code is shown as the raw code.
		for (String yearCode : listing.year_of_study) {
			String tagText = yearCode;
			
			@Nullable @StringRes Integer tagStrRes = null;
			if (JobListing.YearOfStudyCode.UNDERGRADUATE_FIRST_YEAR.codeString.equals(yearCode)) {
				tagStrRes = R.string.year_of_study_text_u1;
			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_SECOND_YEAR.codeString.equals(yearCode)) {
				tagStrRes = R.string.year_of_study_text_u2;
			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_THIRD_YEAR.codeString.equals(yearCode)) {
				tagStrRes = R.string.year_of_study_text_u3;
			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_FOURTH_YEAR.codeString.equals(yearCode)) {
				tagStrRes = R.string.year_of_study_text_u4;
			} else if (JobListing.YearOfStudyCode.MASTER_GRADUATE_ANY_YEAR.codeString.equals(yearCode)) {
				tagStrRes = R.string.year_of_study_text_ms;
			} else if (JobListing.YearOfStudyCode.POST_GRADUATE_PHD_ANY_YEAR.codeString.equals(yearCode)) {
				tagStrRes = R.string.year_of_study_text_phd;
			}
			if (tagStrRes != null) {
				tagText = controller.getMainActivity().getString(tagStrRes);
			}
			// Order and duplicates from year_of_study are kept, e.g. a first-year code followed by
			// an unknown code "X" gives the first-year text, then ", X".
			tagsForList.add(tagText);
		}
		
		// The list is empty only when year_of_study itself is empty, since every code adds one
		// entry.
		if (tagsForList.isEmpty()) return null;
		return CoreUtils.join(tagsForList, ", ");
	}

	@Nullable
	private String getJobTypeText(@NonNull JobListing listing) {
		// The flags are checked in a fixed order, so the output order does not depend on the data;
		// e.g. full-time plus internship gives the full-time text, a comma, then the internship
		// text.
		List<Integer> jobTypeRes = new ArrayList<>();
		if(listing.is_full_time)
			jobTypeRes.add(R.string.jobs_job_type_full_time);
		if(listing.is_part_time)
			jobTypeRes.add(R.string.jobs_job_type_part_time);
		if(listing.is_internship)
			jobTypeRes.add(R.string.jobs_job_type_internship);
		if(listing.is_summer)
			jobTypeRes.add(R.string.jobs_job_type_summer);
		if(listing.is_oncampus)
			jobTypeRes.add(R.string.jobs_job_type_on_campus);
		if(listing.is_credited)
			jobTypeRes.add(R.string.jobs_job_type_for_credit);
		if(listing.is_volunteer)
			jobTypeRes.add(R.string.jobs_job_type_volunteer);
		
		// Returns null before any string lookup when no flag is set.
		if (jobTypeRes.isEmpty()) return null;
		
		List<String> fromStrResToStr = new ArrayList<>();
		// String resource ids are resolved through the main activity so the text follows the app's
		// current locale.
		for(@StringRes int res : jobTypeRes) {
			fromStrResToStr.add(controller.getMainActivity().getString(res));
		}
		return CoreUtils.join(fromStrResToStr, ", ");
	}
}
