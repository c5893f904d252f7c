/*
 * Checks which colour BrandingStore reports. It gives the app's own branding colour until
 * ResourceSyncer stores a school with a branding_color, then that school's colour, and the app
 * colour again once a sync is given no school.
 */
package app.theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import app.whitelabel.ResourceSyncer;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.School;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandingStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheSchoolColourAndFallsBackToTheAppColour() throws Exception {
        int appColour = context.getColor(R.color.branding_color);
        assertEquals(appColour, BrandingStore.getBrandingColor(context));

        School school = new School(new JSONObject().put("id", 3).put("name", "Fort Lewis College").put("short_name", "FLC")
                .put("latitude", 37.27).put("longitude", -107.87).put("logo_url", "").put("app_url_android", "")
                .put("branding_color", "#336699").toString());
        ResourceSyncer.sync(context, null, school);
        // The hex string from the school JSON is compared after Color.parseColor, so the stored
        // colour must equal that parsed int.
        assertEquals(Color.parseColor("#336699"), BrandingStore.getUiBrandingColor(context));

        ResourceSyncer.sync(context, null, null);
        // Syncing with a null school drops the stored colour.
        assertEquals(appColour, BrandingStore.getUiBrandingColor(context));
    }
}
