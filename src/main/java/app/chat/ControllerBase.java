/*
 * Shared base for controller components: keeps the AppController and DataModel and offers a close
 * hook that does nothing by default.
 */
package app.chat;

import app.school.DataModel;

abstract class ControllerBase {
	final AppController controller;
	final DataModel dataHolder;
	
	ControllerBase(AppController controller, DataModel dataHolder) {
		this.controller = controller;
		this.dataHolder = dataHolder;
	}
	
	void close(boolean updateHelpPageOnNextStart) {
		//By default nothing to close.
	}
}
