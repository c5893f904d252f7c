package app.whitelabel;

import android.view.Gravity;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;

/** Layout values of a rich-text row as the server sends them. */
public final class RowLayoutUtils {

    private RowLayoutUtils() {
    }

    /** The horizontal gravity of the row's alignment; left when the row or its alignment is missing. */
    public static int getGravity(@Nullable RRTRow row) {
        if (row == null || row.align == null) {
            return Gravity.LEFT;
        }
        switch (row.align) {
            case ALIGN_CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case ALIGN_RIGHT:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }
}
