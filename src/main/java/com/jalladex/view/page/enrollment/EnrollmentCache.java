/*
 * Keeps one shared enrollment cache that starts middleware requests lazily and holds on to their
 * Futures, so later callers reuse a request already in flight or finished instead of sending it
 * again. setConfig supplies the server URL. The getters block on Future.get() and fall back to an
 * empty list, empty string or null when nothing was started or the call threw. The fetch methods
 * instead pass the Future to EnrollBasePage.FutureResultTask on ThreadPool's executor, which
 * delivers the result to a callback. The instance also carries UI state shared between enrollment
 * pages, such as the current term and the pending, selected and swap classes.
 */
package com.jalladex.view.page.enrollment;

import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.MWAPIEnrollment;
import com.jalladex.middlewareapi.ThreadPool;
import com.jalladex.middlewareapi.resource.AcadCareers;
import com.jalladex.middlewareapi.resource.Campuses;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.middlewareapi.resource.Institutions;
import com.jalladex.middlewareapi.resource.Terms;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationConfigData;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

class EnrollmentCache {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile EnrollmentCache instance;

	ArrayAdapter<Terms> termsAdapter;
	JSONObject queryParams;

	/**
	 * Only getInstitutionName reads this field; the other requests read config.url directly. It
	 * keeps its previous value when a new config has no url.
	 */
	String baseUrl;
	IntegrationConfigData config;
	Terms currentTerm;
	EnrollmentClass pendingClass;
	EnrollmentClass selectedClass;
	EnrollmentClass swapClass;
	/**
	 * Set by invalidateEnrollments and never cleared in this class.
	 */
	boolean cacheInvalidated;

	private Future<Institutions> institutionFuture;
	private Future<List<Terms>> enrollTermsFuture;
	private Future<List<Terms>> allTermsFuture;
	/**
	 * Keyed by institution. A Future that failed stays in the map, so later lookups hit the same
	 * failure instead of retrying.
	 */
	private Map<String, Future<List<AcadCareers>>> acadCareersFutures;
	/**
	 * Keyed by term number; invalidateEnrollments removes a term so the next
	 * fetchCurrentEnrollments requests it again.
	 */
	private Map<String, Future<List<EnrollmentClass>>> currentEnrollmentFutures;
	private Future<List<Campuses>> campusesFuture;

	private EnrollmentCache() {
		// preventing instantiation
	}

	/**
	 * Blocks on the campus request and keeps the first campus for each description. For example,
	 * two campuses described "Main" map to the earlier one. Campuses with an empty description are
	 * skipped.
	 */
	@NonNull
	static Map<String, Campuses> getCampusMap(){
		final EnrollmentCache instance = getInstance();
		final List<Campuses> campuses = instance.getCampuses();
		if(campuses == null){
			return new HashMap<>();
		}
		final Map<String,Campuses> map =new HashMap<>();
		for(Campuses c:campuses){
			String str = c.CampusDescr;
			if(CoreUtils.isEmpty(str)){
				continue;
			}
			if(!map.containsKey(str)) {
				map.put(str, c);
			}
		}
		return map;
	}

	/**
	 * Never starts a request: a term returns an empty list until fetchCurrentEnrollments has
	 * stored a Future for it, and otherwise blocks until that request completes.
	 */
	@NonNull
	private List<EnrollmentClass> getClassesForTerm(@NonNull String term) {
		if(currentEnrollmentFutures == null){
			return new ArrayList<>();
		}
		if(currentEnrollmentFutures.get(term) == null){
			return new ArrayList<>();
		}
		try {
			List<EnrollmentClass> classes = currentEnrollmentFutures.get(term).get();
			return classes != null? classes: new ArrayList<EnrollmentClass>();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * The lock is taken only while the instance is null, so later calls read the field without
	 * synchronizing.
	 */
	@NonNull
	static EnrollmentCache getInstance() {
		if (instance == null) {
			synchronized (EnrollmentCache.class) {
				if (instance == null) {
					instance = new EnrollmentCache();
				}
			}
		}
		return instance;
	}

	/**
	 * config is stored even when it is null, which makes the config-guarded getters return null
	 * until a valid config is set.
	 */
	static void setConfig(@Nullable IntegrationConfigData config){
		EnrollmentCache instance = getInstance();
		instance.config = config;
		if(config !=null ){
			String str = config.url;
			if(str != null) {
				instance.baseUrl = str;
			}
		}
	}
	/**
	 * Starts the request on the first call for an institution, then blocks on it. Returns null
	 * when there is no URL or the request threw.
	 */
	@Nullable
	List<AcadCareers> getAcadCareers(@NonNull String institution){
		if(acadCareersFutures == null){
			acadCareersFutures = new HashMap<>();
		}
		if(acadCareersFutures.get(institution) == null){
			String baseUrl = config == null ? null : config.url;
			if(baseUrl == null) return null;
			final Future<List<AcadCareers>> future = MWAPIEnrollment.callAcadCareers(baseUrl, institution);
			acadCareersFutures.put(institution, future);
		}
		try {
			return acadCareersFutures.get(institution).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Needs two sequential blocking calls, because getInstitutionName is resolved first. The
	 * cached Future is not tied to that name, so later calls reuse it unchanged.
	 */
	@Nullable
	List<Campuses> getCampuses() {
		if(campusesFuture == null){
			String ame = getInstitutionName();
			String baseUrl = config == null ? null : config.url;
			if(baseUrl == null) return null;
			campusesFuture = MWAPIEnrollment.callCampusList(baseUrl,ame);
		}
		try {
			return campusesFuture.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@NonNull
	List<EnrollmentClass> getCurrentTermClasses() {
		if (currentTerm == null) {
			return new ArrayList<>();
		}
		return getClasses(currentTerm);
	}

	@NonNull
	List<EnrollmentClass> getClasses(@Nullable Terms items) {
		if (items == null) {
			return new ArrayList<>();
		}

		return getClassesForTerm(items.TermNo);
	}

	/**
	 * Uses the baseUrl field rather than config.url and caches the Future even when it fails, so a
	 * failure keeps returning "".
	 */
	@NonNull
	String getInstitutionName() {
		if(institutionFuture == null){
			institutionFuture = MWAPIEnrollment.callInstitutionDetails(baseUrl);
		}
		try {
			Institutions instit = institutionFuture.get();
			if(instit != null ){
				return instit.institution;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only returns data after fetchTerms was called with requestedFromEnrollment false; it never
	 * starts the request itself.
	 */
	@NonNull
	List<Terms> getAllTerms() {
		if (allTermsFuture == null ) {
			return new ArrayList<>();
		} else {
			try {
				List<Terms> terms = allTermsFuture.get();
				return terms == null ? new ArrayList<Terms>() : terms;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new ArrayList<>();
		}
	}

	/**
	 * Reads config.url without a null check, so setConfig must have supplied a config first. The
	 * null callback discards the result; the call only warms the cache that getAcadCareers reads
	 * later.
	 */
	void fetchAcadCareers(@NonNull String institution){
		if(acadCareersFutures == null){
			acadCareersFutures = new HashMap<>();
		}
		Future<List<AcadCareers>> future = acadCareersFutures.get(institution);
		if(future == null) {
			String baseUrl = config.url;
			if(baseUrl == null) return;
			future = MWAPIEnrollment.callAcadCareers(baseUrl, institution);
			acadCareersFutures.put(institution, future);
		}
		new EnrollBasePage.FutureResultTask<>(future, null).executeOnExecutor(
				ThreadPool.getExecutor());
	}


	void fetchClassDetail(@NonNull EnrollmentClass enrollment, @Nullable RequestCallback<List<EnrollmentClass>> callback) {
		fetchClassesDetail(enrollment, null, callback);
	}

	/**
	 * Not cached: each call sends a new request. classNo falls back to the enrollment's own class
	 * number.
	 */
	void fetchClassesDetail(@NonNull EnrollmentClass enrollment, @Nullable String classNo, @Nullable RequestCallback<List<EnrollmentClass>> callback){
		String baseUrl = config.url;
		if(baseUrl == null) {
			if (callback != null) {
				callback.onResult(null);
			}
			return;
		}
		if(classNo ==null){
			classNo = enrollment.classNo;
		}
		final Future<List<EnrollmentClass>> future = MWAPIEnrollment.callClassesDetail(baseUrl,enrollment.institution,enrollment.termNo, classNo,enrollment.acadCareer);
		new EnrollBasePage.FutureResultTask<>(future, callback).executeOnExecutor(
				ThreadPool.getExecutor());
	}

	/**
	 * Reuses the term's cached Future when present. When there is no URL, the callback gets null
	 * and nothing is cached.
	 */
	void fetchCurrentEnrollments(@NonNull String term, @Nullable RequestCallback<List<EnrollmentClass>> callback) {
		if (currentEnrollmentFutures == null) {
			currentEnrollmentFutures = new HashMap<>();
		}
		Future<List<EnrollmentClass>> future = currentEnrollmentFutures.get(term);
		if (future == null) {
			String baseUrl = config.url;
			if(baseUrl == null) {
				if(callback !=null){
					callback.onResult(null);
				}
				return;
			}
			future = MWAPIEnrollment.callCurrentEnrollments(baseUrl,term);
			currentEnrollmentFutures.put(term, future);
		}
		new EnrollBasePage.FutureResultTask<>(future, callback).executeOnExecutor(
				ThreadPool.getExecutor());
	}

	/**
	 * Not cached, so the cart is fetched again on every call.
	 */
	void fetchShoppingCart(@NonNull String term, @Nullable RequestCallback<List<EnrollmentClass>> callback) {
		String baseUrl = config.url;
		if(baseUrl == null) {
			if(callback !=null){
				callback.onResult(null);
			}
			return;
		}
		final Future<List<EnrollmentClass>> future = MWAPIEnrollment.callShoppingCartList(baseUrl,term);
		new EnrollBasePage.FutureResultTask<>(future, callback).executeOnExecutor(
				ThreadPool.getExecutor());
	}

	/**
	 * true selects the terms open for enrollment, false selects all terms; each list is requested
	 * once and then replayed to later callbacks.
	 */
	void fetchTerms(@Nullable RequestCallback<List<Terms>> callback, boolean requestedFromEnrollment) {
		// enrollment terms and all terms are cached in separate futures
		if(requestedFromEnrollment) {
			if (enrollTermsFuture == null) {
				String baseUrl = config.url;
				if(baseUrl == null) {
					if(callback !=null){
						callback.onResult(null);
					}
					return;
				}
				enrollTermsFuture = MWAPIEnrollment.callTerms(baseUrl,true);
			}
			new EnrollBasePage.FutureResultTask<>(enrollTermsFuture, callback).executeOnExecutor(
					ThreadPool.getExecutor());
		}else{
			if(allTermsFuture == null){
				String baseUrl = config.url;
				if(baseUrl == null) {
					if(callback !=null){
						callback.onResult(null);
					}
					return;
				}
				allTermsFuture = MWAPIEnrollment.callTerms(baseUrl, false);
			}
			new EnrollBasePage.FutureResultTask<>(allTermsFuture, callback).executeOnExecutor(
					ThreadPool.getExecutor());
		}

	}

	/**
	 * Drops only the static reference, so the next getInstance builds a fresh cache with no
	 * Futures. Callers that still hold the old instance keep using it.
	 */
	void reset() {
		instance = null;
	}

	void removeCurrentTermCache(){
		if(currentTerm == null ){
			return;
		}
		invalidateEnrollments(currentTerm.TermNo);
	}

	/**
	 * Does nothing when no enrollments were ever fetched, in which case cacheInvalidated stays
	 * unchanged.
	 */
	void invalidateEnrollments(@NonNull String term) {
		if (currentEnrollmentFutures == null) {
			return;
		}
		currentEnrollmentFutures.remove(term);
		cacheInvalidated = true;
	}

}
