/*
 * Handles the result of a user update request: it forwards the user to the waiting callback and,
 * when the user is non-null, saves the outer callback's school, personas and this configuration to
 * the school store, then opens the outer callback's attendance link.
 */
package app.chat;

import androidx.annotation.Nullable;

import app.school.SchoolStore;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

class ConfigUpdateCallback extends PutRequestCallBack<User> {
    final CampusConfigCallback outer;
    final AppConfiguration configuration;

    ConfigUpdateCallback(CampusConfigCallback outer, AppConfiguration config) {
        super();
        this.outer = outer;
        this.configuration = config;
    }

    @Override
    protected void requestResult(@Nullable User user) {
        // The waiting callback is told before the null check, so it also hears about failed
        // updates, while the store and router steps run only on success.
        outer.callback.result(user);
        if (user == null) {
            return;
        }
        final SchoolStore store = outer.router.controller.getModel().getSchoolStore();
        store.setSchoolAndPersonas(outer.school, outer.personas);
        store.setAppConfiguration(configuration);
        outer.router.handleAttendanceLink(outer.link);
    }
}
