/*
 * Persona page that SwitchCampusTask opens for the target campus. Its updatePersona override sends
 * the chosen id, together with the task's school, persona list and link, to
 * DeepLinkRouter.selectPersona. selectPersona hands the page's result callback on to
 * CampusConfigCallback.
 */
package app.chat;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.subpages.SchoolPersonaPage;

import java.util.List;

class PersonaPicker extends SchoolPersonaPage {
    final SwitchCampusTask task;

    PersonaPicker(SwitchCampusTask runnable, MainView mainView, SchoolPersona persona, List personas) {
        super(mainView, persona, personas);
        this.task = runnable;
    }

    @Override
    protected void updatePersona(int id, @NonNull ResultCallback<User> cb) {
        task.router.selectPersona(task.school, task.personas, id, task.link, cb);
    }
}
