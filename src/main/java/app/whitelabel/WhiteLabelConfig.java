/*
 * Supplies app-wide settings from the raw wl_config JSON resource, with developer overrides
 * layered on from text files in a devFiles folder on external storage for the generic packages.
 * loadConfig parses the resource once per process, lets applyFileOverrides write file values into
 * it, and caches the result. The getOverride helpers read keys from that cached object and return
 * null when the key or the config is missing. setOverrides and setForcedLanguage write the
 * override files, which are read only during that first load. The package-manager lookups for
 * version and label stand apart and fall back to placeholders on failure.
 */
package app.whitelabel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

import app.ui.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteLabelConfig {
    
    /**
     * Set by applyFileOverrides during the first config load, so it stays false until some config
     * getter has run.
     */
    public static boolean isGeneric;
    
    public static final class WlOverride {
        public final String name;
        public final String apiEnvUrl;
        public final String apiKey;
        
        /**
         * Each of name, api_env_url and api_key must be present, otherwise getString throws
         * JSONException.
         */
        WlOverride(JSONObject override) throws JSONException {
            name = override.getString("name");
            apiEnvUrl = override.getString("api_env_url");
            apiKey = override.getString("api_key");
        }
    }
    
    /**
     * Filled from credentials.json during the first config load, and only for the generic
     * packages; it is never cleared here.
     */
    public final static List<NonNullPair<String, String>> credentials = new ArrayList<>();
    
    /**
     * Creates devFiles when external storage is available; the mkdirs result is ignored, so
     * callers still check existence through getOverrideDirPath.
     */
    public static void ensureOverrideDir(@NonNull Context context) {
        File overrideDir = getOverrideDir(context);
        if (overrideDir == null) {
            return;
        }
        
        if (!overrideDir.isDirectory()) {
            overrideDir.mkdirs();
        }
    }
    
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }
    
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
    
    public static int getVersionNumber(Context context) {
        try {
            String versionName = getVersionName(context);
            // Example: "5.12.0 beta" becomes "5.12.0", then "5120", then "20" after dropping two
            // characters, giving 20. Names with two or fewer digits, or non-digits left after
            // this, end in the catch and give 0.
            return Integer.parseInt(versionName.split(" ")[0].replaceAll("\\.", "").substring(2));
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }
    }
    
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            t.printStackTrace();
            return "???"; //no i18n
        }
    }
    
    public static String getAppVersionName(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            t.printStackTrace();
            return "???"; //no i18n
        }
    }
    
    /**
     * Throws when devFiles is missing even though the entries come from the loaded config; a
     * malformed entry ends the loop, keeping the entries parsed before it.
     */
    public static List<WlOverride> getOverrides(@NonNull Context context) {
        String overridePath = getOverrideDirPath(context);
        if (overridePath == null) {
            throw new RuntimeException("Can't find wl override files directory");
        }
        
        List<WlOverride> overrides = new ArrayList<>();
        try {
            JSONArray versionsArray = loadConfig(context).getJSONArray("com.jalladex.wl.overrides");
            for (int i = 0; i < versionsArray.length(); i++) {
                overrides.add(new WlOverride(versionsArray.getJSONObject(i)));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return overrides;
    }
    
    public static int getVersionCode(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }
    }
    
    
    @Nullable
    public static Integer getClientId(Context context) {
        return getOverrideInt(context, "com.jalladex.clientid"); //no i18n
    }
    
    /**
     * Missing or non-integer values give 0.
     */
    public static int getDebugLogsVerboseLevel(Context context) {
        Integer value = getOverrideInt(context, "com.jalladex.debuglogsverboselevel"); //no i18n
        return value == null ? 0 : value;
    }
    
    
    /**
     * Null when external storage is unavailable; the returned folder may not exist yet.
     */
    @Nullable
    private static File getOverrideDir(@NonNull Context context) {
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) {
            return null;
        }
        
        return new File(filesDir.getAbsolutePath() + File.separator + "devFiles"); //no i18n
    }
    
    /**
     * Non-null only when devFiles already exists as a directory.
     */
    private static String getOverrideDirPath(@NonNull Context context) {
        File file = getOverrideDir(context);
        if (file == null || !file.isDirectory()) {
            return null;
        }
        return file.getAbsolutePath();
    }
    
    
    public static String getEnforcedLocale(Context context) {
        return getOverrideString(context, "com.jalladex.enforced_locale"); //no i18n
    }
    
    public static String getMarketUrl(Context context) {
        return ViewUtils.getMetaDataString(context, "com.jalladex.googleplayservices.marketurl");
    }
    
    public static String getSupportEmail(Context context) {
        return getOverrideString(context, "com.jalladex.support.email"); //no i18n
    }
    
    /** The maps directions service DirectionsService asks for walking routes. */
    public static String getDirectionsUrl(Context context) {
        String url = getOverrideString(context, "com.jalladex.directions.url"); //no i18n
        // Without an override, the plain HTTP directions endpoint is used.
        return url == null ? "http://maps.googleapis.com/maps/api/directions/json" : url; //no i18n
    }
    
    /**
     * Volatile so the double-checked locking in loadConfig publishes the fully built object to
     * other threads.
     */
    private static volatile JSONObject overrideJson;
    
    private static JSONObject loadConfig(Context context) {
        if (overrideJson == null) {
            synchronized (WhiteLabelConfig.class) {
                if (overrideJson == null) {
                    JSONObject json = null;
                    try {
                        // If the resource cannot be read or parsed, json stays null and
                        // overrideJson remains null, so the next call tries again and the getters
                        // return null meanwhile.
                        json = new JSONObject(ViewUtils.readRawResource(context, R.raw.wl_config));
                        // Overrides are written into the object before it is published, so no
                        // other thread sees it while it changes.
                        applyFileOverrides(context, json);
                        
                        overrideJson = json;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        
                        // keep the parsed config even when applying the file overrides failed
                        overrideJson = json;
                    }
                }
            }
        }
        
        return overrideJson;
    }
    
    @Nullable
    private static Integer getOverrideInt(Context context, String key) {
        JSONObject override = loadConfig(context);
        if (override == null || !override.has(key)) {
            return null;
        }
        
        try {
            // getInt also accepts numeric strings and truncates doubles; anything else throws and
            // is reported as null.
            return (int) override.getInt(key);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    private static String getOverrideString(Context context, String key) {
        JSONObject override = loadConfig(context);
        if (override == null || !override.has(key)) {
            return null;
        }
        
        try {
            // getString turns non-string values, such as numbers, into their text form.
            return override.getString(key);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    /**
     * Expects credentials.json as an array of two-element arrays, for example
     * [["name","password"]]; a missing file gives an empty list, and a malformed entry stops
     * reading but keeps the pairs read before it.
     */
    @NonNull
    private static List<NonNullPair<String, String>> loadCredentials(@NonNull Context context) {
        List<NonNullPair<String, String>> credentials = new ArrayList<>();
        String overridePath = getOverrideDirPath(context);
        if (overridePath == null) {
            return credentials;
        }
        
        File file = new File(overridePath + File.separator + "credentials.json"); //no i18n
        if (!file.exists()) {
            return credentials;
        }
        
        try {
            JSONArray credentialsArray = new JSONArray(CoreUtils.readFileToString(file));
            for (int i = 0; i < credentialsArray.length(); i++) {
                JSONArray loginData = credentialsArray.getJSONArray(i);
                
                String name     = loginData.getString(0);
                String password = loginData.getString(1);
                
                credentials.add(new NonNullPair<>(name, password));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return credentials;
    }
    
    
    public static String getApiKey(Context context) {
        return getOverrideString(context, "com.jalladex.ws.apikey");
    }
    
    @NonNull
    public static String getEnvName(Context context) {
        String url = getApiUrl(context);
        if (url.startsWith("https://api")) {
            return "US"; //no i18n
        } else if (url.startsWith("https://usstagingapi")) {
            return "STG"; //no i18n
        } else if (url.startsWith("https://canapi")) {
            return "CAN"; //no i18n
        } else {
            return "???"; //no i18n
        }
    }
    
    public static String getApiUrl(Context context) {
        return getOverrideString(context, "com.jalladex.ws.url");
    }
    
    
    private static void applyFileOverrides(@NonNull Context context, @NonNull JSONObject json) throws IOException, JSONException {
        // isGeneric is recorded first, so the flag is set even when reading the files below fails.
        isGeneric = isGenericApp(context);
        if (!isGeneric) {
            return;
        }
        
        
        String overridePath = getOverrideDirPath(context);
        
        // Load credentials from the override directory
        credentials.addAll(loadCredentials(context));
        
        String url      = CoreUtils.readFileToString(new File(overridePath + File.separator + "env_url.txt")); //no i18n
        String key      = CoreUtils.readFileToString(new File(overridePath + File.separator + "api_key.txt")); //no i18n
        String clientIdString = CoreUtils.readFileToString(new File(overridePath + File.separator + "client_id.txt")); //no i18n
        // A non-numeric client_id.txt throws NumberFormatException here, which loadConfig catches,
        // so the locale, key and URL overrides below are skipped while the credentials above stay
        // added.
        Integer clientId = CoreUtils.isEmpty(clientIdString) ? null : Integer.parseInt(clientIdString);
        
        String forcedLanguage = CoreUtils.readFileToString(new File(overridePath + File.separator + "forced_language.txt")); //no i18n
        // The locale is written whatever the URL and key hold.
        json.put("com.jalladex.enforced_locale", forcedLanguage); //no i18n
        
        // URL, key and client ID are applied together and only when both URL and key are
        // non-empty; a null clientId makes put remove the key, so getClientId then returns null.
        if (CoreUtils.isEmpty(url) || CoreUtils.isEmpty(key)) {
            return;
        }
        
        json.put("com.jalladex.ws.apikey", key); //no i18n
        json.put("com.jalladex.ws.url", url); //no i18n
        json.put("com.jalladex.clientid", clientId); //no i18n
    }
    
    
    public static boolean isGenericApp(Context context) {
       // Only these three package names turn on the file overrides.
       String packageName = getPackageName(context);
       return "com.readyeducation.generic".equals(packageName) || "com.readyeducation.generic.debug".equals(packageName) || "com.readyeducation.generic.beta".equals(packageName); //no i18n
    }
    
    /**
     * A null language writes an empty file rather than deleting it; the value reaches
     * getEnforcedLocale only through a later first load, since loadConfig reads the files only
     * while overrideJson is null.
     */
    public static void setForcedLanguage(@NonNull Context context, @Nullable String forcedLanguage) throws IOException {
        String overridePath = getOverrideDirPath(context);
        if (overridePath == null) {
            throw new RuntimeException("Can't find wl override files directory");
        }
        
        String language = overridePath + File.separator + "forced_language.txt"; //no i18n
        if (forcedLanguage == null) {
            CoreUtils.writeBytesToFile(language, "".getBytes()); //no i18n
        } else {
            CoreUtils.writeBytesToFile(language, forcedLanguage.getBytes());
        }
    }
    
    /**
     * A null override deletes the URL, key and client ID files; otherwise the URL and key come
     * from the chosen entry, and a null clientId is written as an empty file.
     */
    public static void setOverrides(@NonNull Context context, @Nullable WlOverride override, @Nullable Integer clientId) throws IOException {
        String overridePath = getOverrideDirPath(context);
        if (overridePath == null) {
            throw new RuntimeException("Can't find wl override files directory");
        }
        
        String envUrl  = overridePath + File.separator + "env_url.txt"; //no i18n
        String apiKey  = overridePath + File.separator + "api_key.txt"; //no i18n
        String clientIdPath = overridePath + File.separator + "client_id.txt"; //no i18n

        if (override == null) {
            //noinspection ResultOfMethodCallIgnored
            new File(envUrl).delete();
            //noinspection ResultOfMethodCallIgnored
            new File(apiKey).delete();
            //noinspection ResultOfMethodCallIgnored
            new File(clientIdPath).delete();

        } else {
            CoreUtils.writeBytesToFile(envUrl, override.apiEnvUrl.getBytes());
            CoreUtils.writeBytesToFile(apiKey, override.apiKey.getBytes());
            if (clientId == null) {
                CoreUtils.writeBytesToFile(clientIdPath, "".getBytes());
            } else {
                CoreUtils.writeBytesToFile(clientIdPath, Integer.toString(clientId).getBytes());
            }
        }
    }
    
}
