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
        outer.callback.result(user);
        if (user == null) {
            return;
        }
        final SchoolStore store1 = outer.router.controller.getModel().getThreads();
        store1.setSchoolAndPersonas(outer.school, outer.personas);
        final SchoolStore store2 = outer.router.controller.getModel().getThreads();
        store2.setAppConfiguration(configuration);
        outer.router.handleAttendanceLink(outer.link);
    }
}
