/*
 * Checks how DeepLinkRouter treats two links in a signed-out app run against the local server. A
 * link with no path shows nothing, while an attendance link opens a dialog asking the user to sign
 * in. The router is built directly on the activity's controller and its model.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    private StubServer server;
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Each is null when the test failed before creating it. The activity goes through pause,
        // stop and destroy before the server stops.
        if (app != null)
            app.pause().stop().destroy();
        if (server != null)
            server.stop();
    }

    @Test
    public void anAttendanceLinkAsksASignedOutUserToSignInAndALinkWithoutPathIsIgnored() throws Exception {
        server = AppRunner.startServer();
        app = AppRunner.startApp(null);
        AppController controller = app.get().getActivityHost();
        DeepLinkRouter router = new DeepLinkRouter(controller, controller.getModel());

        router.handleLink("fortlewis://app");
        AppRunner.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        router.handleLink("fortlewis://app/attendance?code=42");
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message view must show the login-required title string, which the test
        // looks up from the app's resources.
        assertEquals(app.get().getString(R.string.deeplink_attendance_login_required_dialog_title),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
