/*
 * Base class for API resources. Its constructors accept JSON but parse nothing; each subclass
 * reads its own fields. Serialization works by reflection over the fields declared on
 * getClassForJSONSerialization(). Nested resources recurse through toJSONObject, and lists go
 * through resourceListToJSONArray. equals compares the serialized JSON strings, and toString
 * prints declared fields reflectively.
 */
package com.jalladex.studentlifemobileapi.resource;

import app.log.Logger;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent class for all resource types defined in the API. Resources are serialized into JSON objects through
 * reflection: every non-static field declared by the class returned by getClassForJSONSerialization() is written.
 * <p/>
 * Supported field types are primitives (boolean, int, long, double), their boxed forms, String, AbstractResource,
 * JSONObject, JSONArray, Map, List and enums (by name). Static fields are not serialized.
 */
public abstract class AbstractResource {

    public AbstractResource() {
    } // empty constructor allowed in subclasses

    public AbstractResource(final String jsonStringSource) throws JSONException {
        this(new JSONObject(jsonStringSource));
    }

    public AbstractResource(final JSONObject source) {
    }

    /**
     * Resource elements are converted to JSON objects. Every other element, such as strings,
     * numbers or JSON values, is put into the array unchanged.
     */
    public static JSONArray resourceListToJSONArray(final List<?> list) {
        final JSONArray jsonArray = new JSONArray();
        for (final Object obj : list) {
            jsonArray.put(obj instanceof AbstractResource ? ((AbstractResource) obj).toJSONObject() : obj);
        }
        return jsonArray;
    }

    public static @NonNull JSONObject toJSONObject(final @NonNull AbstractResource source) {
        return toJSONObject(source, false);
    }

    /**
     * With the flag false, non-public fields are not made accessible. Reading them then throws,
     * the catch below logs the error, and the field is left out. Nested resources at the
     * AbstractResource branch are serialized through toJSONObject(), which passes false whatever
     * this call received.
     */
    public static @NonNull JSONObject toJSONObject(final @NonNull AbstractResource source, final boolean inBackgroundThreadAndSetAccessible) {
        final Class<? extends AbstractResource> sourceClazz = source.getClassForJSONSerialization();
        final JSONObject destination = new JSONObject();

        //noinspection ConstantConditions
        for (final Field field : sourceClazz.getDeclaredFields()) {
            final int fieldModifiers = field.getModifiers();
            if (Modifier.isStatic(fieldModifiers)) {
                continue;  // static fields are not serialized
            }
            if (inBackgroundThreadAndSetAccessible && !field.isAccessible()) {
                field.setAccessible(true);
            }

            final String fieldName = field.getName();
            final Class<?> fieldClass = field.getType();

            try {
                if (boolean.class.equals(fieldClass)) {
                    destination.put(fieldName, field.getBoolean(source));
                } else if (int.class.equals(fieldClass)) {
                    destination.put(fieldName, field.getInt(source));
                } else if (long.class.equals(fieldClass)) {
                    destination.put(fieldName, field.getLong(source));
                } else if (double.class.equals(fieldClass)) {
                    destination.put(fieldName, field.getDouble(source));
                } else if (Boolean.class.equals(fieldClass) || Integer.class.equals(fieldClass) || Long.class.equals(fieldClass) || Double.class.equals(fieldClass) || String.class.equals(fieldClass)) {
                    destination.put(fieldName, field.get(source));
                } else {
                    final Object fieldContent = field.get(source);
                    // Null reference fields are skipped, so a missing optional value produces no
                    // key rather than a JSON null.
                    if (fieldContent != null) {
                        if (fieldContent instanceof AbstractResource) {
                            destination.put(fieldName, ((AbstractResource) fieldContent).toJSONObject());
                        } else if (fieldContent instanceof JSONObject || fieldContent instanceof JSONArray) {
                            destination.put(fieldName, fieldContent);
                        } else if (fieldContent instanceof Map) {
                            destination.put(fieldName, new JSONObject((Map<?, ?>) fieldContent));
                        } else if (fieldContent instanceof Enum) {
                            destination.put(fieldName, ((Enum<?>) fieldContent).name());
                        } else {
                            // Any value not matched above is cast to List. A non-List value throws
                            // ClassCastException, which is caught below, and that field is
                            // omitted.
                            final JSONArray contentAsJSONArray = resourceListToJSONArray((List<?>) fieldContent);

                            destination.put(fieldName, contentAsJSONArray);
                        }
                    }
                }
            } catch (final Throwable e) {
                // Catching Throwable per field lets one unreadable field be logged and skipped
                // while the rest are still written.
                Logger.write(Logger.Level.MISC, "Failed to read field: " + fieldName, true);
                e.printStackTrace();
            }
        }

        return destination;
    }

    /**
     * Uses the object's runtime class, not getClassForJSONSerialization(), and never calls
     * setAccessible. A field it cannot read prints as "???".
     */
    private static String toString(final Object obj) {
        final StringBuilder str = new StringBuilder();
        @SuppressWarnings("rawtypes") final Class type = obj.getClass();
        final String typeName = type.getName();
        final Field[] fields = obj.getClass().getDeclaredFields();
        str.append("<");
        str.append(typeName);
        for (final Field field : fields) {
            str.append(" ");
            str.append(field.getName());
            str.append("=");
            try {
                str.append(field.get(obj));
            } catch (final Throwable t) {
                str.append("???");
            }
        }
        str.append(" />");
        return str.toString();
    }

    /* class whose declared fields are serialized to JSON; subclasses override it to use another class */
    protected @NonNull Class<? extends AbstractResource> getClassForJSONSerialization() {
        //noinspection unchecked
        return (Class<? extends AbstractResource>) getClass();
    }

    /* JSON serialization code */

    public final JSONObject toJSONObject() {
        return toJSONObject(false);
    }

    public final JSONObject toJSONObject(final boolean inBackgroundThreadAndSetAccessible) {
        return toJSONObject(this, inBackgroundThreadAndSetAccessible);
    }

    public final String toJSONString() {
        return toJSONObject().toString();
    }

    public final String toJSONString(final int indentFactor) throws JSONException {
        return toJSONObject().toString(indentFactor);
    }

    @Override
    public String toString() {
        return AbstractResource.toString(this);
    }

    /**
     * Two resources are equal when their JSON strings match, even if their classes differ. The
     * result also depends on JSONObject key order. A serialization failure is caught and counts as
     * unequal.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof AbstractResource) {
            final AbstractResource o = (AbstractResource) other;
            try {
                return toJSONString().equals(o.toJSONString());
            } catch (final Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Adds no behavior; each constructor only forwards to AbstractResource.
     */
    public static abstract class AbstractSubResource extends AbstractResource {
        public AbstractSubResource() {
            super();
        }

        public AbstractSubResource(final String jsonStringSource) throws JSONException {
            super(jsonStringSource);
        }

        public AbstractSubResource(final JSONObject source) {
            super(source);
        }
    }

}
