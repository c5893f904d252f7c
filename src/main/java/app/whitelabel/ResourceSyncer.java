/*
 * Picks one branding colour, taking the school's first, then the client's, then the one already
 * stored, and saves it through BrandingStore.
 */
package app.whitelabel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.theme.BrandingStore;
import app.ui.ViewUtils;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.School;

/** Brings the white-label branding colours in line with the selected school, else its client. */
public final class ResourceSyncer {

    private ResourceSyncer() {
    }

    public static void sync(@NonNull Context context, @Nullable Client client, @Nullable School school) {
        // A missing school, or a school colour that does not parse, falls through to the client.
        // For example, an unparsable school colour and a parsable client colour give the client's
        // colour.
        Integer color = school == null ? null : ViewUtils.parseColorOrNull(school.branding_color);
        if (color == null && client != null) {
            color = ViewUtils.parseColorOrNull(client.branding_color);
        }
        if (color == null) {
            // When neither colour parses, the stored colour is kept, so the save below writes it
            // back unchanged.
            color = BrandingStore.getBrandingColor(context);
        }
        // The one chosen colour is passed for both colours that saveColors takes.
        BrandingStore.saveColors(context, color, color);
    }
}
