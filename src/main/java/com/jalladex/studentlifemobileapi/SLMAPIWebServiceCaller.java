/*
 * Sends blocking HTTP requests to the service through OkHttp and wraps each outcome in an
 * SLMAPIRequestResult. Each get, post, put and delete entry point hands its param set to a
 * per-verb helper. The helper starts from createBaseRequestBuilder (URL plus Authorization
 * header), adds the method and body, and passes the builder to buildAndExecuteHttpRequest. The
 * entry point compares the returned code with the param set's expected success code, and only on a
 * match does ResourceFactory parse the body. Code -1 means the call threw before the status was
 * read, and -2 means the expected code arrived but the body could not be turned into the resource.
 */
package com.jalladex.studentlifemobileapi;

import app.log.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.AbstractEditRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.AbstractDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.AbstractPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.AbstractPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractGetRequestParamSet;
import com.jalladex.utils.CoreUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance owns one OkHttpClient, and every request it sends goes through that client and its
 * connection pool.
 */
public class SLMAPIWebServiceCaller{
	/*
	 * NOTE: most methods in the class are protected: they are meant to be called from within this package.
	 */
	
	private static final String AUTHORIZATION_HEADER_NAME = "Authorization";
	/**
	 * All values of this header are joined into one string when headers are collected, so
	 * getPaginatedResourceList sees every pagination link even if the server sends several Link
	 * headers.
	 */
	private static final String PAGINATION_LINKS_HEADER_NAME = "Link";

	/**
	 * Supplies the service URL, app version and API key, read again on every request rather than
	 * copied here.
	 */
	private final SLMAPIBridgeProperties bridgeProperties;
    /**
     * Package-private so other classes in this package can reach the same client instance.
     */
    final OkHttpClient okHttpClient;
	
	protected SLMAPIWebServiceCaller(final SLMAPIBridgeProperties bridgeProperties){
		this.bridgeProperties = bridgeProperties;
		this.okHttpClient = new OkHttpClient();
	}

	
	//=================================================================================================================
	//=========================================      AUTHENTICATION      ==============================================
	//=====      authenticate, post session using previously obtained login or email/phone number and password     =====
	//=================================================================================================================
	protected SLMAPIRequestResult<Session> authenticate(final Integer schoolGroupId, final Integer schoolId, final String loginOrEmailOrPhoneNumber, final String password) {
		return authenticateRun(schoolGroupId, schoolId, loginOrEmailOrPhoneNumber, password);
	}
	private SLMAPIRequestResult<Session> authenticateRun(final Integer schoolGroupId, final Integer schoolId, final String loginOrEmailOrPhoneNumber, final String password) {
		// Only the version is added to the query string here, without the lang parameter that
		// buildQueryStringParams adds for the other calls.
		String initialQueryURL = bridgeProperties.getServiceURL()+ResourceFactory.getResourcePath(Session.class)+"?ver="+bridgeProperties.getAppVersion();
		
		JSONObject requestJSONObject = new JSONObject();
		try {
		    // At most one scope key is sent: a group id wins when both ids are given, and with
		    // neither the body is the empty object {}.
		    if(schoolGroupId != null) requestJSONObject.put("school_group_id", schoolGroupId);
		    else if(schoolId != null) requestJSONObject.put("school_id", schoolId);
		}catch(final Throwable t){
		    // A failure here is only printed, and the request still goes out with whatever the
		    // object holds.
		    t.printStackTrace();
		}

		final Request.Builder httpRequestBuilder = new Request.Builder().url(initialQueryURL);
		// The credentials travel in the header as the API key, login and password joined by colons
		// after the OToke prefix, not in the JSON body.
		httpRequestBuilder.header(AUTHORIZATION_HEADER_NAME, "OToke "+bridgeProperties.getAPIKey()+":"+loginOrEmailOrPhoneNumber+":"+password);
        httpRequestBuilder.post(AbstractEditRequestParamSet.getRequestBody(requestJSONObject.toString()));
		
		final SLMAPIHTTPRequestResponse httpResponse = buildAndExecuteHttpRequest(httpRequestBuilder);
		
		// Only 201 Created counts as success, so a 200 or any other code returns a null session
		// with the raw response left unchanged.
		if(httpResponse.responseCode == HttpURLConnection.HTTP_CREATED) {
			try {
				final Session session = new Session(httpResponse.responseBody);
				return new SLMAPIRequestResult<>(session, httpResponse, null);
			}catch (final Throwable t) {
				// -2 marks a 201 whose body Session could not parse; the URL, headers and body are
				// kept so the cause can be logged.
				return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), null);
			}
		}else {
			// No session id is attached because authentication has not produced one.
			return new SLMAPIRequestResult<>(null, httpResponse, null);
		}
	}

	//=================================================================================================================
	//=========================================      RESOURCE GET QUERIES      ========================================
	//=================================================================================================================
	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<R> getResource(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractGetRequestParamSet<T> requestedParam){
		// The caller's session id is copied into every result so it travels with the outcome.
		SLMAPIHTTPRequestResponse httpResponse = getGetQueryResponse(sessionIdOrNull, requestedParam);

		try{
			// The match is exact against the param set's own expected code; for example, if 200 is
			// expected, a 204 from the server is returned as a failure with a null resource.
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				return new SLMAPIRequestResult<>(ResourceFactory.createResourceFromJSON(resourceClass, httpResponse.responseBody), httpResponse, sessionIdOrNull);
			}else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);			
			}
		}catch(Throwable t) {
			t.printStackTrace();

			// Parse failures, including a class ResourceFactory cannot build, are reported as code
			// -2 while the real URL, headers and body stay available.
			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}

	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<ResourcesListResource<R>> getResourceList(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractGetRequestParamSet<T> requestedParam){
		SLMAPIHTTPRequestResponse httpResponse = getGetQueryResponse(sessionIdOrNull, requestedParam);

		try {
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				// The JSON body is parsed as a list of resourceClass items and wrapped, with no
				// pagination data.
				return new SLMAPIRequestResult<>(new ResourcesListResource<>(ResourceFactory.createResourcesListFromJSON(resourceClass, httpResponse.responseBody)), httpResponse, sessionIdOrNull);
			}else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
			}
		}catch(Throwable t) {
			t.printStackTrace();

			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}

	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<PaginatedResourcesListResource<R>> getPaginatedResourceList(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractGetRequestParamSet<T> requestedParam){
		SLMAPIHTTPRequestResponse httpResponse = getGetQueryResponse(sessionIdOrNull, requestedParam);

		try {
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				// The header map is case-insensitive, so any casing of Link matches; the value is
				// null when the server sends no such header.
				final String headerLink = httpResponse.responseHeadersMap.get(PAGINATION_LINKS_HEADER_NAME);
				return new SLMAPIRequestResult<>(new PaginatedResourcesListResource<>(ResourceFactory.createResourcesListFromJSON(resourceClass, httpResponse.responseBody), headerLink), httpResponse, sessionIdOrNull);
			} else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
			}
		} catch(Throwable t) {
			t.printStackTrace();

			// Same -2 convention as the single-resource getter; the Link header is dropped along
			// with the list.
			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}
	
	//=================================================================================================================
	//===================================================      DELETE QUERIES      ====================================
	//=================================================================================================================	
	@NonNull
	protected <T extends AbstractResource> SLMAPIRequestResult<T> deleteResource(final String sessionIdOrNull, final AbstractDeleteRequestParamSet<T> requestedParam){
		SLMAPIHTTPRequestResponse httpResponse = getDeleteQueryResponse(sessionIdOrNull, requestedParam);

		// The body is never parsed and the resource is always null, so callers judge success only
		// from the raw response code.
		return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
	}
	
	//=================================================================================================================
	//============================================      POST QUERIES      =============================================
	//=================================================================================================================
	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<R> postResource(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractPostRequestParamSet<T> requestedParam){		
		SLMAPIHTTPRequestResponse httpResponse = getPostQueryResponse(sessionIdOrNull, requestedParam);

		try {
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				// On the expected code the body is parsed into resourceClass, which may differ
				// from the type the param set posts.
				return new SLMAPIRequestResult<>(ResourceFactory.createResourceFromJSON(resourceClass, httpResponse.responseBody), httpResponse, sessionIdOrNull);
			}else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
			}
		}catch(Throwable t) {
			t.printStackTrace();

			// -2 means the expected code came back but the body did not parse into resourceClass.
			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}

	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<ResourcesListResource<R>> postResourceList(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractPostRequestParamSet<T> requestedParam){		
		SLMAPIHTTPRequestResponse httpResponse = getPostQueryResponse(sessionIdOrNull, requestedParam);

		try {
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				// The response body must be a JSON list here, even though a single param set was
				// posted.
				return new SLMAPIRequestResult<>(new ResourcesListResource<>(ResourceFactory.createResourcesListFromJSON(resourceClass, httpResponse.responseBody)), httpResponse, sessionIdOrNull);
			}else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
			}
		}catch(Throwable t) {
			t.printStackTrace();

			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}
	
	//======================================================================================================================
	//====================================================      PUT QUERIES      ===========================================
	//======================================================================================================================
	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<R> putResource(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractPutRequestParamSet<T> requestedParam){
		SLMAPIHTTPRequestResponse httpResponse = getPutQueryResponse(sessionIdOrNull, requestedParam);

		try {
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				// Same flow as postResource, with PUT as the verb.
				return new SLMAPIRequestResult<>(ResourceFactory.createResourceFromJSON(resourceClass, httpResponse.responseBody), httpResponse, sessionIdOrNull);
			}else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
			}
		}catch(Throwable t) {
			t.printStackTrace();
			
			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}

	@NonNull
	protected <T extends AbstractResource, R extends AbstractResource> SLMAPIRequestResult<ResourcesListResource<R>> putResourceList(final String sessionIdOrNull, final Class<R> resourceClass, final AbstractPutRequestParamSet<T> requestedParam){
		SLMAPIHTTPRequestResponse httpResponse = getPutQueryResponse(sessionIdOrNull, requestedParam);

		try {
			if(httpResponse.responseCode == requestedParam.getExpectedHttpResponseCodeForSuccess()) {
				// Parses a list reply to a PUT, wrapped without pagination data.
				return new SLMAPIRequestResult<>(new ResourcesListResource<>(ResourceFactory.createResourcesListFromJSON(resourceClass, httpResponse.responseBody)), httpResponse, sessionIdOrNull);
			}else {
				return new SLMAPIRequestResult<>(null, httpResponse, sessionIdOrNull);
			}
		}catch(Throwable t) {
			t.printStackTrace();
			
			// -2 again marks a parse failure after an expected status code.
			return new SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(httpResponse.initialQueryURL, -2, httpResponse.responseHeadersMap, httpResponse.responseBody), sessionIdOrNull);
		}
	}
	
	//======================================================================================================================
	//======================================      PRIVATE HELPER QUERIES METHODS       =====================================
	//======================================================================================================================	
	@NonNull
	private <T extends AbstractResource> SLMAPIHTTPRequestResponse getGetQueryResponse(@Nullable final String sessionIdOrNull, final AbstractGetRequestParamSet<T> requestedParam){
		// The URL and Authorization header come first; the verb and body are set after, so every
		// helper shares the same addressing and authentication rules.
		final Request.Builder httpRequestBuilder = createBaseRequestBuilder(sessionIdOrNull, requestedParam);
		// GET carries no body; its parameters are all in the URL built from the param set.
		httpRequestBuilder.get();

		return buildAndExecuteHttpRequest(httpRequestBuilder);
	}
	
	@NonNull
	private <T extends AbstractResource> SLMAPIHTTPRequestResponse getPostQueryResponse(@Nullable final String sessionIdOrNull, final AbstractPostRequestParamSet<T> requestedParam){
		final Request.Builder httpRequestBuilder = createBaseRequestBuilder(sessionIdOrNull, requestedParam);
        // The body comes entirely from the param set, which decides its content and media type.
        httpRequestBuilder.post(requestedParam.getRequestBody());

		return buildAndExecuteHttpRequest(httpRequestBuilder);
	}
	
	@NonNull
	private <T extends AbstractResource> SLMAPIHTTPRequestResponse getPutQueryResponse(@Nullable final String sessionIdOrNull, final AbstractPutRequestParamSet<T> requestedParam){
		final Request.Builder httpRequestBuilder = createBaseRequestBuilder(sessionIdOrNull, requestedParam);
        // PUT requires a body, which the param set supplies.
        httpRequestBuilder.put(requestedParam.getRequestBody());

		return buildAndExecuteHttpRequest(httpRequestBuilder);
	}
	
	@NonNull
	private <T extends AbstractResource> SLMAPIHTTPRequestResponse getDeleteQueryResponse(@Nullable final String sessionIdOrNull, final AbstractDeleteRequestParamSet<T> requestedParam){
		final Request.Builder httpRequestBuilder = createBaseRequestBuilder(sessionIdOrNull, requestedParam);
        // OkHttp's delete overload accepts a request body, so DELETE here can carry data from the
        // param set as well.
        httpRequestBuilder.delete(requestedParam.getRequestBody());

		return buildAndExecuteHttpRequest(httpRequestBuilder);
	}
	
	@NonNull
    private Request.Builder createBaseRequestBuilder(@Nullable final String sessionIdOrNull, final AbstractHTTPRequestParamSet<?> requestedParam){
        // The URL is built before the header so both depend only on the param set and the bridge
        // properties.
        final String fullServiceURL = buildQueryHttpUrl(requestedParam);
		final AbstractHTTPRequestParamSet.RequiredAuthenticationType authenticationType = requestedParam.getAuthenticationType();

        final Request.Builder httpRequestBuilder = new Request.Builder().url(fullServiceURL);
        // SESSION gives OSess plus the session id, and string concatenation turns a null id into
        // the text null. TOKEN gives OToke plus the API key, and any other type, including null,
        // gives an empty header value. Calling equals on the constants avoids a null pointer when
        // the type is null.
        httpRequestBuilder.header(AUTHORIZATION_HEADER_NAME, (AbstractHTTPRequestParamSet.RequiredAuthenticationType.SESSION.equals(authenticationType) ? sessionIdToAuthHeaderValue(sessionIdOrNull) : (AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN.equals(authenticationType) ? getTokenAuthHeaderValue(requestedParam) : "")));

		return httpRequestBuilder;
	}

	/**
	 * A full URL override wins and skips the base, path and query string entirely. Otherwise a
	 * web-service override replaces only the base. For example, base B, path /news, path params
	 * /12, version 3, language en and query params &page=2 give B/news/12?ver=3&lang=en&page=2.
	 */
	private String buildQueryHttpUrl(@NonNull final AbstractHTTPRequestParamSet<?> requestedParam) {
		String fullHttpURLOverride = requestedParam.getFullHttpURLOverride();
		if (fullHttpURLOverride == null) {
			String WSURLOverride = requestedParam.getWSURLOverride();
			String urlBase = WSURLOverride == null ? bridgeProperties.getServiceURL() : WSURLOverride;
			return urlBase + requestedParam.getResourcePath() + requestedParam.getPathParams() + buildQueryStringParams(requestedParam);
		} else {
			return fullHttpURLOverride;
		}
	}

	private <T extends AbstractResource> String buildQueryStringParams(final AbstractHTTPRequestParamSet<T> requestedParam){
		// The param set's own query string is appended right after lang, so it must begin with &
		// or be empty for the URL to stay well formed.
		return "?ver="+bridgeProperties.getAppVersion()+"&lang="+ CoreUtils.getDefaultLanguage()+requestedParam.getQueryStringParams();
	}

	private String getTokenAuthHeaderValue(@NonNull final AbstractHTTPRequestParamSet<?> requestedParam) {
		final String APIKeyOverride = requestedParam.getAPIKeyOverride();
		// An override that CoreUtils.isEmpty judges empty falls back to the bridge's API key.
		final String APIKeyToUse = CoreUtils.isEmpty(APIKeyOverride) ? bridgeProperties.getAPIKey() : APIKeyOverride;
		return "OToke "+APIKeyToUse;
	}
	private static String sessionIdToAuthHeaderValue(final String sessionId) {
		// Unlike the token form, this value carries no API key, only the session id.
		return "OSess "+sessionId;
	}
	
	//=================================================================================================================
	//============================================      PRIVATE RAW METHODS      ======================================
	//===========================================      OKHTTP INTERACTION     =========================================
	//=================================================================================================================
	private SLMAPIHTTPRequestResponse buildAndExecuteHttpRequest(final Request.Builder httpRequestBuilder){	
		final Request httpRequest = httpRequestBuilder.build();
		
		int responseCode = -1;
		String responseBody = null;
		Map<String, String> responseHeaders = null;

		try {
			// execute() runs synchronously on the calling thread, so callers must stay off the
			// Android main thread, where network access is refused.
			Call call = okHttpClient.newCall(httpRequest);
			Response response = call.execute();
			responseHeaders = getOKHttpResponseHeadersMap(response);
			// string() reads the whole body into memory and closes it, which releases the
			// connection.
			responseBody = response.body().string();
			// The code is read last, so a failure while reading headers or body leaves -1 even
			// though the server answered.
			responseCode = response.code();
		}catch (final Throwable t) {
			// Errors are logged, not thrown, so every caller always gets a response object and
			// checks its code instead of catching exceptions.
			Logger.write(Logger.Level.WS_API_CALLS, "SLMAPIHTTPRequestResponse.executeHttpQuery - Exception occurred in HTTP Query: "+t.getMessage(), true);
		}

		HttpUrl requestUrl = httpRequest.url();
		// The request URL is recorded even when the call fails, so the result and its log can show
		// which query was attempted.
		String strSafe = requestUrl == null ? "" : requestUrl.toString();
		return new SLMAPIHTTPRequestResponse(strSafe, responseCode, responseHeaders, responseBody);
	}
	@Nullable
	private Map<String, String> getOKHttpResponseHeadersMap(@Nullable final Response httpResponse) {
		if(httpResponse == null) return null;

		// Case-insensitive ordering lets lookups such as Link, link or LINK find the same entry.
		final Map<String, String> headersMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		try {
			final Headers httpHeaders = httpResponse.headers();
			if(httpHeaders == null) return null;
			for(String key : httpHeaders.names()) {
				// Link values are joined with a comma and space; for any other repeated header,
				// OkHttp's get keeps only the last value.
				headersMap.put(key, PAGINATION_LINKS_HEADER_NAME.equalsIgnoreCase(key) ? TextUtils.join(", ", httpHeaders.values(key)) : httpHeaders.get(key));
			}
		}catch(final Throwable t) {
			// On error the entries added so far are returned, not null.
			t.printStackTrace();
		}
		return headersMap;
	}

	
	//=================================================================================================================
	//=====================================      HTTP QUERIES RESULT WRAPPER CLASS      ===============================
	//=================================================================================================================
	public final static class SLMAPIRequestResult<R> {

		/**
		 * Keeps the raw response and session id of an earlier result but attaches a different
		 * resource, for example one derived from the first.
		 */
		public SLMAPIRequestResult(@NonNull final SLMAPIRequestResult<?> originalSLMAPIRequestResult, @Nullable final R resource) {
			this(resource, originalSLMAPIRequestResult.rawHttpResponse, originalSLMAPIRequestResult.sessionId);
		}
		public SLMAPIRequestResult(@Nullable final R resource) {
			// Builds a synthetic 200 result around a resource that was obtained without a request.
			this(resource, new SLMAPIHTTPRequestResponse(HttpURLConnection.HTTP_OK, null), null);
		}
		public SLMAPIRequestResult(final int httpResponseCode) {
			// Carries only a status code, for outcomes decided without parsing a body.
			this(null, new SLMAPIHTTPRequestResponse(httpResponseCode, null), null);
		}

		public SLMAPIRequestResult(@Nullable final R resource, @NonNull final SLMAPIHTTPRequestResponse rawHttpResponse, @Nullable final String sessionId){
			this.resource = resource;
			this.rawHttpResponse = rawHttpResponse;
			this.sessionId = sessionId;
		}

		@Nullable
		public final R resource;
		@NonNull
		public final SLMAPIHTTPRequestResponse rawHttpResponse;
		/**
		 * Left non-final so the session id can be reassigned after construction, unlike the
		 * resource and raw response.
		 */
		@Nullable
		public String sessionId;

		@Nullable
		public static <R> R getResource(@Nullable SLMAPIRequestResult<R> requestResult) { return requestResult == null ? null : requestResult.resource; }
		@Nullable
		public static <R> Integer getHttpResponseCode(@Nullable SLMAPIRequestResult<R> requestResult) { return requestResult == null ? null : requestResult.getHttpResponseCode(); }
		@Nullable
		public static <R> String getHttpResponseBody(@Nullable SLMAPIRequestResult<R> requestResult) { return requestResult == null ? null : requestResult.getHttpResponseBody(); }
		public int getHttpResponseCode(){ return rawHttpResponse.responseCode; }
		public String getHttpResponseBody(){ return rawHttpResponse.responseBody; }

		/**
		 * To be used only for debugging purposes
		 *
		 * @param rp the request param set used for the query
		 * @return a String documenting HTTP response' body, response status code, original query URL and parameters
		 */

		public String toLogString(final AbstractHTTPRequestParamSet<?> rp, int remainingRetries, final long queryDuration){
			StringBuilder logStringBuilder = new StringBuilder();

			// logging disabled
			if (Logger.logLevel == 0) {
				// With logging off, the method returns before any JSON is reparsed.
				return "";
			}

			try{
				logStringBuilder.append("======================================").append("\n");
				logStringBuilder.append("| query URL: ").append(rawHttpResponse.initialQueryURL).append("\n");
				logStringBuilder.append("| remaining attemps counts: ").append(remainingRetries).append("\n");
				// The param set's own toString is included only when one is given.
				if(rp != null) logStringBuilder.append(rp.toString()).append("\n");
				logStringBuilder.append("| query HTTP response code: ").append(rawHttpResponse.responseCode).append("\n");
				logStringBuilder.append("| query completion time: ").append(queryDuration).append("ms").append("\n");
				// Shows whether a resource was produced, separate from the status code, so a -2
				// parse failure and a plain error can be told apart.
				logStringBuilder.append(resource == null ? "| resource null, could not be read" : "| resource not null, could be read properly").append("\n");
				String formattedbody = rawHttpResponse.responseBody;
				try{
					// Pretty-prints a JSON object with one-space indents; if that fails the body
					// is tried as an array, and if both fail the raw text is printed unchanged.
					formattedbody = new JSONObject(rawHttpResponse.responseBody).toString(1);
				}catch(Throwable t){
					try {
						formattedbody = new JSONArray(rawHttpResponse.responseBody).toString(1);
					}catch(Throwable t2){}
				}
				logStringBuilder.append("| query HTTP response body:").append(formattedbody).append("\n");
			}catch(Throwable t){
				// An error while building the text keeps the lines already added and appends its
				// message; the closing bar is still added after.
				logStringBuilder.append("| query log exception : ").append(t.getMessage()).append("\n");
			}

			logStringBuilder.append("======================================").append("\n");

			return logStringBuilder.toString();
		}
	}
	
}
