/*
 * Base for typed API request descriptions. Subclasses list their path and query parameters and the
 * expected success code, and the resource class T bound in the subclass declaration selects the
 * endpoint path through ResourceFactory. The nsRequest flag both rewrites that path with an ns_
 * prefix and switches authentication from session to token. Parameter lists are rebuilt from the
 * subclass fill methods on every getter call, so the subclass state at call time is what gets
 * serialized.
 */
package com.jalladex.studentlifemobileapi.resource.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.MediaType;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHTTPRequestParamSet <T extends AbstractResource> {

    /**
     * This JSON media type is available to subclasses that build a JSON request body.
     */
    protected static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    protected abstract void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams);
    protected abstract void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams);

    public abstract int getExpectedHttpResponseCodeForSuccess();

    public @Nullable String getFullHttpURLOverride() {
        return null;
    }

    /**
     * When set, getQueryStringParams appends an integration_env_status parameter after the
     * subclass parameters; null leaves it out.
     */
    private @Nullable Integer integrationEnvStatus = null;

    protected boolean nsRequest = false;

    private @Nullable String wsURLOverride = null;
    private @Nullable String apiKeyOverride = null;

    private List<AbstractHTTPRequestPathParam<?>> getPathParamsList() {
        final List<AbstractHTTPRequestPathParam<?>> pathParams = new ArrayList<>();
        fillListWithRequestPathParams(pathParams);
        return pathParams;
    }

    /**
     * Only the first path parameter whose paramToString is non-null is emitted; the loop stops
     * there, so later path parameters never appear.
     */
    public String getPathParams() {
        final StringBuilder res = new StringBuilder();
        for (final AbstractHTTPRequestPathParam<?> pathParam : getPathParamsList()) {
            final String pathParamStr = pathParam.paramToString();
            if (pathParamStr != null) {
                res.append(pathParamStr);
                break;
            }
        }
        return res.toString();
    }

    private List<AbstractHTTPRequestQueryStringParam<?>> getQueryStringParamsList() {
        final List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams = new ArrayList<>();
        fillListWithRequestQueryStringParams(queryStringParams);
        if (integrationEnvStatus != null) {
            final HTTPRequestQueryStringIntegerParam integration_env_status = new HTTPRequestQueryStringIntegerParam("integration_env_status");
            integration_env_status.setValue(integrationEnvStatus);
            queryStringParams.add(integration_env_status);
        }
        return queryStringParams;
    }

    public String getQueryStringParams() {
        final StringBuilder res = new StringBuilder();
        for (final AbstractHTTPRequestQueryStringParam<?> queryStringParam : getQueryStringParamsList()) {
            final String queryStringParamStr = queryStringParam.paramToString();
            if (queryStringParamStr != null) {
                // Strings are concatenated in list order with no separator added here, and null
                // results are skipped.
                res.append(queryStringParamStr);
            }
        }
        return res.toString();
    }

    @SuppressWarnings("unchecked")
    private Class<T> getResultingResourceClass() {
        // T is looked up from the runtime class via CoreUtils.getFirstTypeArgument rather than
        // passed in.
        return (Class<T>) CoreUtils.getFirstTypeArgument(getClass());
    }

    private boolean isNSRequest() {
        return nsRequest;
    }

    public final String getResourcePath() {
        final String resourcePath = ResourceFactory.getResourcePath(getResultingResourceClass());
        if (resourcePath == null) {
            return "";
        }

        // For ns requests the leading character is replaced, so a resource path of "/users"
        // becomes "/ns_users"; an unknown resource yields an empty path.
        return isNSRequest() ? "/ns_" + resourcePath.substring(1) : resourcePath;
    }

    public enum RequiredAuthenticationType {
        SESSION,
        TOKEN
    }

    public RequiredAuthenticationType getAuthenticationType() {
        return (isNSRequest() ? RequiredAuthenticationType.TOKEN : RequiredAuthenticationType.SESSION);
    }

    /**
     * This is true only for SESSION, so ns requests, which use TOKEN, report that no
     * authentication is needed.
     */
    public final boolean isAuthenticationNeeded() {
        return RequiredAuthenticationType.SESSION.equals(getAuthenticationType());
    }

    protected final void setIntegrationDevEnv(final @NonNull Boolean isIntegrationDevEnv) {
        // true is sent as 0 and false as 1.
        this.integrationEnvStatus = Boolean.TRUE.equals(isIntegrationDevEnv) ? 0 : 1;
    }

    public @Nullable String getWSURLOverride() {
        return wsURLOverride;
    }
    public void setWSURLOverride(final String wsURLOverride) {
        this.wsURLOverride = wsURLOverride;
    }

    public @Nullable String getAPIKeyOverride() {
        return apiKeyOverride;
    }
    public void setAPIKeyOverride(final String apiKeyOverride) {
        this.apiKeyOverride = apiKeyOverride;
    }

    @Override
    public String toString() {
        final String overrideHttpURL = getFullHttpURLOverride();
        // The debug text shows either the full URL override or both parameter strings, never both.
        return (overrideHttpURL == null ? "| request path params : " + getPathParams() + "\n| request query params : " + getQueryStringParams() : "| request overriden path: " + overrideHttpURL);
    }
}
