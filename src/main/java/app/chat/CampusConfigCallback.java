/*
 * Receives the app configuration that selectPersona requested for the chosen campus and persona. A
 * null configuration ends the chain with null. Otherwise it calls putUserSchoolId with the school
 * id and persona id, passing itself and the configuration to a ConfigUpdateCallback that carries
 * the chain on.
 */
package app.chat;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

import java.util.List;

class CampusConfigCallback extends GetRequestCallBack<AppConfiguration> {
    final DeepLinkRouter router;
    final ResultCallback callback;
    final School school;
    final int personaId;
    final List personas;
    final String link;

    CampusConfigCallback(DeepLinkRouter router, ResultCallback callback, School school, int personaId, List personas, String link) {
        super();
        this.router = router;
        this.callback = callback;
        this.school = school;
        this.personaId = personaId;
        this.personas = personas;
        this.link = link;
    }

    @Override
    protected void requestResult(@Nullable AppConfiguration configuration) {
        // No update request is sent in this case, so the waiting callback gets null.
        if (configuration == null) {
            callback.result(null);
            return;
        }
       router.controller.getApiClient().putUserSchoolId(school.id, personaId, new ConfigUpdateCallback(this,configuration));
    }
}
