/*
 * Shows a horizontally scrolling row of four picture upload slots and keeps a list of uploaded
 * image URLs in step with them. Margins and picture size are read from styled attributes at
 * construction, and the size is derived from the display width when it is not set. setup posts
 * initPictureSlots to the UI thread, which builds the slots inside one horizontal LinearLayout.
 * After a successful upload or setImages, updateImageList moves filled slots to the front, enables
 * only the first empty slot, rebuilds the URL list and runs the state-changed callback. Child
 * order in the container matches pictureSlots throughout.
 */
package com.jalladex.view.uicomponents;

import app.common.ui.StyleAttrs;
import app.chat.AppController;
import app.ui.ViewUtils;
import com.jalladex.androidutils.view.uicomponents.ViewSizeObserver;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.upload.PictureUploadSlot;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.REAHorizontalScrollView;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;

import java.util.ArrayList;
import java.util.List;

public class PicturesUploadsView extends REAHorizontalScrollView {

    /**
     * Set by the first initPictureSlots call, so a second call throws instead of adding four more
     * slots.
     */
    private boolean initialized = false;

    @NonNull
    private Style style = new Style();

    /**
     * Stays empty until initPictureSlots runs, so clearSlots and setImages, which index slot 0,
     * need setup to have run first.
     */
    private final List<PictureUploadSlot> pictureSlots = new ArrayList<>();
    /**
     * Holds the URLs of the filled slots ahead of the first empty slot, in slot order.
     */
    private final List<String> imageUrls = new ArrayList<>();

    @Nullable
    private LinearLayout container = null;
    @Nullable
    private Runnable stateChangedRunnable;

    /**
     * Picture edge in pixels, taken from the style attribute or from computeItemWidth; each
     * child's size adds the margins to it.
     */
    int pictureSize;

    public PicturesUploadsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs);
    }

    private void updateImageList() {
        if (container == null) {
            return;
        }

        imageUrls.clear();

        // empty slots that come before a filled one are moved to the end
        {
            // Walking backwards means a slot moved to the end only shifts slots already visited.
            // For example, [A, empty, B, empty] becomes [A, B, empty, empty]; the last empty slot
            // stays where it is because no filled slot had been seen yet.
            boolean hasFoundActive = false;
            PictureUploadSlot slot;
            for (int i = pictureSlots.size() - 1; i >= 0; --i) {
                if (pictureSlots.get(i).getUploadedImage() != null) {
                    hasFoundActive = true;
                } else if (hasFoundActive){
                    slot = pictureSlots.remove(i);

                    // The child at the same index moves with its slot and keeps its LayoutParams,
                    // so container order stays in step with pictureSlots.
                    View slotView = container.getChildAt(i);
                    ViewGroup.LayoutParams viewLayoutParams = slotView.getLayoutParams();
                    container.removeView(slotView);

                    pictureSlots.add(slot);
                    container.addView(slotView, viewLayoutParams);
                }
            }
        }

        // Becomes true at the first empty slot; any ENABLED_EMPTY slot after it is disabled, so at
        // most one empty slot is enabled.
        boolean isLastSlotFound = false;

        // For [A, B, empty, empty] this gives imageUrls [A's URL, B's URL], enables the third slot
        // if it was DISABLED_EMPTY and disables the fourth if it was ENABLED_EMPTY. Other states,
        // such as PENDING_IMAGE_SELECTION, are left unchanged.
        for (int i = 0; i < pictureSlots.size(); ++i) {
            PictureUploadSlot slot = pictureSlots.get(i);

            if (isLastSlotFound) {
                if (slot.getState() == PictureUploadSlot.State.ENABLED_EMPTY) {
                    slot.setState(PictureUploadSlot.State.DISABLED_EMPTY);
                }
            } else {
                UploadedImage image = slot.getUploadedImage();
                if (image == null) {
                    if (slot.getState() == PictureUploadSlot.State.DISABLED_EMPTY) {
                        slot.setState(PictureUploadSlot.State.ENABLED_EMPTY);
                    }

                    isLastSlotFound = true;
                } else  {
                    imageUrls.add(image.image_url);
                }
            }
        }
        notifyStateChanged();
    }

    /**
     * Recomputes pictureSize from the current display width, then resizes every existing child.
     */
    class SizeUpdateTask implements Runnable {
        private final int horizontalMargin;

        SizeUpdateTask(int horizontalMargin) {
            this.horizontalMargin = horizontalMargin;
        }

        @Override
        public void run() {
            pictureSize = computeItemWidth(horizontalMargin);
            applySizeToChildren();
        }
    }

    /**
     * Uses the same formula as initPictureSlots. With pictureSize 210, horizontal margin 24 and
     * vertical margin 16, each child is 258 wide and 250 high.
     */
    @UiThread
    final void applySizeToChildren(){
        if (container == null) return;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // The cast holds because every child was added with LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

            params.width = pictureSize + style.getHorizontalMargin() * 2;
            params.height = pictureSize + style.getVerticalMargin() + style.getHorizontalMargin();
            child.setLayoutParams(params);
        }
    }

    /**
     * Fits four pictures across the display with ten margins subtracted. With width 1080 and
     * margin 24, the result is (1080 - 240) / 4 = 210. Four children of 210 + 48 then take 1032
     * pixels.
     */
    final int computeItemWidth(int horizontalMargin) {
        // The context must be an Activity, or this cast throws ClassCastException.
        int pWidth = ViewUtils.getDisplayWidth((Activity) getContext());
        return (pWidth - 2 * horizontalMargin * 5) / 4;
    }

    class PicturesUploadsViewSizeListener extends ViewSizeObserver {
        final int horizontalMargin;

        PicturesUploadsViewSizeListener(View observedView, int horizontalMargin) {
            super(observedView);
            this.horizontalMargin = horizontalMargin;
        }

        @Override
        protected void viewSizeChanged(int currentWidth, int currentHeight) {
            // The resize is posted to this view's message queue, so it runs later on the UI thread
            // instead of inside the size callback.
            PicturesUploadsView.this.post(new SizeUpdateTask(horizontalMargin));
        }
    }

    /**
     * Runs the callback on the calling thread. The call is skipped when no runnable is set.
     */
    private void notifyStateChanged() {
        if (stateChangedRunnable != null) {
            stateChangedRunnable.run();
        }
    }

    private void readStyleAttributes(@Nullable AttributeSet attrs) {
        // Index 0 is the horizontal margin, 1 the picture size and 2 the vertical margin. A
        // default of -1 marks a missing attribute.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleAttrs.PICTURES_UPLOADS_VIEW, 0, 0);
        try {
            pictureSize = a.getDimensionPixelSize(1, -1);

            int horizontalMargin = a.getDimensionPixelSize(0, -1);
            int verticalMargin = a.getDimensionPixelSize(2, -1);

            // The horizontal default is resolved before the size is computed, because
            // computeItemWidth depends on it.
            if (horizontalMargin < 0) {
                horizontalMargin = (int)ViewUtils.dpToPx(getContext(), 8);
            }
            if (pictureSize <= 0) {
                pictureSize = computeItemWidth(horizontalMargin);
                // recomputes the picture size whenever this view is resized
                new PicturesUploadsViewSizeListener(this, horizontalMargin);
            }
            if (verticalMargin < 0) {
                verticalMargin = (int)ViewUtils.dpToPx(getContext(), 8);
            }

            style.setHorizontalMargin(horizontalMargin);
            style.setVerticalMargin(verticalMargin);
        } finally {
             // Recycled in finally so the TypedArray is released even if reading throws.
             a.recycle();
        }
    }
    
    private void initPictureSlots(@NonNull AppController appController, PageHost pageHost) {
        if (initialized) {
            throw new RuntimeException("PicturesUploadsView - init called more than once");
        }
        initialized = true;

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < 4; ++i) {
            // Inflating with no parent lets the LinearLayout.LayoutParams passed to addView size
            // each slot.
            View v = ViewUtils.getInflater(getContext()).inflate(R.layout.component_pictures_upload_view__picture_button, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pictureSize + style.getHorizontalMargin() * 2,
                        pictureSize + style.getVerticalMargin() + style.getHorizontalMargin());
            
            container.addView(v, params);

            PictureUploadSlot viewHolder = new PictureUploadSlot(appController, pageHost, v, style);
            viewHolder.setOnUploadFinishedCallback(new ResultCallback<Boolean>() {
                @Override
                public void result(@Nullable Boolean result) {
                    // A null or false result only notifies listeners. A true result rebuilds the
                    // slot order and URL list on the UI thread.
                    if (Boolean.TRUE.equals(result)) {
                        scheduleRefresh(appController);
                    } else {
                        notifyStateChanged();
                    }
                }
            });
            pictureSlots.add(viewHolder);
        }
        
        // These calls leave slot 0 in PENDING_IMAGE_SELECTION, so pickPicture and canAddPicture
        // pick it first.
        pictureSlots.get(0).setState(PictureUploadSlot.State.ENABLED_EMPTY);
        pictureSlots.get(0).setState(PictureUploadSlot.State.PENDING_IMAGE_SELECTION);
    }
    
    /**
     * updateImageList runs on the main activity's UI thread, whichever thread calls this.
     */
    private void scheduleRefresh(@NonNull AppController appController) {
        appController.getMainActivity().runOnUiThread(new Runnable(){
            public void run() {
                updateImageList();
            }
       });
    }

    /**
     * Returns the internal list itself. Its contents change on the next updateImageList.
     */
    public List<String> getImagesUrls() {
        return imageUrls;
    }

    /**
     * Shows a toast while any slot is uploading. Otherwise it starts selection on the first slot
     * that can take a picture, and does nothing when none can.
     */
    public void pickPicture(@NonNull Activity activity) {
        if (isUploading()) {
            ViewUtils.showShortToastOnUiThread(activity, R.string.waiting_for_image_upload);
            return;
        }
        for (PictureUploadSlot slot : pictureSlots) {
            if (slot.getState() == PictureUploadSlot.State.ENABLED_EMPTY
                    || slot.getState() == PictureUploadSlot.State.PENDING_IMAGE_SELECTION) {
                slot.startImageSelection();
                return;
            }
        }
    }

    /**
     * Empties and disables every slot, then makes slot 0 pending selection. imageUrls is left
     * unchanged until the next refresh.
     */
    public void clearSlots() {
        for (int i = pictureSlots.size() - 1; i >= 0; --i) {
            PictureUploadSlot slot = pictureSlots.get(i);
            slot.setUploadedImage(null);
            slot.setState(PictureUploadSlot.State.DISABLED_EMPTY);
        }
        pictureSlots.get(0).setState(PictureUploadSlot.State.PENDING_IMAGE_SELECTION);
    }

    /**
     * Shared display settings for the slots. Margins can only be set from within this package,
     * which is why setup copies them in.
     */
    public static final class Style {
        private int verticalMargin = 0;
        private int horizontalMargin = 0;

        boolean visible = true;
        boolean selected = false;

        public int getHorizontalMargin() {
            return horizontalMargin;
        }

        public int getVerticalMargin() {
            return verticalMargin;
        }

        public boolean getVisible() {
            return visible;
        }

        public boolean getSelected() {
            return selected;
        }


        Style setHorizontalMargin(int horizontalMargin) {
            this.horizontalMargin = horizontalMargin;
            return this;
        }

        public Style setVisible(boolean visible){
            this.visible = visible;
            return this;
        }

        Style setVerticalMargin(int verticalMargin) {
            this.verticalMargin = verticalMargin;
            return this;
        }

        public Style setSelected(boolean selected){
            this.selected = selected;
            return this;
        }
    }

    /**
     * Called from updateImageList and from failed uploads. Pass null to stop the notifications.
     */
    public void setOnStateChangedRunnable(@Nullable Runnable stateChangedRunnable) {
        this.stateChangedRunnable = stateChangedRunnable;
    }

    public boolean isUploading() {
        for (PictureUploadSlot slot : pictureSlots) {
            if (slot.getState() == PictureUploadSlot.State.UPLOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the attribute-derived margins into the caller's style so they are not lost when it
     * replaces the current one. Calling it twice makes initPictureSlots throw on the UI thread.
     */
    public void setup(AppController appController, PageHost pageHost, @NonNull Style style) {
        style.setVerticalMargin(this.style.verticalMargin);
        style.setHorizontalMargin(this.style.horizontalMargin);
        this.style = style;
        appController.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                initPictureSlots(appController, pageHost);
            }
        });
    }
    

    /**
     * Uses the same slot test as pickPicture, so true here means pickPicture will start a
     * selection.
     */
    public boolean canAddPicture() {
        if (isUploading()) {
            return false;
        }
        for (PictureUploadSlot slot : pictureSlots) {
            if (slot.getState() == PictureUploadSlot.State.ENABLED_EMPTY
                    || slot.getState() == PictureUploadSlot.State.PENDING_IMAGE_SELECTION) {
                return true;
            }
        }
        return false;
    }

    /**
     * URLs beyond the fourth are ignored. With two URLs, slots 0 and 1 get images, slots 2 and 3
     * have their uploaded image cleared, and a refresh is scheduled.
     */
    public void setImages(@NonNull AppController appController, @NonNull List<String> urls) {
        clearSlots();
        int maxSize = Math.min(urls.size(), pictureSlots.size());

        for (int i = 0; i < maxSize; ++i) {
            PictureUploadSlot slot = pictureSlots.get(i);
            slot.setImageUrl(urls.get(i));
            slot.setState(PictureUploadSlot.State.WITH_IMAGE);
        }

        // With all four slots filled, the refresh is scheduled and the method returns. The
        // increment keeps maxSize past the last slot, so no slot is cleared.
        if (maxSize >= pictureSlots.size()) {
            scheduleRefresh(appController);

            ++maxSize;
            if (maxSize >= pictureSlots.size()) {
                return;
            }
        }
        for (int i = maxSize; i < pictureSlots.size(); ++i) {
            PictureUploadSlot slot = pictureSlots.get(i);
            slot.setUploadedImage(null);
        }
        scheduleRefresh(appController);
    }
}
