package com.jalladex.studentlifemobileapi.resource.factory;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one resource type from the API's JSON. Subclasses give the resource path (null for sub resources, which have
 * none) and the constructor call; the data mutator of {@link ResourceFactory#DATA_MUTATOR}, when set, is applied to the
 * JSON object first.
 */
abstract class AbstractResourceBuilder<T extends AbstractResource> {

    @Nullable
    protected String getResourcePath() {
        return null;
    }

    protected T createResourceFromJSONString(final String jsonString) throws JSONException {
        return createResourceFromJSONObject(new JSONObject(jsonString));
    }

    T createResourceFromJSONObject(final JSONObject jsonObject) throws JSONException {
        final DataMutator dataMutator = ResourceFactory.DATA_MUTATOR;
        if (dataMutator != null) {
            dataMutator.performMutation(getResourceClass(), jsonObject);
        }
        return createResourceFromJSONObjectImpl(jsonObject);
    }

    T createResourceFromJSONObjectImpl(final JSONObject jsonObject) throws JSONException {
        throw new UnsupportedOperationException("no JSON constructor for " + getResourceClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private Class<? extends AbstractResource> getResourceClass() {
        return (Class<? extends AbstractResource>) CoreUtils.getFirstTypeArgument(getClass());
    }
}
