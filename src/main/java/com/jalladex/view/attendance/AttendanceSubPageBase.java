/*
 * Subclasses supply the data through load. refreshUIImpl shows the wait view, calls load, and
 * moves the answer to the UI thread, where showSummaryRun rebuilds the blocks container from the
 * sections list, choosing a block by each element's runtime type. A null answer closes the page
 * with an HTTP error instead.
 */
package com.jalladex.view.attendance;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceEntry;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceTotalTimeSpent;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/**
 * An attendance summary: loads a title and its sections (a day header String, the total attended seconds as a
 * Long, then the attended entries) and shows them as UI blocks.
 */
public abstract class AttendanceSubPageBase extends BackCloseSubPage {
	
	private UIBlocksContainer container;
	private TextView emptyTextView;
	
	protected AttendanceSubPageBase(@NonNull MainView mainView) {
		super(mainView);
	}
	
	/**
	 * Gives null on failure; refreshUIImpl posts the result to the UI thread before it touches any
	 * view.
	 */
	protected abstract void load(ResultCallback<NonNullPair<String, List<Object>>> resultCallback);
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_attendance_summary;
	}
	
	@Override
	protected void initComponents(View view) {
		container = (UIBlocksContainer) view.findViewById(R.id.subpage_attendance_summary_container);
		emptyTextView = (TextView) view.findViewById(R.id.subpage_attendance_summary_empty_textview);
		// Called only after both views are found, since showSummaryRun uses them.
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onCompletion) {
		setWaitViewVisible(true);
		load(new ResultCallback<NonNullPair<String, List<Object>>>() {
			@Override
			public void result(@Nullable final NonNullPair<String, List<Object>> summary) {
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Hidden before the kill check, so the wait view is turned off even for a
						// page killed meanwhile; a killed page then skips drawing and
						// onCompletion.
						setWaitViewVisible(false);
						if (isKilled()) return;
						if (summary == null) {
							// A null summary closes the page; onCompletion still runs afterwards.
							closeSubPageWithHttpErrorCode(null);
						}else {
							showSummaryRun(summary.getFirst(), summary.getSecond());
						}
						onCompletion.run();
					}
				});
			}
		});
	}
	
	private void showSummaryRun(@NonNull String title, @NonNull List<Object> sections) {
		Context context = controller.getMainActivity();
		setTitleComponentText(title);
		// Cleared first, so a refresh replaces the blocks instead of appending to them.
		container.clearContent();
		// Elements of any type other than String, Long or AttendanceEntryInterface are skipped.
		for (Object section : sections) {
			if (section instanceof String) {
				container.addUIBlockItem(context, new UIBListSectionTitle.Params(context).setTitleText((String) section));
			}else if (section instanceof Long) {
				UIBAttendanceTotalTimeSpent total = container.addUIBlockItem(context, UIBAttendanceTotalTimeSpent.class);
				total.locallySetAttendanceDataRun(0, (Long) section);
			}else if (section instanceof AttendanceEntryInterface) {
				UIBAttendanceEntry entry = container.addUIBlockItem(context, UIBAttendanceEntry.class);
				entry.setAttendanceData((AttendanceEntryInterface) section);
			}
		}
		// The empty text follows the size of the list, not the number of blocks added.
		emptyTextView.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
