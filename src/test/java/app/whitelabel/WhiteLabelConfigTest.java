/*
 * Checks the values WhiteLabelConfig reads from the app's config file: the API address and key,
 * the client id, the log level and the environment name. It also checks that the single override
 * listed matches the main API address and key.
 */
package app.whitelabel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteLabelConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheServerAndItsOverridesFromTheConfigFile() {
        // the overrides are listed from the override directory, read before any other key
        WhiteLabelConfig.ensureOverrideDir(context);
        List<WhiteLabelConfig.WlOverride> overrides = WhiteLabelConfig.getOverrides(context);

        assertEquals(1, overrides.size());
        assertEquals(WhiteLabelConfig.getApiUrl(context), overrides.get(0).apiEnvUrl);
        assertEquals(WhiteLabelConfig.getApiKey(context), overrides.get(0).apiKey);
        // The API points at a local address on port 8765 over plain HTTP.
        assertEquals("http://127.0.0.1:8765/api", WhiteLabelConfig.getApiUrl(context));
        assertEquals(Integer.valueOf(1), WhiteLabelConfig.getClientId(context));
        assertEquals(0, WhiteLabelConfig.getDebugLogsVerboseLevel(context));
        assertEquals("???", WhiteLabelConfig.getEnvName(context));
    }
}
