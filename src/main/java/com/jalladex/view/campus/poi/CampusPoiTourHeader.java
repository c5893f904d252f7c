/*
 * Builds the header view that sits above the POI floors list: the name, a pager of tour media, a
 * description and a tips section. The constructor inflates the layout and looks up each child view
 * once. bindPoi fills those views, and it can be called again with fresher data, as the details
 * sub-page does after its fetch. Clicks on a video open it through the controller, and clicks on
 * an image open a full-screen image sub-page through the MainView.
 */
package com.jalladex.view.campus.poi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusTourData;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.FullImageSubPage;
import com.jalladex.view.uicomponents.tabview.REViewPagerWrapper;
import app.chat.AppController;
import app.ui.ViewUtils;
import app.theme.BrandingStore;

class CampusPoiTourHeader {

    private final AppController controller;
    /**
     * Used to open the full-screen image page; its controller is also cached in controller.
     */
    private final MainView subPage;

    private final View headerView;
    private final REViewPagerWrapper viewPager;
    private final TextView nameText;
    private final TextView descriptionText;
    private final View tipsTitleText;
    private final TextView tipsText;

    public CampusPoiTourHeader(MainView subPage, ListView view, CampusPOI poi) {
        this.subPage = subPage;
        this.controller = subPage.getController();

        // Inflated with the ListView as the parent for layout parameters but not attached, because
        // the caller adds it with addHeaderView.
        this.headerView = ViewUtils.getInflater(subPage.getController().getMainActivity()).inflate(R.layout.subpage_campus_poi_tour_header, view, false);

        this.viewPager = (REViewPagerWrapper) headerView.findViewById(R.id.subpage_campus_poi_tour_header_viewpager);
        // Pager indicators use the branding colour for the active state and gray otherwise.
        this.viewPager.setIndicatorColors(BrandingStore.getUiBrandingColor(controller.getMainActivity()), Color.GRAY);
        this.nameText = (TextView) headerView.findViewById(R.id.subpage_campus_poi_tour_header_name_textview);
        this.descriptionText = (TextView) headerView.findViewById(R.id.subpage_campus_poi_tour_header_description_textview);
        this.tipsTitleText = headerView.findViewById(R.id.subpage_campus_poi_tour_header_tips_title_textview);
        this.tipsText = (TextView) headerView.findViewById(R.id.subpage_campus_poi_tour_header_tips_textview);

        bindPoi(poi);
    }

    @NonNull
    public View getView() {
        return this.headerView;
    }

    /**
     * Always sets the name; every other section is shown or hidden according to tour_data, so a
     * rebind can hide content shown earlier.
     */
    public final void bindPoi(CampusPOI poi) {
        this.nameText.setText(poi.name);

        CampusTourData tour_data = poi.tour_data;
        // With no tour data, only the name stays visible.
        if (tour_data == null) {
            this.viewPager.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.GONE);
            this.tipsTitleText.setVisibility(View.GONE);
            this.tipsText.setVisibility(View.GONE);
            return;
        }

        if (tour_data.vid_count + tour_data.img_count == 0) {
            this.viewPager.setVisibility(View.GONE);
        } else {
            // Old pages are cleared first so that a second bind does not duplicate media.
            this.viewPager.clearPages();
            // Videos are added before images, so 2 videos and 3 images give pages 0–1 as video
            // thumbnails and pages 2–4 as images.
            for (String videoUrl: tour_data.vid_data) {
                Bitmap playIcon = BitmapFactory.decodeResource(controller.getMainActivity().getResources(), R.drawable.ic_action_youtube_play);
                WebImageView thumbnail = new WebImageView(viewPager.getContext()) {
                    @Override
                    public void draw(Canvas canvas) {
                        super.draw(canvas);
                        // Centres the play icon over the thumbnail; with a 400-pixel-wide view and
                        // a 100-pixel-wide icon, x is (400-100)/2 = 150.
                        canvas.drawBitmap(playIcon, (getWidth() - playIcon.getWidth()) / 2f, (getHeight() - playIcon.getHeight()) / 2f, null);
                    }
                };
                thumbnail.setWillNotDraw(false);
                thumbnail.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                viewPager.addPage(thumbnail);
                // The thumbnail image comes from the video URL mapped through
                // CoreUtils.getYoutubeThumbnailUrl, while a click opens the raw video URL.
                thumbnail.setBitmapUrl(CoreUtils.getYoutubeThumbnailUrl(videoUrl));
                thumbnail.setOnClickListener(new ClickActionListener(AnalyticsEvent.CAMPUS_TOUR_BUILDING_DETAILS_VIDEO) {
                    @Override
                    public void onClickImpl(View view, @NonNull ActionCallback callback) {
                        controller.openVideo(videoUrl);
                        callback.runDefaultAction();
                    }
                });
            }

            // Each pair holds the image URL first and its caption second.
            for (Pair imageEntry: tour_data.img_data) {
                WebImageView image = new WebImageView(viewPager.getContext());
                image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                viewPager.addPage(image);
                image.setBitmapUrl((String) imageEntry.getFirst());
                image.setOnClickListener(new ClickActionListener(AnalyticsEvent.IMAGE_FULLSCREEN_CLICK) {
                    @Override
                    public void onClickImpl(View view, @NonNull ActionCallback callback) {
                        // An empty caption is passed as null, so the full-image page gets no
                        // caption rather than an empty one.
                        String caption = "".equals(imageEntry.getSecond()) ? null : (String) imageEntry.getSecond();
                        subPage.openPage(new FullImageSubPage(subPage, (String) imageEntry.getFirst(), caption));
                        callback.runDefaultAction();
                    }
                });
            }
        }

        // Visibility is set on both branches, so a rebind can bring back a description that an
        // earlier bind hid.
        if (CoreUtils.isEmpty(tour_data.description)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(tour_data.description);
        }

        String tipsString = null;
        // txt_data must be non-null here. Entries are joined with a blank line, so ["A", "B"]
        // becomes "A\n\nB".
        if (!tour_data.txt_data.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(tour_data.txt_data.get(0));
            for (int i = 1; i < tour_data.txt_data.size(); i++) {
                String text = tour_data.txt_data.get(i);
                sb.append("\n\n").append(text);
            }
            tipsString = sb.toString();
            this.tipsText.setText(tipsString);
        }
        // When txt_data is empty, tipsString stays null, so both tip views are hidden and tipsText
        // keeps any earlier text out of sight.
        if (CoreUtils.isEmpty(tipsString)) {
            this.tipsTitleText.setVisibility(View.GONE);
            this.tipsText.setVisibility(View.GONE);
        } else {
            this.tipsTitleText.setVisibility(View.VISIBLE);
            this.tipsText.setVisibility(View.VISIBLE);
        }
    }
}
