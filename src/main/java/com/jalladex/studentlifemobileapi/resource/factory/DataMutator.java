/*
 * Applies a list of rules that rewrite raw JSON before it becomes a resource; each rule names a
 * resource class, optional key/value filters and key/value changes. Rules come either from a JSON
 * array string through fromString, which keeps the string for toString, or are built in code.
 * performMutation walks the rules in list order and edits the given JSONObject in place, so a
 * later rule sees, and may overwrite, what earlier rules wrote.
 */
package com.jalladex.studentlifemobileapi.resource.factory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMutator {

    @NonNull private final List<DataMutatorRule> mRules;

    /**
     * This is the source JSON text returned by toString; it is empty for mutators built from a
     * rule list.
     */
    @NonNull private final String mSourceString;

    private DataMutator(@NonNull final String sourceString, @NonNull final List<DataMutatorRule> rules) {
        mRules = rules;
        mSourceString = sourceString;
    }

    public DataMutator(@NonNull final List<DataMutatorRule> rules) {
        this("", rules);
    }

    /**
     * Returns null rather than an empty mutator when CoreUtils.isEmpty reports the input empty;
     * every array element must be a JSON object with the rule fields, or JSONException propagates.
     */
    public static @Nullable DataMutator fromString(@Nullable final String string) throws JSONException {
        if (CoreUtils.isEmpty(string)) {
            return null;
        }
        final List<DataMutatorRule> rules = new ArrayList<>();
        final JSONArray json = new JSONArray(string);
        for (int i = 0; i < json.length(); i++) {
            rules.add(new DataMutatorRule(json.getJSONObject(i)));
        }
        return new DataMutator(string, rules);
    }

    public void performMutation(@NonNull final Class<? extends AbstractResource> resourceClass, @Nullable final JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        for (final DataMutatorRule mutationRule : mRules) {
            // Rules target resources by class simple name compared after lower-casing, so a rule
            // resource of "usernotification" also matches UserNotification.
            if (!CoreUtils.toLowerCaseLocale(resourceClass.getSimpleName()).equals(CoreUtils.toLowerCaseLocale(mutationRule.resource))) {
                continue;
            }
            if (!mutationRule.match_filters.isEmpty()) {
                boolean matchRuleFilter = false;
                for (final String filterKey : mutationRule.match_filters.keySet()) {
                    final Object filterValue = mutationRule.match_filters.get(filterKey);
                    // matchRuleFilter flags a failed filter: a missing key or an unequal value
                    // skips the whole rule, so every filter must match. Example: filters
                    // {obj_type: 2} against json with obj_type 1 leave the json untouched.
                    if (!json.has(filterKey) || !CoreUtils.objectsEqual(filterValue, json.get(filterKey))) {
                        matchRuleFilter = true;
                        break;
                    }
                }
                if (matchRuleFilter) {
                    continue;
                }
            }
            //PERFORM TARGET CHANGES
            for (final String targetKey : mutationRule.target_changes.keySet()) {
                final Object targetValue = mutationRule.target_changes.get(targetKey);
                // put replaces any existing value, so when two matching rules set the same key,
                // the later rule wins.
                json.put(targetKey, targetValue);
            }
        }
    }

    @Override
    public String toString() {
        return mSourceString;
    }

    /**
     * One mutation rule; an empty match_filters map makes the rule apply to every JSON object of
     * its resource class.
     */
    public final static class DataMutatorRule {

        private final static String MUTATOR_RULE_FIELD_RESOURCE = "resource";
        private final static String MUTATOR_RULE_FIELD_MATCH_FILTERS = "match_filters";
        private final static String MUTATOR_RULE_FIELD_TARGET_CHANGES = "target_changes";

        @NonNull final String resource;
        @NonNull final Map<String, Object> match_filters;
        @NonNull final Map<String, Object> target_changes;

        public DataMutatorRule(@NonNull final Class<? extends AbstractResource> resourceClass, @Nullable final Map<String, Object> targetChanges) {
            this(resourceClass, null, targetChanges);
        }

        public DataMutatorRule(@NonNull final Class<? extends AbstractResource> resourceClass, @Nullable final Map<String, Object> filters, @Nullable final Map<String, Object> targetChanges) {
            resource = resourceClass.getSimpleName();

            // Null maps become empty ones, so performMutation can iterate both without null
            // checks.
            this.match_filters = filters == null ? new HashMap<String, Object>() : filters;
            this.target_changes = targetChanges == null ? new HashMap<String, Object>() : targetChanges;
        }

        DataMutatorRule(@NonNull final JSONObject json) throws JSONException {
            resource = json.getString(MUTATOR_RULE_FIELD_RESOURCE);

            match_filters = new HashMap<String, Object>();
            // match_filters is optional in the JSON, but target_changes is required, and
            // getJSONObject throws JSONException when it is absent.
            if (json.has(MUTATOR_RULE_FIELD_MATCH_FILTERS)) {
                final JSONObject filters = json.getJSONObject(MUTATOR_RULE_FIELD_MATCH_FILTERS);
                for (final Iterator<?> iterator = filters.keys(); iterator.hasNext(); ) {
                    final Object filterKey = iterator.next();
                    if (filterKey instanceof String) {
                        match_filters.put((String) filterKey, filters.get((String) filterKey));
                    }
                }
            }
            target_changes = new HashMap<String, Object>();
            final JSONObject targetChanges = json.getJSONObject(MUTATOR_RULE_FIELD_TARGET_CHANGES);
            for (final Iterator<?> iterator = targetChanges.keys(); iterator.hasNext(); ) {
                final Object targetChangeKey = iterator.next();
                if (targetChangeKey instanceof String) {
                    target_changes.put((String) targetChangeKey, targetChanges.get((String) targetChangeKey));
                }
            }
        }
    }
}
