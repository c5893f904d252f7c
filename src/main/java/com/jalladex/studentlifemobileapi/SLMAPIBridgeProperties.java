package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;

/**
 * What the {@link SLMAPIBridge} needs to reach the Student Life Mobile API: the API key, the app version sent with each
 * query, and the web service base URL.
 */
public class SLMAPIBridgeProperties {
	
	@NonNull private final String apiKey;
	private final int appVersion;
	@NonNull private final String serviceURL;
	
	public SLMAPIBridgeProperties(@NonNull String apiKey, int appVersion, @NonNull String serviceURL) {
		this.apiKey = apiKey;
		this.appVersion = appVersion;
		this.serviceURL = serviceURL;
	}
	
	@NonNull
	public String getAPIKey() {
		return apiKey;
	}
	
	public int getAppVersion() {
		return appVersion;
	}
	
	@NonNull
	public String getServiceURL() {
		return serviceURL;
	}
	
	public boolean isIntegrationDevEnv() {
		return false;
	}
}
