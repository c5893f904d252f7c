/*
 * Turns a deep link into a path, requires a signed-in user, then runs resolveCampusSwitch under a
 * loading progress task. That method waits on several API calls in turn. It either opens the
 * resolved campus link or, when the server answers with another school's id, fetches that school
 * and its personas and offers a campus switch. Confirming runs SwitchCampusTask, whose
 * PersonaPicker calls back into selectPersona. selectPersona requests the campus app configuration
 * and hands the outcome to CampusConfigCallback.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.link.LinkOpener;
import app.school.DataModel;
import app.ui.ViewUtils;

import java.util.List;

public class DeepLinkRouter extends ControllerBase {

    DeepLinkRouter(AppController controller, DataModel dataHolder) {
        super(controller, dataHolder);
    }

    /* Public entry: routes a deep link URL by the part after its host */
    public void handleLink(@Nullable String url) {
        final String path = extractPath(url);
        // extractPath returns null for an empty link, a link with no "://", or one with no '?' or
        // '/' after the host, so such links are dropped with no message.
        if (CoreUtils.isEmpty(path)) return;
        handleAttendanceLink(path);
    }

    /* Requires a signed-in user, then resolves the link in the background. */
    final void handleAttendanceLink(@NonNull final String link) {
        // With no current user the link is not stored here, so nothing is retried after sign-in.
        if (controller.getSessionManager().getCurrentUser() == null) {
            ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                    .setMessageRes(R.string.deeplink_attendance_login_required_dialog_title)
                    .setRichMessageRes(R.string.deeplink_attendance_login_required_dialog_message)
                    .setOkTextRes(R.string.ok));
            return;
        }
        controller.runWithProgress(new AppController.ProgressTaskBuilder()
                .setMessageRes(R.string.loading)
                .setTask(new Runnable() {
                    @Override
                    public void run() {
                        resolveCampusSwitch(link);
                    }
                }));
    }

    /* Resolves the link to a campus link. A 404 whose body is a school id
       offers to switch to that campus; other failures show the HTTP error. */
    private void resolveCampusSwitch(@NonNull String link) {
        MainView mainView = controller.getMainView();

        // Each request below uses the same pattern: start it with a fresh callback, then block on
        // waitAndGetResult until the response arrives.
        GetRequestCallBack resolveCb = new GetRequestCallBack<CampusLink>();
        controller.getApiClient().getCampusLinkFromDeepLink(null, link, resolveCb);
        SLMAPIRequestResult result = resolveCb.waitAndGetResult();
        CampusLink campusLink = (CampusLink) SLMAPIRequestResult.getResource(result);

        // A successfully resolved link is opened directly, with no campus switch.
        if (campusLink != null) {
            LinkOpener.openLink(mainView, campusLink);
            return;
        }

        Integer code = SLMAPIRequestResult.getHttpResponseCode(result);
        String body = SLMAPIRequestResult.getHttpResponseBody(result);
        Integer targetSchoolId = null;
        // Only a 404 is read as a link for another campus, and its body must be exactly a decimal
        // integer. A body of "42" gives school 42. "42\n" or a null body throws during parsing,
        // the error is swallowed and the id stays null.
        if (code != null && code == 404) {
            try {
                targetSchoolId = Integer.parseInt(body);
            } catch (Throwable ignored) {
            }
        }

        // Reached for any other code, a null code, or an unparsable 404 body; showHttpErrorMessage
        // receives the code as is, which may be null.
        if (targetSchoolId == null) {
            controller.showHttpErrorMessage(code);
            return;
        }

        // The school's name fills the dialog text and its id drives the persona request.
        GetRequestCallBack schoolCb = new GetRequestCallBack<School>();
        controller.getApiClient().getSchool(targetSchoolId, schoolCb);
        SLMAPIRequestResult schoolResult = schoolCb.waitAndGetResult();
        School school = (School) SLMAPIRequestResult.getResource(schoolResult);
        if (school == null) {
            controller.showHttpErrorMessage(SLMAPIRequestResult.getHttpResponseCode(schoolResult));
            return;
        }

        // Personas are fetched before the dialog so the picker page can list them as soon as the
        // user confirms.
        GetRequestCallBack personasCb = new GetRequestCallBack<ResourcesListResource<SchoolPersona>>();
        controller.getApiClient().getAllSchoolPersonas(school.id, personasCb);
        SLMAPIRequestResult personasResult = personasCb.waitAndGetResult();
        ResourcesListResource<SchoolPersona> personasResource =
                (ResourcesListResource<SchoolPersona>) SLMAPIRequestResult.getResource(personasResult);
        if (personasResource == null) {
            controller.showHttpErrorMessage(SLMAPIRequestResult.getHttpResponseCode(personasResult));
            return;
        }

        final List<SchoolPersona> personas = personasResource.resourcesList;

        // Only the Yes button carries SwitchCampusTask; this code attaches nothing to Cancel.
        ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                .setMessageRes(R.string.deeplink_attendance_switch_campus_dialog_title)
                .setRichMessage(controller.getMainActivity().getString(R.string.deeplink_attendance_switch_campus_dialog_message, school.name))
                .setCancelTextRes(R.string.cancel)
                .setOkTextRes(R.string.yes)
                .setOkRunnable(new SwitchCampusTask(this, mainView, personas, school, link)));
    }
    /**
     * The position argument holds the id chosen on the persona page. It is sent to
     * getAppConfiguration and also stored in CampusConfigCallback as the persona id for the later
     * school update.
     */
    final void selectPersona(@NonNull School campus, @NonNull List<SchoolPersona> personas, int position, @NonNull String link, @NonNull ResultCallback<User> callback) {
        controller.getApiClient().getAppConfiguration(campus.id, position, new CampusConfigCallback(this, callback, campus, position, personas, link));
    }

    /**
     * Array order does not matter, because extractPath keeps whichever delimiter appears earliest.
     */
    private static final String[] pathDelimiters = {"?", "/"};

    @Nullable
    private static String extractPath(@Nullable String link) {
        if (CoreUtils.isEmpty(link)) return null;
        int start = link.indexOf("://");
        if (start == -1) return null;
        start += 3;
        int best = -1;
        for (String delimiter : pathDelimiters) {
            int pos = link.indexOf(delimiter, start);
            if (pos != -1 && (best == -1 || pos < best)) best = pos;
        }
        if (best == -1) return null;
        return link.substring(best);
    }
}
