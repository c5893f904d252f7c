/*
 * Draws a view background as a rounded rectangle with an optional fill and stroke, plus two
 * time-based touch feedback layers: a press overlay that fades in while pressed and fades out
 * after release, and a circle that expands from the touch point after release. onStateChange
 * records press and release timestamps from the drawable state, and the optional touch listener
 * records the touch position. draw reads those fields on every frame and calls invalidateSelf
 * while an animation is still inside its 300 ms window. The static factories reuse the drawable
 * already set as the view's background when it is one, set its radius, colors and stroke, and
 * install it through ViewUtils.setBackgroundCompat.
 */
package com.jalladex.androidutils.view.drawable;

import app.theme.BrandingStore;
import app.ui.AppConstants;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;

/**
 * A custom Drawable that combines rounded corners, filled color, stroke, and ripple effect.
 */
public class RoundedRippleDrawable extends Drawable {
    /**
     * A single paint shared by every draw step; each step sets its own style and color before
     * drawing, so no step may rely on settings left by another.
     */
    private final Paint paint = new Paint();
    /**
     * Held in pixels; setCornerRadius converts from dp.
     */
    private float cornerRadius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    /**
     * Peak alpha fraction of the press overlay, scaled by a 0..1 fade factor and by 255.
     */
    private float pressAlpha;
    private int rippleColor;
    /**
     * Starting alpha fraction of the expanding release circle, which fades to zero as it grows.
     */
    private float releaseAlpha;
    /**
     * Both ripple radii are held in pixels; the circle grows linearly from start to end over 300
     * ms.
     */
    private float rippleStartRadius;
    private float rippleEndRadius;
    /**
     * Touch position in the view's own coordinates; -1 means none was recorded, and the ripple
     * then centers on the clip area.
     */
    private float touchX;
    private float touchY;
    /**
     * Millisecond timestamps from System.currentTimeMillis, -1 while unset; releaseTime >=
     * pressTime means the last press has ended.
     */
    private long pressTime;
    private long releaseTime;
    /**
     * Last pressed state seen by onStateChange, so timestamps are taken only on transitions and
     * not on repeated pressed states.
     */
    private boolean pressed;
    /**
     * Starts false, so the fill uses the disabled color until a state list containing
     * state_enabled arrives.
     */
    private boolean enabled;
    @NonNull
    private final View view;
    
    private RoundedRippleDrawable(@NonNull View view, boolean setOnTouchListener) {
        this.pressed = false;
        this.fillColor = Color.GRAY;
        this.strokeWidth = 0;
        this.strokeColor = Color.DKGRAY;
        this.rippleColor = Color.WHITE;
        this.pressAlpha = 0.15f;
        this.releaseAlpha = 0.3f;
        this.rippleStartRadius = 0;
        this.rippleEndRadius = 0;
        this.touchX = -1;
        this.touchY = -1;
        this.pressTime = -1;
        this.releaseTime = -1;
        this.enabled = false;
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The view must be assigned before the dp setters below, because they read
        // view.getContext().
        this.view = view;
        
        setCornerRadius(4);
        setRippleStartRadius(24);
        setRippleEndRadius(96);
        // The listener replaces any touch listener already on the view; returning false lets the
        // view still handle the event, so its pressed state still changes and reaches
        // onStateChange.
        if (setOnTouchListener) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setTouchPosition(event.getX(), event.getY());
                    return false; //still deliver to view as default behavior
                }
            });
        }
    }
    
    private void drawFill(Canvas canvas, float cornerRadius) {
        // A fill color of 0 (Color.TRANSPARENT) skips drawing, even while disabled.
        if (fillColor == 0) {
            return;
        }
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(enabled ? fillColor : ViewUtils.getColorRes(view.getContext(), AppConstants.DISABLED_COLOR));
        
        // Size comes from the canvas clip rather than getBounds, so it matches the rounded clip
        // set in draw.
        int width = ViewUtils.getClipWidth(canvas);
        int height = ViewUtils.getClipHeight(canvas);
        
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
    
    private void drawStroke(Canvas canvas, float cornerRadius) {
        // A stroke color of 0 skips the stroke; create and the other factories pass
        // Color.TRANSPARENT when no stroke is wanted.
        if (strokeColor == 0) {
            return;
        }
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        
        int width = ViewUtils.getClipWidth(canvas);
        int height = ViewUtils.getClipHeight(canvas);
        
        // Inset by half stroke width so the stroke is drawn inside the bounds
        float inset = strokeWidth / 2f;
        // With a stroke of 6 px on a 100 px wide canvas, the rect runs from 3 to 97, so the outer
        // edge of the stroke lands on the clip edge.
        RectF rect = new RectF(inset, inset, width - inset, height - inset);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
    
    /**
     * Returns true when another frame is needed to continue the fade.
     */
    private boolean drawPressRipple(Canvas canvas, float cornerRadius) {
        if (releaseTime == -1 || pressTime == -1 || rippleColor == 0) {
            return false;
        }
        
        long currentTime = System.currentTimeMillis();
        
        // A timestamp in the future means the wall clock moved back; both times are cleared and
        // one redraw is requested.
        if (releaseTime > currentTime || pressTime > currentTime) {
            this.releaseTime = -1;
            this.pressTime = -1;
            return true;
        }
        
        paint.setStyle(Paint.Style.FILL);
        boolean needsRedraw = false;
        Float opacityFactor = null;
        
        // Released: fade out over 300 ms. For example, 150 ms after release the factor is 0.5 and
        // the alpha is (int)(0.5 * 0.15 * 255) = 19. The fade always starts from full strength.
        if (releaseTime >= pressTime) {
            long timeDiff = currentTime - releaseTime;
            long duration = 300L;
            
            if (timeDiff < duration) {
                needsRedraw = true;
                opacityFactor = 1f - ((float) timeDiff) / duration;
            }
        } else {
            // Keep the ripple visible while pressed; animate towards the pressed alpha
            needsRedraw = true;
            // Pressed: fade in over 300 ms and hold at 1. After 75 ms the factor is 0.25, giving
            // an alpha of 9.
            long timeDiff = currentTime - pressTime;
            long duration = 300L;
            opacityFactor = Math.min(1f, ((float) timeDiff) / duration);
        }
        
        // Null only when the release was more than 300 ms ago, so nothing is drawn and no redraw
        // is requested.
        if (opacityFactor != null) {
            paint.setColor(rippleColor);
            paint.setAlpha((int) (opacityFactor * pressAlpha * 255));
            
            int width = ViewUtils.getClipWidth(canvas);
            int height = ViewUtils.getClipHeight(canvas);
            
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        
        return needsRedraw;
    }
    
    private boolean drawReleaseRipple(Canvas canvas) {
        // Skips the ripple when the touch point lies outside the clip, for example when the finger
        // slid off before release.
        if (!isInsideBounds(canvas, getCenterX(canvas), getCenterY(canvas))) {
            return false;
        }
        // The circle runs only after a release that follows a recorded press.
        if (releaseTime == -1 || pressTime == -1 || releaseTime < pressTime || rippleColor == 0) {
            return false;
        }
        // If an ancestor list or pull-to-refresh container started scrolling or pulling after the
        // press, the gesture was not a tap, so no ripple is drawn. The finders return 0 when no
        // such ancestor exists.
        if (findLastPullToRefreshStartTime(view) > pressTime) {
            return false;
        }
        if (findLastScrollStartTime(view) > pressTime) {
            return false;
        }
        
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - releaseTime;
        long duration = 300L;
        
        // Returning false after 300 ms stops this layer from requesting further frames.
        if (timeDiff > duration) {
            return false;
        }
        
        float progress = ((float) timeDiff) / duration;
        // With a start of 24 px and an end of 96 px, at 150 ms the progress is 0.5, the radius is
        // 60 px and the alpha is (int)(0.5 * 0.3 * 255) = 38.
        float radius = rippleStartRadius + (rippleEndRadius - rippleStartRadius) * progress;
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
        paint.setAlpha((int) ((1f - progress) * releaseAlpha * 255));
        
        canvas.drawCircle(getCenterX(canvas), getCenterY(canvas), radius, paint);
        return true;
    }
    
    private static int resolveColor(@NonNull View view, int colorDefinition) {
        // A color of 0 is read as a request for the branding color, so callers cannot pass
        // Color.TRANSPARENT through create to get a transparent fill or stroke; null is used for
        // that.
        return colorDefinition == 0 ? BrandingStore.getUiBrandingColor(view.getContext()) : colorDefinition;
    }

    /**
     * Walks from the view up through its parents and returns the first matching list's scroll
     * start time, or 0 at the root.
     */
    private static long findLastScrollStartTime(View v) {
        if (v instanceof REAListView) {
            return ((REAListView) v).getLastScrollStartTime();
        } else if (v instanceof RERecyclerView) {
            return ((RERecyclerView) v).getLastScrollStartTime();
        } else {
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                return findLastScrollStartTime((View) parent);
            }
            return 0;
        }
    }

    /**
     * Same upward walk as findLastScrollStartTime, looking for a pull-to-refresh container.
     */
    private static long findLastPullToRefreshStartTime(View v) {
        if (v instanceof PullToRefreshListViewContainer) {
            return ((PullToRefreshListViewContainer) v).getLastPullToRefreshStartTime();
        } else {
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                return findLastPullToRefreshStartTime((View) parent);
            }
            return 0;
        }
    }

    private boolean isInsideBounds(Canvas canvas, float x, float y) {
        int width = ViewUtils.getClipWidth(canvas);
        int height = ViewUtils.getClipHeight(canvas);
        Rect bounds = new Rect(0, 0, width, height);
        // Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges.
        return bounds.contains((int) x, (int) y);
    }
    
    @Override
    public void draw(@NonNull Canvas canvas) {
        // The save is paired with the restore after all layers are drawn, so the rounded clip does
        // not leak into later drawing on this canvas.
        canvas.save();
        
        int width = ViewUtils.getClipWidth(canvas);
        int height = ViewUtils.getClipHeight(canvas);
        
        Path roundedClipPath = new Path();
        // The radius is clamped to half the shorter side: a 48 px radius on a 60 px tall view
        // becomes 30 px. The same clamped radius is passed to the fill, stroke and press layers.
        float radius = Math.min(cornerRadius, Math.min(width, height)/2);
        // Traces the rounded rectangle clockwise from the top edge, using quadratic curves at the
        // corners in place of circular arcs.
        roundedClipPath.moveTo(radius, 0f);
        roundedClipPath.lineTo(width - radius, 0f);
        roundedClipPath.quadTo((float)width, (float)0, (float)width, radius);
        roundedClipPath.lineTo((float)width, (float)height - radius);
        roundedClipPath.quadTo((float)width, (float)height, (float)width - radius, (float)height);
        roundedClipPath.lineTo(radius, (float)height);
        roundedClipPath.quadTo(0f, (float)height, 0f, (float)height - radius);
        roundedClipPath.lineTo(0f, radius);
        roundedClipPath.quadTo(0f, 0f, radius, 0f);
        
        try {
            canvas.clipPath(roundedClipPath);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        
        // Drawing order sets stacking: fill, then stroke, then press overlay, then release circle
        // on top.
        drawFill(canvas, radius);
        drawStroke(canvas, radius);
        boolean needsRedraw = drawPressRipple(canvas, radius);
        // The release call comes before the ||, so it runs even when the press layer has already
        // requested a redraw.
        needsRedraw = drawReleaseRipple(canvas) || needsRedraw;
        canvas.restore();
        
        if (needsRedraw) {
            // Requests the next frame only while an animation is in progress, which stops the loop
            // once both fades finish.
            invalidateSelf();
        }
    }
    
    public float getCenterX(Canvas canvas) {
        int width = ViewUtils.getClipWidth(canvas);
        // Integer division: a width of 101 gives 50.
        return (touchX == -1 ? width/2 : touchX);
    }
    
    public float getCenterY(Canvas canvas) {
        int height = ViewUtils.getClipHeight(canvas);
        // Falls back to half the clip height when touchX is -1; otherwise returns touchY.
        return (touchX == -1 ? height/2 : touchY);
    }
    
    @Override
    public void setAlpha(int alpha) {
        // No need to implement
    }
    
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // No need to implement
    }
    
    @Override
    public int getOpacity() {
        // Translucent because the fill may be transparent and the ripple layers use partial alpha.
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    public boolean isStateful() {
        // Returning true makes the framework call onStateChange with the pressed and enabled
        // states that drive both animations.
        return true;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
    
    public void setStrokeWidth(float strokeWidthDp) {
        // Takes dp and stores pixels through ViewUtils.dpToPx.
        this.strokeWidth = ViewUtils.dpToPx(view.getContext(), strokeWidthDp);
    }
    
    public void setCornerRadius(int cornerRadiusDp) {
        this.cornerRadius = ViewUtils.dpToPx(view.getContext(), cornerRadiusDp);
    }
    
    /**
     * Called by the optional touch listener on each event, so it holds the last position seen; it
     * may also be called directly.
     */
    public void setTouchPosition(float x, float y) {
        this.touchX = x;
        this.touchY = y;
    }
    
    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }
    
    public void setReleaseAlpha(float releaseAlpha) {
        this.releaseAlpha = releaseAlpha;
    }
    
    public void setRippleEndRadius(int endRadiusDp) {
        this.rippleEndRadius = ViewUtils.dpToPx(view.getContext(), endRadiusDp);
    }
    
    public void setRippleStartRadius(int startRadiusDp) {
        this.rippleStartRadius = ViewUtils.dpToPx(view.getContext(), startRadiusDp);
    }
    
    /**
     * The timestamps 1 and 2 mark a release that ended long ago, so both layers see more than 300
     * ms elapsed, draw nothing and stop requesting frames, without the -1 unset markers.
     */
    public void resetPressState() {
        pressed = false;
        pressTime = 1;
        releaseTime = 2;
        invalidateSelf();
    }
    
    @Override
    protected boolean onStateChange(int[] state) {
        // Enabled is cleared on every call and set only if state_enabled is in the new list.
        enabled = false;
        boolean statePressed = false;
        
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                statePressed = true;
            }
            if (s == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        
        // Only a transition into or out of the pressed state stamps a time and invalidates; a
        // release stamps releaseTime, which switches both layers to their release animations.
        if (statePressed) {
            if (!pressed) {
                pressed = true;
                pressTime = System.currentTimeMillis();
                invalidateSelf();
            }
        } else {
            if (pressed) {
                pressed = false;
                releaseTime = System.currentTimeMillis();
                invalidateSelf();
            }
        }
        
        return super.onStateChange(state);
    }

    /**
     * Create a drawable with custom colors for fill, stroke, and ripple.
     * @param view the view to attach this drawable to
     * @param setOnTouchListener if true, will set a touch listener to track ripple position
     * @return the drawable set as the view's background (reused if already present)
     */
    @NonNull
    public static RoundedRippleDrawable create(@NonNull final View view, final boolean setOnTouchListener, final int rippleColor,
                                               @Nullable final Integer borderRadius, @Nullable final Integer fillColor, @Nullable final Integer strokeColor) {
        // An existing background of this type is reused, and then setOnTouchListener is ignored. A
        // null borderRadius keeps the current radius, which is 4 dp on a new drawable.
        RoundedRippleDrawable rippleDrawable = getOrCreate(view, setOnTouchListener);
        
        if (borderRadius != null) {
            rippleDrawable.setCornerRadius(borderRadius);
        }
        
        // A null fill gives transparent; 0 gives the branding color through resolveColor.
        rippleDrawable.setFillColor(fillColor == null ? Color.TRANSPARENT : resolveColor(view, fillColor));
        // A 2 dp stroke is used only when a stroke color is given.
        rippleDrawable.setStrokeWidth(strokeColor == null ? 0 : 2); //TODO make these values configurable
        rippleDrawable.setStrokeColor(strokeColor == null ? Color.TRANSPARENT : resolveColor(view, strokeColor));
        rippleDrawable.setRippleColor(rippleColor);
        
        ViewUtils.setBackgroundCompat(view, rippleDrawable);
        return rippleDrawable;
    }
    
    @NonNull
    private static RoundedRippleDrawable createInternal(final boolean doNotRoundCorner, final boolean useStroke, @NonNull final Context context,
                                                        @NonNull final View view, final boolean setOnTouchListener,
                                                        @Nullable final Integer strokeColorDefinition) {
        // doNotRoundCorner forces a 0 radius; otherwise the current radius is kept.
        RoundedRippleDrawable rippleDrawable = getOrCreate(view, setOnTouchListener);
        
        if (doNotRoundCorner) {
            rippleDrawable.setCornerRadius(0);
        }
        rippleDrawable.setFillColor(Color.TRANSPARENT);
        if (useStroke) {
            rippleDrawable.setStrokeWidth(2); //TODO make these values configurable
            // With no color given, the stroke uses the fixed default color value.
            rippleDrawable.setStrokeColor(strokeColorDefinition == null ? -8947849 : strokeColorDefinition);
        } else {
            rippleDrawable.setStrokeWidth(0);
            rippleDrawable.setStrokeColor(Color.TRANSPARENT);
        }
        rippleDrawable.setRippleColor(Color.DKGRAY);
        
        ViewUtils.setBackgroundCompat(view, rippleDrawable);
        return rippleDrawable;
    }
    
    private static RoundedRippleDrawable getOrCreate(@NonNull final View view, final boolean setOnTouchListener) {
        // Reuse keeps the existing drawable's state, including its touch position, timestamps and
        // radius, unless the caller overwrites them.
        return view.getBackground() instanceof RoundedRippleDrawable ? (RoundedRippleDrawable) view.getBackground() :
                new RoundedRippleDrawable(view, setOnTouchListener);
    }

    /** Rounded = 24 dp, white ripple */
    @NonNull
    public static RoundedRippleDrawable createFilledRounded(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColor, @Nullable final Integer strokeColor) {
       // Passes a 24 dp radius and a white ripple to create.
       return create(view, setOnTouchListener, Color.WHITE, 24, fillColor, strokeColor);
    }

    /** Default colors, current corner radius kept */
    @NonNull
    public static RoundedRippleDrawable createDefault(@NonNull final View view, final boolean setOnTouchListener) {
        return createDefaultWithColor(view, setOnTouchListener, null);
    }

    /** Rounded = 24 dp, dark gray ripple */
    @NonNull
    public static RoundedRippleDrawable createStrokedRounded(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColor, @Nullable final Integer strokeColor) {
        return create(view, setOnTouchListener, Color.DKGRAY, 24, fillColor, strokeColor);
    }

    /** Default colors with fillColorDefinition*/
    @NonNull
    public static RoundedRippleDrawable createDefaultWithColor(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColorDefinition) {
        // Delegates with no stroke, so the drawable has only a fill and the ripple layers.
        return createUnrounded(view, setOnTouchListener, fillColorDefinition, null);
    }

    /** Default filled, rounded = 24 dp*/
    @NonNull
    private static RoundedRippleDrawable createFilled(View view, int fillColor) {
        // No touch listener is attached, so the ripple centers on the clip area unless
        // setTouchPosition is called.
        RoundedRippleDrawable drawable = getOrCreate(view, false);
        drawable.setCornerRadius(24);
        drawable.setFillColor(fillColor);
        drawable.setStrokeWidth(0);
        drawable.setStrokeColor(Color.TRANSPARENT);
        drawable.setRippleColor(Color.WHITE);

        ViewUtils.setBackgroundCompat(view, drawable);
        return drawable;
    }

    /** Secondary filled color given by AppConstants.SECONDARY_COLOR */
    public static RoundedRippleDrawable createSecondary(View view) {
        return createFilled(view, ViewUtils.getColorRes(view.getContext(), AppConstants.SECONDARY_COLOR));
    }

    /** Primary filled color given by AppConstants.PRIMARY_COLOR */
    public static RoundedRippleDrawable createPrimary(View view) {
        return createFilled(view, ViewUtils.getColorRes(view.getContext(), AppConstants.PRIMARY_COLOR));
    }

    /**
     * Outlined, transparent fill, stroke color given by AppConstants.SECONDARY_COLOR, width = 2 and ripple color = DKGRAY
     * @param view View to set background drawable to
     * @return RoundedRippleDrawable
     */
    public static RoundedRippleDrawable createOutlined(View view) {
        // No touch listener is attached; the ripple centers on the clip area.
        RoundedRippleDrawable drawable = getOrCreate(view, false);
        drawable.setCornerRadius((int)ViewUtils.dpToPx(view.getContext(), 24));
        drawable.setFillColor(Color.TRANSPARENT);
        drawable.setStrokeWidth(2);
        drawable.setStrokeColor(ViewUtils.getColorRes(view.getContext(), AppConstants.SECONDARY_COLOR));
        drawable.setRippleColor(Color.DKGRAY);

        ViewUtils.setBackgroundCompat(view, drawable);
        return drawable;
    }

    /** Current corner radius kept, white ripple */
    @NonNull
    public static RoundedRippleDrawable createUnrounded(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColorDefinition, @Nullable final Integer strokeColorDefinition) {
        // A null radius keeps the drawable's current radius.
        return create(view, setOnTouchListener, Color.WHITE, null, fillColorDefinition, strokeColorDefinition);
    }

    /** Current corner radius kept, dark gray ripple */
    @NonNull
    public static RoundedRippleDrawable createStroked(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColorDefinition, @Nullable final Integer strokeColorDefinition) {
        return create(view, setOnTouchListener, Color.DKGRAY, null, fillColorDefinition, strokeColorDefinition);
    }

    /** Zero radius, transparent fill, default stroke */
    @NonNull
    public static RoundedRippleDrawable createRoundedInset(@NonNull final View view) {
        // Square corners, 2 dp stroke in the default color, touch listener attached.
        return createInternal(true, true, view.getContext(), view, true, null);
    }

    /** Rounded, transparent fill, default gray stroke */
    @NonNull
    public static RoundedRippleDrawable createTintedDefault(@NonNull final View view) {
        return createTinted(view, null);
    }

    /** Rounded, transparent fill, tinted stroke */
    @NonNull
    public static RoundedRippleDrawable createTinted(@NonNull final View view, @Nullable final Integer strokeColorDefinition) {
        // Keeps the current radius and draws a 2 dp stroke in the given color, or the default when
        // null.
        return createInternal(false, true, view.getContext(), view, true, strokeColorDefinition);
    }

    /** Rounded, transparent fill, no stroke */
    @NonNull
    public static RoundedRippleDrawable createPlain(@NonNull final View view) {
        // No stroke and a transparent fill, so only the dark gray ripple layers show.
        return createInternal(false, false, view.getContext(), view, true, null);
    }

    /** Square corners */
    @NonNull
    public static RoundedRippleDrawable createSquare(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColorDefinition, @Nullable final Integer strokeColorDefinition) {
        // A radius of 0 dp gives square corners.
        return create(view, setOnTouchListener, Color.WHITE, 0, fillColorDefinition, strokeColorDefinition);
    }

    /** Zero radius, transparent fill, keep touch listener */
    @NonNull
    public static RoundedRippleDrawable createEmpty(@NonNull final View view) {
        return createEmptyWith(view, true);
    }

    /** Zero radius, transparent fill, with ripple white + touch listener */
    @NonNull
    public static RoundedRippleDrawable createEmptyWith(@NonNull final View view, final boolean setOnTouchListener) {
        // With fill and stroke transparent, only the white ripple layers are drawn.
        RoundedRippleDrawable drawable = getOrCreate(view, setOnTouchListener);
        drawable.setCornerRadius(0);
        drawable.setFillColor(Color.TRANSPARENT);
        drawable.setStrokeWidth(0);
        drawable.setStrokeColor(Color.TRANSPARENT);
        drawable.setRippleColor(Color.WHITE);

        ViewUtils.setBackgroundCompat(view, drawable);
        return drawable;
    }

    /** Square corners, dark gray ripple */
    @NonNull
    public static RoundedRippleDrawable createSquareStroked(@NonNull final View view, final boolean setOnTouchListener, @Nullable final Integer fillColorDefinition, @Nullable final Integer strokeColorDefinition) {
        // Square corners with a dark gray ripple; stroke and fill follow create's null and 0
        // rules.
        return create(view, setOnTouchListener, Color.DKGRAY, 0, fillColorDefinition, strokeColorDefinition);
    }

    /**
     * Zero radius, transparent fill, no stroke
     * @param view view to set the background drawable to
     * @return the background drawable
     */
    @NonNull
    public static RoundedRippleDrawable createBorderless(@NonNull final View view) {
        // Attaches the touch listener so the ripple follows the finger.
        return createBorderlessWith(view, true);
    }

    /** Zero radius, transparent fill, no stroke */
    @NonNull
    public static RoundedRippleDrawable createBorderlessWith(@NonNull final View view, final boolean setOnTouchListener) {
        // Square corners, transparent fill, no stroke and a dark gray ripple.
        return createInternal(true, false, view.getContext(), view, setOnTouchListener, null);
    }

}
