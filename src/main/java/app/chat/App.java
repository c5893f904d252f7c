package app.chat;

import android.content.Context;

import androidx.annotation.NonNull;

import app.school.DataModel;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.SessionManager;

/** Static entry to the running background service's parts, for the controllers that live beside a page. */
public final class App {

	/**
	 * Set by each AppController constructor and null until the first one runs, so the getters
	 * below work only after that.
	 */
	private static REService service;

	private App() {
	}

	static void setService(@NonNull REService runningService) {
		service = runningService;
	}

	@NonNull
	public static Context getContext() {
		return service;
	}

	@NonNull
	public static SessionManager getSessionManager() {
		return service.getSessionManager();
	}

	@NonNull
	public static DataModel getDataModel() {
		return service.getDataStore();
	}
}
