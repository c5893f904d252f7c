package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public abstract class RRTRowAbstractAspectRatioContent extends RRTRowAbstractContent {

    public static final double DEFAULT_ASPECT_RATIO_VALUE = 1.0D;
    public static final String DEFAULT_ASPECT_RATIO_STRING_VALUE = "1:1";

    //VARS
    private Double cachedAspectRatioValue; //cached value

    //INIT
    public RRTRowAbstractAspectRatioContent() {
        super();
    }

    //INIT FROM JSON
    public RRTRowAbstractAspectRatioContent(JSONObject json) {
        super(json);
    }

    //UTILS
    /**
     * parses the raw aspect ratio once and caches it, falling back to the default value when it is missing or invalid
     */
    public double getAspectRatio() {
        if (null == cachedAspectRatioValue) {
            cachedAspectRatioValue = readBEAspectRatio(getRawAspectRatioString());
        }
        return cachedAspectRatioValue;
    }

    @Nullable
    protected abstract String getRawAspectRatioString();

    /**
     * some sample of acceptable Aspect Ratios:
     * - 9:16 (portrait)
     * - 2:1 (landscape)
     * - 1:1 (square)
     */
    public static double readBEAspectRatio(@Nullable String aspectRatio) {
        if (null == aspectRatio) {
            return DEFAULT_ASPECT_RATIO_VALUE;
        }

        String[] parts = aspectRatio.split(":");
        if (parts.length != 2) {
            return DEFAULT_ASPECT_RATIO_VALUE;
        }
        int widthPart;
        int heightPart;
        try {
            widthPart = Integer.parseInt(parts[0]);
            heightPart = Integer.parseInt(parts[1]);
        } catch (Throwable e) {
            e.printStackTrace();
            return DEFAULT_ASPECT_RATIO_VALUE;
        }

        return (widthPart <= 0 || heightPart <= 0 ? DEFAULT_ASPECT_RATIO_VALUE : (double) widthPart / (double) heightPart);
    }
}
