/*
 * Loads the school picked from the stored client, then that school's personas, and hands the pair
 * to callers as a triple of group id, school and persona list. refresh reads the current client
 * and starts a load unless one is already running. loadSchool picks the group and school and
 * issues the school request, whose callback chains into the persona request, and every path ends
 * in deliverResult. The fields loading, cachedClient and pendingCallback are guarded by the lock
 * on SchoolLoader.class, so all instances share that one lock. fetchSchoolPersonas returns the
 * last delivered result, or starts or waits for a load when none is held.
 */
package com.jalladex.view.welcome;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullTriple;
import com.jalladex.view.campus.base.PageHost;

import java.util.List;

public class SchoolLoader {
	
	final AppController controller;
	
	@NonNull private final PageHost view;

	/**
	 * Read once here, so a later change to the sandbox setting affects the group choice only in a
	 * newly built loader.
	 */
	private final boolean sandboxMode;
		
	/**
	 * Set to true while a request is being made on a worker thread.
	 */
	private boolean loading;

	/**
	 * When a fetch is in progress and new inputs arrive, the inputs are stored
	 * here and served when the current fetch completes.
	 */
	@Nullable private Client cachedClient;
	
	/**
	 * Last delivered result; it is null until a load finishes, or when that load failed. Every
	 * fetchSchoolPersonas call reuses it until loadIfIdle starts a new load and clears it.
	 */
	@Nullable private NonNullTriple<Integer, School, List<SchoolPersona>> pendingCallback;
	
	public SchoolLoader(@NonNull AppController controller, @NonNull PageHost view) {
		
		this.cachedClient    = null;
		this.pendingCallback = null;
		
		this.loading = false;
		
		this.controller = controller;
		this.view       = view;
		
		this.sandboxMode = controller.getSettings().hasSandboxClient();
		
		view.addModelListener(new EmptyFeedListener() {
			
			@Override
			public void onSchoolChanged() {
				
				refresh();
			}
		});
		
		// Building the loader already starts a load when a client is stored, and each later school
		// change starts another.
		refresh();
	}
	
	/**
	 * Ends every load: on success with the triple, on failure with null. If no newer client
	 * arrived, it stores the result, clears loading and wakes threads waiting on the class lock.
	 * Otherwise the result is dropped and the newer client is loaded at once.
	 */
	final void deliverResult(@Nullable NonNullTriple<Integer, School, List<SchoolPersona>> result) {
		
		Client nextClient;
		
		synchronized (SchoolLoader.class) {
			
			nextClient = cachedClient;
			
			if (nextClient == null) {
				
				loading = false;
				
				pendingCallback = result;
				
				SchoolLoader.class.notifyAll();
				
				return;
				
			} else {
				
				// Several refreshes during one load collapse into a single reload with the last
				// client given.
				cachedClient    = null;
				pendingCallback = null;
				// stay loading = true – we start the next fetch immediately
			}
		}
		
		// loadSchool may call deliverResult again synchronously when no group or school can be
		// picked.
		loadSchool(nextClient);
	}
	
	/**
	 * Picks the only school of the list, or the one matching the selected school id;
	 * null otherwise.
	 */
	@Nullable private Integer selectedSchoolId = null;
	
	/**
	 * With two schools of ids 5 and 9 and a selected id of 9, school 9 is returned; with no
	 * selected id, the result is null. A single school is returned whatever the selected id.
	 */
	@Nullable private SimpleSchool pickSchool(@NonNull List<SimpleSchool> schools) {
		
		final Integer savedId = this.selectedSchoolId;
		
		if (schools.isEmpty()) {
			
			return null;
		}
		
		if (schools.size() == 1) {
			
			return schools.get(0);
		}
		
		if (savedId == null) {
			
			return null;
		}
		
		for (SimpleSchool s : schools) {
			
			if (s.id == savedId) {
				
				return s;
			}
		}
		
		return null;
	}

	/**
	 * Receives the fetched school and, on success, chains into
	 * {@link SchoolPersonasCallback} to fetch the school personas.
	 */
	class SchoolFetchCallback extends GetRequestCallBack<School> {

		final SimpleSchool  listedSchool;
		final SchoolGroup group;

		SchoolFetchCallback(SimpleSchool listed, SchoolGroup group) {
			this.listedSchool = listed;
			this.group   = group;
		}

		@Override
		protected void requestResult(@Nullable School school) {

			// A failed school request ends the load with null, so the persona request is never
			// made.
			if (school == null) {

				deliverResult(null);
				return;
			}
			// Fetch the persona list
			controller.getApiClient().getAllSchoolPersonas(listedSchool.id, new SchoolPersonasCallback(this, school));
		}

		/**
		 * {@code SchoolPersonasCallback} fetches school personas and hands the result
		 * back to the loader via {@link SchoolLoader#deliverResult}.
		 */
		class SchoolPersonasCallback extends GetRequestCallBack<ResourcesListResource<SchoolPersona>> {

			final SchoolFetchCallback fetch;
			final School   school;

			SchoolPersonasCallback(SchoolFetchCallback fetch, School school) {
				this.fetch    = fetch;
				this.school   = school;
			}

			@Override
			protected void requestResult(@Nullable ResourcesListResource<SchoolPersona> result) {
				if (result == null) {

					deliverResult(null);
					return;
				}
				// The group id is that of the group the school was picked from.
				deliverResult(
						new NonNullTriple<>(fetch.group.id, school, result.resourcesList));
			}
		}
	}

	public void setSelectedSchoolId(@Nullable Integer id) {
		
		this.selectedSchoolId = id;
		
		// The new id takes effect only through a new load; if one is running, the client is queued
		// in cachedClient and the running result is dropped.
		refresh();
	}

	private void refresh() {

		Client client = controller.getModel().getSchoolStore().getClient();
		
		loadIfIdle(client);
	}

	private void loadIfIdle(@Nullable Client client) {
		
		// With no stored client nothing starts, and a result from an earlier load stays as it is.
		if (client == null) { return; }
		
		synchronized (SchoolLoader.class) {
		
			if (loading) {
			
				cachedClient = client;
				
				return;
			}
			
			loading = true;
			
			// Clearing the old result makes fetchSchoolPersonas wait for this load instead of
			// returning stale data.
			pendingCallback = null;
		}
		
		loadSchool(client);
	}
	
	private void loadSchool(@NonNull Client client) {
		
		SchoolGroup group;
		
		if (sandboxMode) {
			
			group = client.getFirstSandboxSchoolGroup();
		
		} else {
			
			group = client.getFirstProdSchoolGroup();
		}
		
		if (group == null) {
			
			deliverResult(null);
			return;
		}
		
		SimpleSchool listedSchool = pickSchool(group.schools);
		
		if (listedSchool == null) {
			
			deliverResult(null);
			return;
		}
		
		// Fetch the full school
		controller.getApiClient().getSchool(listedSchool.id, new SchoolFetchCallback(listedSchool, group));
	}
	
	/**
	 * Runs as a background task. A held result is returned at once. If a load is running, the wait
	 * view is shown and the thread waits on the class lock that deliverResult notifies. If idle,
	 * it starts a load with the current client. The callback always runs on the UI thread after
	 * the wait view is hidden; it gets null when no client is stored or the load failed.
	 */
	public void fetchSchoolPersonas(@NonNull final ResultCallback<NonNullTriple<Integer, School, List<SchoolPersona>>> callback) {
		
		controller.runInBackground(new Runnable() {
			
			@Override
			public void run() {
				
				NonNullTriple<Integer, School, List<SchoolPersona>> result;
				
				synchronized (SchoolLoader.class) {
					
					result = pendingCallback;
					
					if (result == null) {
						
						if (loading) {
							
							view.setWaitViewVisible(true);
							
							CoreUtils.waitForever(SchoolLoader.class);
							
						} else {
							
							Client client = controller.getModel().getSchoolStore().getClient();
							
							if (client != null) {
								
								loading = true;
								loadSchool(client);
								
								// loadSchool may already have called deliverResult and cleared
								// loading on the no-group or no-school paths, so waiting is
								// skipped when the result is already in.
								if (loading) {
									
									view.setWaitViewVisible(true);
									
									CoreUtils.waitForever(SchoolLoader.class);
								}
							}
						}
						
						result = pendingCallback;
					}
				}
				
				final NonNullTriple<Integer, School, List<SchoolPersona>> finalResult = result;
				
				controller.getMainActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						view.setWaitViewVisible(false);
						
						callback.result(finalResult);
					}
				});
			}
		});
	}
}
