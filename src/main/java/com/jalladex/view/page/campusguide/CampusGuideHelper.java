package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

/**
 * Whether the campus guide is on screen or still coming up, for the prompts (terms, onboarding, ratings) that wait
 * for it.
 */
public final class CampusGuideHelper {

	private CampusGuideHelper() {
	}

	/** The campus guide is the page on top. */
	public static boolean isCampusGuideShowing(@NonNull MainView mainView) {
		return mainView.getCurrentPage() instanceof CampusGuidePage;
	}

	/** A campus guide is open and its tiles are not shown yet. */
	public static boolean isCampusGuideInProgress(@NonNull MainView mainView) {
		CampusGuidePage page = mainView.getPageManager().getPage(CampusGuidePage.class);
		return page != null && !page.isLoaded();
	}

	public static boolean shouldDeferPrompts(@NonNull MainView mainView) {
		return isCampusGuideInProgress(mainView);
	}
}
