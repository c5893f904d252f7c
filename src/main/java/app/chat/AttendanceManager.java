/*
 * Turns scanned or linked attendance input into check-in requests and shows what happened. checkIn
 * takes user-scanned input: a campus link it can parse is opened directly, and otherwise marker
 * text picks a service-provider, user-event or event attendance call to the API client.
 * requestFromSource does the same for deep links, where the caller already knows the source. Every
 * response goes to reportResult, which opens the linked page or an attendance popup and reports
 * each stage through the caller's callback. checkInSync runs requestFromSource inside a progress
 * task that blocks until a result arrives.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.school.DataModel;
import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.PageNavigation;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface.AttendanceMethod;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProviderScan;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.attendance.AttendancePopup;
import com.jalladex.view.campus.attendance.AttendancePopupContent;
import com.jalladex.view.page.link.LinkOpener;

import java.util.regex.Pattern;

/**
 * Attendance manager is responsible for taking original user input coming from either the QR
 * reader, link parsing or deep link mechanisms and handling the associated attendance
 * requests.</br>
 * Usage :</br> 1) {@link #checkInSync(AttendanceSource, String)} : blocking, deeplink only)</br>
 * 2) {@link #checkIn(String, Callback)} :</br>
 */
public class AttendanceManager extends ControllerBase {
	/**
	 * Package-private, so only code in app.chat creates instances; ControllerBase keeps the
	 * controller and data model.
	 */
	AttendanceManager(AppController controller, DataModel dataHolder) {
		super(controller, dataHolder);
	}

	/**
	 * Stages reported to a check-in callback: RESULT_PROMPT_DISPLAYED when a popup opens, then one
	 * of the ACKNOWNLEDGED values when the user closes it; an opened campus link reports only
	 * ACKNOWNLEDGED_SUCCESS.
	 */
	public enum AttendanceResult {
		RESULT_PROMPT_DISPLAYED,
		ACKNOWNLEDGED_FAILURE,
		ACKNOWNLEDGED_SUCCESS
	}

	/** Defines the possible attendance sources. */
	public enum AttendanceSource {
		CAMPUS_EVENT,
		USER_EVENT,
		CAMPUS_SERVICE_PROVIDER
	}

	/**
	 * Shows the outcome of one attendance request and drives the callback; the current page is
	 * captured first so analytics can record where the user came from.
	 */
	private void reportResult(
			@Nullable AbstractResource linkedResource,
			@NonNull AttendanceMethod method,
			int responseCode,
			String deeplink,
			@NonNull final Callback<AttendanceResult> callback) {
		MainView mainView = controller.getMainView();
		Indexed page = controller.getCurrentPage();

		// A campus link is acknowledged at once and then opened; method, responseCode and deeplink
		// are not used on this path.
		if (linkedResource instanceof CampusLink) {
			CampusLink link = (CampusLink) linkedResource;

			callback.result(AttendanceResult.ACKNOWNLEDGED_SUCCESS);

			LinkOpener.openLink(mainView, link);

			Indexed newPage = controller.getCurrentPage();

			controller.applyStyle(
					controller.getMainActivity(),
					page,
					AnalyticsEvent.AUTOMATIC_PAGE_OPEN,
					newPage,
					null);

			return;
		}

		// The popup content works out success, icon, message, details and analytics target from
		// the response; only its success flag chooses the branch below.
		AttendancePopupContent attendancePopup =
				new AttendancePopupContent(mainView, method, linkedResource, responseCode, deeplink);

		if (!attendancePopup.success) {

			// The callback is told before the popup opens and again when it closes, so one request
			// can deliver two results.
			callback.result(AttendanceResult.RESULT_PROMPT_DISPLAYED);

			mainView.openPage(
					new AttendancePopup(
							mainView,
							R.drawable.ic_failed,
							attendancePopup.message,
							null) {
						@Override
						public void closeSubPage() {
							super.closeSubPage();

							// Reported only after super.closeSubPage has run, so the page is
							// already closed when the caller reacts.
							callback.result(AttendanceResult.ACKNOWNLEDGED_FAILURE);
						}
					});

			return;
		}

		callback.result(AttendanceResult.RESULT_PROMPT_DISPLAYED);

		mainView.openPage(
				new AttendancePopup(
						mainView,
						attendancePopup.iconResId,
						attendancePopup.message,
						attendancePopup.details) {
					@Override
					public void closeSubPage() {
						super.closeSubPage();

						callback.result(AttendanceResult.ACKNOWNLEDGED_SUCCESS);
					}
				});

		// Navigation analytics are submitted only on the success path, because failures return
		// before this point.
		controller.getAnalytics().submitEvent(
				new PageNavigation(
						page,
						attendancePopup.analyticsTarget,
						Screen.ATTENDANCE_RESULT,
						attendancePopup.analyticsTargetId));
	}

	private void requestFromSource(
			@NonNull final AttendanceSource source,
			@Nullable String data,
			@NonNull final Callback<AttendanceResult> callback) {
		// A null payload is sent as an empty string, and every request from this method uses the
		// DEEP_LINK method.
		data = data != null ? data : "";
		final AttendanceMethod method = AttendanceMethod.DEEP_LINK;

		// CAMPUS_EVENT, like any source other than the two tested here, goes to the plain event
		// attendance call in the last branch.
		if (source == AttendanceSource.CAMPUS_SERVICE_PROVIDER) {
			controller.getApiClient().putCampusServiceProviderAttendance(
					method,
					data,
					new PutRequestCallBack<CampusServiceProviderScan>() {
						@Override
						protected void requestResult(
								@Nullable CampusServiceProviderScan linkedResource,
								int responseCode,
								String deeplink) {
							reportResult(
									linkedResource,
									method,
									responseCode,
									deeplink,
									callback);
						}
					});
		} else if (source == AttendanceSource.USER_EVENT) {
			controller.getApiClient().putUserEventAttendance(
					method,
					data,
					new PutRequestCallBack<UserEvent>() {
						@Override
						protected void requestResult(
								@Nullable UserEvent linkedResource,
								int responseCode,
								String deeplink) {
							reportResult(
									linkedResource,
									method,
									responseCode,
									deeplink,
									callback);
						}
					});
		} else {
			controller.getApiClient().putEventAttendance(
					method,
					data,
					new PutRequestCallBack<Event>() {
						@Override
						protected void requestResult(
								@Nullable Event linkedResource,
								int responseCode,
								String deeplink) {
							reportResult(
									linkedResource,
									method,
									responseCode,
									deeplink,
									callback);
						}
					});
		}
	}

	/**
	 * Blocking call for deeplink results: waits until the attendance request has been handled.
	 */
	public void checkInSync(
			@NonNull final AttendanceSource source, @Nullable final String data) {

		// The request is started inside a task that runs under the controller's progress display,
		// and the task then blocks on a private lock.
		controller.runWithProgress(
				new AppController.ProgressTaskBuilder()
						.setTask(
								new Runnable() {

									@Override
									public void run() {
										// A new lock for each call, so two synchronous check-ins
										// do not wake each other.
										final Object lock = new Object();

										requestFromSource(
												source,
												data,
												new Callback<AttendanceResult>() {
													@Override
													public void result(
															@NonNull
																	AttendanceResult result) {
														// Any result wakes the waiting task, so for a popup
														// the task returns on RESULT_PROMPT_DISPLAYED, not
														// when the user closes the popup.
														synchronized (lock) {
															lock.notifyAll();
														}
													}
												});

										synchronized (lock) {
											CoreUtils
													.waitForever(
															lock);
										}
									}
								}));
	}

	/**
	 * Attendance for any related attendance data e.g. attendance link, service provider id, etc.
	 */
	public void checkIn(
			@NonNull String input, @NonNull final Callback<AttendanceResult> callback) {
		// Branch order matters: a parsable campus link wins, then the sp$, oe$ and ea$ markers are
		// tested in that order, so input holding both sp$ and oe$ goes to the service provider.
		CampusLink link = CampusLink.parseCampusLink(input);
		final AttendanceMethod method = AttendanceMethod.QR_USER;

		if (link != null) {
			// The campus link branch of reportResult ignores the fixed code 200 and the raw input.
			reportResult(link, method, 200, input, callback);
		} else if (input.contains("sp$")) {
			// Pattern.quote makes the dollar sign literal, and only the text after the last marker
			// is sent, e.g. "xsp$1sp$42" splits into "x", "1", "42" and "42" is sent.
			String[] parts = input.split(Pattern.quote("sp$"));
			// Input that is only the marker, such as "sp$", splits into no parts because split
			// drops trailing empty strings, so the method returns without calling the callback.
			if (parts.length < 1) {
				return;
			}

			String scannedData = parts[parts.length - 1];
			controller.getApiClient().putCampusServiceProviderAttendance(
					method,
					scannedData,
					new PutRequestCallBack<CampusServiceProviderScan>() {
						@Override
						protected void requestResult(
								@Nullable CampusServiceProviderScan linkedResource,
								int responseCode,
								String deeplink) {
							reportResult(
									linkedResource,
									method,
									responseCode,
									deeplink,
									callback);
						}
					});
		} else if (input.contains("oe$")) {
			String[] parts = input.split(Pattern.quote("oe$"));
			if (parts.length < 1) {
				return;
			}

			String scannedData = parts[parts.length - 1];
			controller.getApiClient().putUserEventAttendance(
					method,
					scannedData,
					new PutRequestCallBack<UserEvent>() {
						@Override
						protected void requestResult(
								@Nullable UserEvent linkedResource,
								int responseCode,
								String deeplink) {
							reportResult(
									linkedResource,
									method,
									responseCode,
									deeplink,
									callback);
						}
					});
		} else {
			// Without the ea$ marker, the whole input is sent unchanged as the event payload.
			if (input.contains("ea$")) {
				String[] parts = input.split(Pattern.quote("ea$"));
				if (parts.length < 1) {
					return;
				}

				input = parts[parts.length - 1];
			}

			controller.getApiClient().putEventAttendance(
					method,
					input,
					new PutRequestCallBack<Event>() {
						@Override
						protected void requestResult(
								@Nullable Event linkedResource,
								int responseCode,
								String deeplink) {
							reportResult(
									linkedResource,
									method,
									responseCode,
									deeplink,
									callback);
						}
					});
		}
	}
}
