package com.jalladex.studentlifemobileapi;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The raw HTTP answer of a query: response code (-1: network error, -2: the body could not be read), headers and body.
 */
public class SLMAPIHTTPRequestResponse {
	
	@Nullable public final String initialQueryURL;
	public final int responseCode;
	@Nullable public final Map<String, String> responseHeadersMap;
	@Nullable public final String responseBody;
	
	public SLMAPIHTTPRequestResponse(int responseCode, @Nullable String responseBody) {
		this(null, responseCode, null, responseBody);
	}
	
	public SLMAPIHTTPRequestResponse(@Nullable String initialQueryURL, int responseCode, @Nullable Map<String, String> responseHeadersMap, @Nullable String responseBody) {
		this.initialQueryURL = initialQueryURL;
		this.responseCode = responseCode;
		this.responseHeadersMap = responseHeadersMap;
		this.responseBody = responseBody;
	}
	
	/** The form response the block responses were posted to is already completed. */
	public static boolean isFormResponseAlreadyCompletedError(int responseCode, @Nullable String responseBody) {
		return responseCode == HttpURLConnection.HTTP_CONFLICT;
	}
}
