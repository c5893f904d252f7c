/*
 * Shows one school campaign in a back/close sub-page: its name, description, links, and a
 * swipeable pager of video thumbnails followed by images. The page is built either from a campaign
 * object already in hand or from an id alone, in which case refreshUI fetches the campaign through
 * the API client. initComponents binds the views and then calls refreshUI. refreshUI shows the
 * wait view, gets the campaign and passes it to showCampaign, which runs populateCampaign on the
 * UI thread. Tapping a video opens it, and tapping an image opens a full-screen image page.
 */
package com.jalladex.view.campaign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SchoolCampaign;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.page.subpage.FullImageSubPage;
import com.jalladex.view.uicomponents.tabview.REViewPagerWrapper;

public class CampaignInfoPage extends BackCloseSubPage {

    /**
     * Used for the fetch when no campaign object was given, and reported as the extra id when the
     * page view is logged.
     */
    private final int campaignId;

    /**
     * Null when the page is built from an id; the fetched campaign is never stored here, so every
     * refreshUI on such a page requests it again.
     */
    private final SchoolCampaign campaign;

    /**
     * This and the text views below are assigned in initComponents, so populateCampaign can only
     * work after that has run.
     */
    private REViewPagerWrapper imagePager;

    private TextView nameView;
    private TextView descriptionView;
    private TextView linksTitleView;
    private TextView linksView;

    public CampaignInfoPage(MainView mainView, int campaignId) {
        super(mainView);
        this.campaignId = campaignId;
        this.campaign = null;
    }

    public CampaignInfoPage(MainView mainView, SchoolCampaign campaign) {
        super(mainView);
        this.campaignId = campaign.id;
        this.campaign = campaign;
    }

    /**
     * Posts populateCampaign through runOnUiThread so the views are changed on the UI thread,
     * whichever thread delivers the campaign.
     */
    private void showCampaign(final SchoolCampaign campaign) {

        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateCampaign(campaign);
            }
        });
    }

    private void populateCampaign(final SchoolCampaign campaign) {

        // The campaign name becomes the title only when no title is set yet.
        if(CoreUtils.isEmpty(getTitleString())) setTitleComponentText(campaign.name);

        nameView.setText(campaign.name);

        descriptionView.setText(campaign.description);

        // Links are shown only when link_count is nonzero and link_data is non-empty. Only the
        // first value of each pair is used, and a blank line follows each one, so links "a" and
        // "b" give "a\n\nb\n\n".
        if(campaign.link_count != 0 && !campaign.link_data.isEmpty()) {
            linksTitleView.setVisibility(View.VISIBLE);
            linksView.setVisibility(View.VISIBLE);
            StringBuilder linkBuilder = new StringBuilder();
            for(Pair<String, Integer> linkData : campaign.link_data) {
                String link = linkData.getFirst();
                linkBuilder.append(link).append("\n\n");
            }

            linksView.setText(linkBuilder.toString());

        } else {
            linksTitleView.setVisibility(View.GONE);
            linksView.setVisibility(View.GONE);
        }

        // Clears the old pages first so a repeated refresh does not add the same pages twice.
        imagePager.clearPages();
        // The declared counts decide whether the pager is hidden, not the lengths of the data
        // lists.
        if (campaign.img_count + campaign.vid_count == 0) imagePager.setVisibility(View.GONE);
        else{

            // Video pages are added before image pages, so videos come first when swiping.
            for(final String videoUrl:campaign.vid_data) {
                final Bitmap playIcon = BitmapFactory.decodeResource(controller.getMainActivity().getResources(), R.drawable.ic_action_youtube_play);
                // Thumbnail with a play icon drawn over its center
                WebImageView imageView = new WebImageView(imagePager.getContext()) {
                    // Draws the play icon over the finished thumbnail, centred: in a 400x300 view
                    // a 100x100 icon lands at (150, 100).
                    @Override public void draw(Canvas canvas) {
                        super.draw(canvas);
                        canvas.drawBitmap(playIcon, (getWidth() - playIcon.getWidth()) /2f, (getHeight() - playIcon.getHeight()) / 2f, null);
                    }
                };
                // Clears the will-not-draw flag so the view's drawing, and with it the overlay, is
                // not skipped.
                imageView.setWillNotDraw(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imagePager.addPage(imageView);
                imageView.setBitmapUrl(CoreUtils.getYoutubeThumbnailUrl(videoUrl));
                // The click is tracked under the campaign video event, then the video URL is
                // opened and the default action runs.
                imageView.setOnClickListener(new ClickActionListener(AnalyticsEvent.CAMPAIGN_DETAILS_VIDEO_CLICK) {
                    @Override public void onClickImpl(View v, @NonNull ActionCallback callback) {
                        controller.openVideo(videoUrl);
                        callback.runDefaultAction();
                    }
                });
            }

            // In each image pair the first value is the image URL and the second value goes to the
            // full-screen page, with an empty string passed on as null.
            for(final Pair<String, String> pair: campaign.img_data) {
                
                WebImageView imageView = new WebImageView(imagePager.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imagePager.addPage(imageView);
                imageView.setBitmapUrl(pair.getFirst());
                imageView.setOnClickListener(new ClickActionListener(AnalyticsEvent.IMAGE_FULLSCREEN_CLICK) {
                    @Override public void onClickImpl(View v, @NonNull ActionCallback callback) {
                        mainView.openPage(new FullImageSubPage(mainView, pair.getFirst(), "".equals(pair.getSecond()) ? null : pair.getSecond()));
                        callback.runDefaultAction();
                    }
                });
            }
        }
    }

    @NonNull @Override public Screen getAnalyticsCurrentContext() {
        return Screen.CAMPAIGN_DETAILS;
    }

    @Override public int getLayoutID() {
        return R.layout.subpage_school_campaign_info;
    }

    /**
     * The campaign id is attached to the page-view analytics event.
     */
    @Nullable @Override protected Integer getLogEventPageViewedExtraId() {
        return campaignId;
    }

    @Override public void initComponents(View root) {
        imagePager = (REViewPagerWrapper) root.findViewById(R.id.subpage_school_campaign_info_pager);
        nameView = (TextView) root.findViewById(R.id.subpage_school_campaign_info_name_textview);
        descriptionView = (TextView) root.findViewById(R.id.subpage_school_campaign_info_description_textview);
        linksTitleView = (TextView) root.findViewById(R.id.subpage_school_campaign_info_links_title_textview);
        linksView = (TextView) root.findViewById(R.id.subpage_school_campaign_info_links_textview);

        refreshUI();
    }

    /**
     * If the fetch returns null, only the wait view is hidden and the views keep their previous
     * content.
     */
    @Override public void refreshUI() {
        setWaitViewVisible(true);

        if(campaign == null) controller.getApiClient().getSchoolCampaign(null, campaignId, new GetRequestCallBack<SchoolCampaign>() {
            @Override protected void requestResult(final SchoolCampaign campaign) {
                if(campaign == null) {
                    setWaitViewVisible(false);
                    return;
                }

                showCampaign(campaign);
                setWaitViewVisible(false);
            }
        });

        else {
            showCampaign(campaign);
            setWaitViewVisible(false);
        }
    }
}
