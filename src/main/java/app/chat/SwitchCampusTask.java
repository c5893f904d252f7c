/*
 * Runs from the Yes button of the campus-switch dialog built in DeepLinkRouter. It opens a
 * PersonaPicker on the main view with a null persona and the target campus's personas. The picker
 * later reads the router, school, personas and link back from this task.
 */
package app.chat;

import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.MainView;

import java.util.List;

class SwitchCampusTask implements Runnable {
    final DeepLinkRouter router;
    final MainView mainView;
    final List personas;
    final School school;
    final String link;

    SwitchCampusTask(DeepLinkRouter router, MainView mainView, List personas, School school, String link) {
        this.router = router;
        this.mainView = mainView;
        this.personas = personas;
        this.school = school;
        this.link = link;
    }

    @Override
    public void run() {
        mainView.openPage(new PersonaPicker(this, mainView, null, personas));
    }
}
