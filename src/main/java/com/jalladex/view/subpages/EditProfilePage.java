/*
 * Shows the current user's profile in editable form: the cover and profile pictures, first and
 * last name, bio and school persona, each behind a tappable view. initComponents binds the views
 * and click listeners, registers for session events and runs a first refresh. refreshUIRun then
 * sizes the header from the screen and copies the current User's fields into the views. Tapping a
 * text field opens an EditTextPage whose submit callback sends a PUT through the API client. The
 * persona tap opens a SchoolPersonaPage listing only selectable personas. Name and persona edits
 * read the User from the session manager and do nothing if there is none.
 */
package com.jalladex.view.subpages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.subpage.mine.ProfilePictureUploader;

import app.ui.ImageHelper;
import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class EditProfilePage extends BackCloseSubPage {

    /**
     * Header area whose height refreshUIRun sets from the screen size; the profile image container
     * and both picture buttons are positioned relative to it.
     */
    private View             topContainer;
    private AbstractWebImageView backgroundImage;
    private View profileImageContainer;
    private AbstractWebImageView profileImage;
    /**
     * Shown only when hasCCUserBadge is true for the current user, and set to GONE otherwise.
     */
    private View ccBadge;

    private View coverButton;
    private View profileImageButton;

    /**
     * The name, bio and persona views are TextViews, so they both display the value and supply the
     * initial text for their edit pages.
     */
    private TextView firstNameButton;
    private TextView lastNameButton;


    private TextView bioButton;

    /**
     * Hidden as a whole when persona choice is not offered; refreshUIRun decides this on each
     * refresh.
     */
    private View schoolPersonaContainer;
    private TextView schoolPersonaButton;

    public EditProfilePage(MainView mainView) {
        super(mainView);
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_user_profile_edit;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.edit_profile;
    }

    @Override
    public void initComponents(View pageView) {
        topContainer = pageView.findViewById(R.id.subpage_user_profile_edit_top_container);

        backgroundImage = (AbstractWebImageView)pageView.findViewById(R.id.subpage_user_profile_edit_background_imageview);

        profileImageContainer = pageView.findViewById(R.id.subpage_user_profile_edit_profile_image_container);
        profileImage = (AbstractWebImageView)pageView.findViewById(R.id.subpage_user_profile_edit_profile_imageview);
        ccBadge = pageView.findViewById(R.id.subpage_user_profile_edit_profile_image_cc_badge);

        coverButton = pageView.findViewById(R.id.subpage_user_profile_edit_profile_cover_button);
        // Each ClickActionListener here carries its own analytics event, and each handler does its
        // action before calling runDefaultAction.
        coverButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.DIALOG_OPTION_CHANGE_COVER_PICTURE) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                // The cover and profile buttons pass different arguments to pickUserImage.
                controller.pickUserImage(1, false);
                actionCallback.runDefaultAction();
            }
        });

        profileImageButton = pageView.findViewById(R.id.subpage_user_profile_edit_profile_image_button);
        profileImageButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.DIALOG_OPTION_CHANGE_PROFILE_PICTURE) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                controller.pickUserImage(2, true);
                actionCallback.runDefaultAction();
            }
        });

        firstNameButton = (TextView)pageView.findViewById(R.id.subpage_user_profile_edit_first_name_button);
        firstNameButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.USER_PROFILE_CHANGE_FIRSTNAME) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                editFirstName();
                actionCallback.runDefaultAction();
            }
        });

        lastNameButton = (TextView)pageView.findViewById(R.id.subpage_user_profile_edit_last_name_button);
        lastNameButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.USER_PROFILE_CHANGE_LASTNAME) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                editLastName();
                actionCallback.runDefaultAction();
            }
        });


        bioButton = (TextView)pageView.findViewById(R.id.subpage_user_profile_edit_bio_button);
        bioButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.CHANGE_STATUS) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                editBio();
                actionCallback.runDefaultAction();
            }
        });


        schoolPersonaContainer = pageView.findViewById(R.id.subpage_user_profile_edit_school_persona_container);

        schoolPersonaButton = (TextView)pageView.findViewById(R.id.subpage_user_profile_edit_school_persona_button);
        schoolPersonaButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.CHANGE_PERSONA) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                editSchoolPersona();
                actionCallback.runDefaultAction();
            }
        });

        // Registers this page with ProfilePictureUploader before the first refresh.
        ProfilePictureUploader.listen(this);

        //refresh the page when the session data is reloaded
        addSessionManagerListener(new NoOpListener() {
            @Override
            public void onCurrentUserChanged() {refreshUI();}

            // Becoming visible only shows the wait view; the refresh runs when the session reports
            // the page invisible, and a complete refreshUIRun hides the wait view again.
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    setWaitViewVisible(true);
                } else {
                    refreshUI();
                }
            }
        });

        // Initial fill; if the session still has holders or no user, refreshUIRun returns early
        // and later session events trigger another refresh.
        refreshUI();
    }

    @Override
    protected void refreshUIRun() {
        // Returns before touching any view while the session manager has holders or there is no
        // current user, so the wait view keeps whatever state it had.
        if (controller.getSessionManager().hasHolders()) return;
        final User user = controller.getSessionManager().getCurrentUser();
        if (user == null) return;

        //set the top container height based on the smallest screen dimension
        ViewGroup.LayoutParams topLayoutParams = topContainer.getLayoutParams();
        // Uses the shorter display side divided by 2.5 and truncated, so portrait and landscape
        // give the same header: on a 1080 by 1920 display the header is 1080 / 2.5 = 432 pixels
        // tall.
        topLayoutParams.height = (int)(Math.min(ViewUtils.getDisplayWidth(controller.getMainActivity()), ViewUtils.getDisplayHeight(controller.getMainActivity()))/2.5);
        topContainer.setLayoutParams(topLayoutParams);

        ViewGroup.MarginLayoutParams profileContainerParams = (ViewGroup.MarginLayoutParams) profileImageContainer.getLayoutParams();
        // Centres the profile container on the header's bottom edge: with a 432 pixel header and a
        // 200 pixel container, the top margin is 432 - 100 = 332. This needs a fixed pixel height
        // in the layout rather than a match or wrap constant.
        profileContainerParams.topMargin = topLayoutParams.height - profileContainerParams.height/2;
        profileImageContainer.setLayoutParams(profileContainerParams);

        ViewGroup.MarginLayoutParams coverParams = (ViewGroup.MarginLayoutParams) coverButton.getLayoutParams();
        // Puts the cover button midway between the page top and the profile container's top: with
        // 332 and a 48 pixel button, the margin is 166 - 24 = 142.
        coverParams.topMargin = profileContainerParams.topMargin/2 - coverParams.height/2;
        coverButton.setLayoutParams(coverParams);

        ViewGroup.MarginLayoutParams profileImageParams = (ViewGroup.MarginLayoutParams) profileImageButton.getLayoutParams();
        // Uses half the cover button's height, so a button of that height is centred on the
        // container's bottom edge: 432 + 100 - 24 = 508, and the container ends at 332 + 200 =
        // 532.
        profileImageParams.topMargin = topLayoutParams.height + profileContainerParams.height/2 - coverParams.height/2;
        profileImageButton.setLayoutParams(profileImageParams);

        ImageHelper.ImageSource background;
        // An empty cover URL falls back to the placeholder banner drawable; the avatar URL gets no
        // such fallback here and is passed through as is.
        if (CoreUtils.isEmpty(user.cover_photo_url)) {
            background = new ImageHelper.ImageSource(R.drawable.placeholder_profile_banner);
        } else {
            background = new ImageHelper.ImageSource(user.cover_photo_url);
        }

        backgroundImage.setImage(background);
        profileImage.setBitmapUrl(user.avatar_thumb_url);
        ccBadge.setVisibility(user.hasCCUserBadge() ? View.VISIBLE : View.GONE);

        firstNameButton.setText(user.firstname);
        lastNameButton.setText(user.lastname);
        bioButton.setText(user.looking_for);

        List<SchoolPersona> schoolPersonas = controller.getModel().getSchoolStore().getPersonas();
        // The persona row appears only when at least two personas exist and the app config does
        // not lock the persona; a null list counts like a short one.
        if (schoolPersonas == null || schoolPersonas.size() < 2 || controller.getAppConfig().isSchoolPersonaLocked()) {
            schoolPersonaContainer.setVisibility(View.GONE);
        } else {
            schoolPersonaContainer.setVisibility(View.VISIBLE);

            // A persona id that matches no entry shows an empty label, through getPersonaName.
            schoolPersonaButton.setText(getPersonaName(schoolPersonas, user.school_persona_id));
        }

        // Reached only after every view is filled, so an early return above leaves the wait view
        // from a visibility change still showing.
        setWaitViewVisible(false);
    }

    private void editFirstName() {
        final User user = controller.getSessionManager().getCurrentUser();
        if (user == null) return;
        // When the server lists firstname as read-only, a dialog naming the integration appears
        // only if integration data exists; otherwise the tap silently does nothing.
        if(user.read_only_fields.contains("firstname")) {
            final IntegrationData integrationData = controller.getIntegrationManager().getIntegrationData();
            if (integrationData != null) {
                ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity()).setRichMessage(
                        controller.getMainActivity().getString(R.string.you_can_only_modify_your_information_from_integration_x, integrationData.integration_short_name)
                ));
            }
            return;
        }
        // Seeds the editor from the button text, which holds the value from the last refresh, and
        // caps input at 60 characters without a counter.
        openPage(new EditTextPage(
                mainView, new EditTextPage.Builder(Screen.PROFILE_USER_FIRST_NAME)
                .setInitialText(firstNameButton.getText().toString())
                .setMaxLength(60)
                .setShowCharCount(false)
                .setTitleResId(R.string.first_name)
                .setSubmitCallback(new Callback<NonNullPair<String, ResultCallback<Void>>>() {
                    @Override
                    public void result(@NonNull NonNullPair<String, ResultCallback<Void>> inputAndCallback) {
                        final String firstNameInput = inputAndCallback.getFirst();
                        final ResultCallback<Void> callback = inputAndCallback.getSecond();

                        controller.getApiClient().putUserFirstName(firstNameInput, new PutRequestCallBack<User>() {
                            @Override
                            public void requestResult(User putModel, int responseCode, String message) {
                                // Completes the editor's callback with null whatever the response
                                // code or message, so the EditTextPage hears back on success and
                                // failure alike.
                                callback.result(null);
                            }
                        });
                    }
                })
        ));
    }

    private void editLastName() {
        final User user = controller.getSessionManager().getCurrentUser();
        if (user == null) return;
        // Same read-only check and integration dialog as editFirstName, keyed on lastname.
        if(user.read_only_fields.contains("lastname")) {
            final IntegrationData integrationData = controller.getIntegrationManager().getIntegrationData();
            if (integrationData != null) {
                ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity()).setRichMessage(
                        controller.getMainActivity().getString(R.string.you_can_only_modify_your_information_from_integration_x, integrationData.integration_short_name)
                ));
            }
            return;
        }
        // Mirrors the first-name editor, with the last-name screen, title and putUserLastName
        // call.
        openPage(new EditTextPage(
                mainView, new EditTextPage.Builder(Screen.PROFILE_USER_LAST_NAME)
                .setInitialText(lastNameButton.getText().toString())
                .setMaxLength(60)
                .setShowCharCount(false)
                .setTitleResId(R.string.last_name)
                .setSubmitCallback(new Callback<NonNullPair<String, ResultCallback<Void>>>() {
                    @Override
                    public void result(@NonNull NonNullPair<String, ResultCallback<Void>> inputAndCallback) {
                        final String lastNameInput = inputAndCallback.getFirst();
                        final ResultCallback<Void> callback = inputAndCallback.getSecond();

                        controller.getApiClient().putUserLastName(lastNameInput, new PutRequestCallBack<User>() {
                            @Override
                            public void requestResult(User putModel, int responseCode, String message) {
                                callback.result(null);
                            }
                        });
                    }
                })
        ));
    }

    private void editBio() {
        // The bio is the user's looking_for field: a multiline editor with a hint, a visible
        // character count and a 128-character cap, sent through putUserLookingFor. Unlike the
        // names, it makes no read-only check and does not read the current user.
        openPage(new EditTextPage(
                mainView, new EditTextPage.Builder(Screen.EDIT_PROFILE_STATUS)
                .setInitialText(bioButton.getText().toString())
                .setHintResId(R.string.enter_bio)
                .setMaxLength(128)
                .setShowCharCount(true)
                .setTitleResId(R.string.edit_bio)
                .setMultiline(true)
                .setSubmitCallback(new Callback<NonNullPair<String, ResultCallback<Void>>>() {
                    @Override
                    public void result(@NonNull NonNullPair<String, ResultCallback<Void>> inputAndCallback) {
                        final String bioInput = inputAndCallback.getFirst();
                        final ResultCallback<Void> callback = inputAndCallback.getSecond();

                        controller.getApiClient().putUserLookingFor(bioInput, new PutRequestCallBack<User>() {
                            @Override
                            public void requestResult(User putModel, int responseCode, String message) {
                                // As with the names, completion is reported with null regardless
                                // of responseCode.
                                callback.result(null);
                            }
                        });
                    }
                })
        ));
    }

    /**
     * Linear search by id that returns the first matching persona's name, or an empty string when
     * nothing matches or the list is empty.
     */
    @NonNull
    private String getPersonaName(@NonNull List<SchoolPersona> schoolPersonas, int personaId) {
        for(SchoolPersona persona : schoolPersonas) {
            if(persona.id == personaId) return persona.name;
        }
        return "";
    }

    /**
     * Collects the selectable personas and the user's current one, then opens SchoolPersonaPage.
     * Returns without opening anything if there is no user, no persona list or no selectable
     * persona.
     */
    private void editSchoolPersona() {
        final User user = controller.getSessionManager().getCurrentUser();
        if (user == null) return;
        List<SchoolPersona> schoolPersonas = controller.getModel().getSchoolStore().getPersonas();
        if (schoolPersonas == null) return;

        List<SchoolPersona> typedSchoolPersonas = new ArrayList<>();
        // Stays null when the user's persona is missing from the list or is one of the skipped
        // ones, so SchoolPersonaPage can receive no preselected persona.
        SchoolPersona selectedPersona = null;
        for(SchoolPersona persona : schoolPersonas) {
            // personas with a login requirement of -1 are not selectable
            if (persona.login_requirement == -1) continue;
            if (user.school_persona_id == persona.id) {
                selectedPersona = persona;
            }
            typedSchoolPersonas.add(persona);
        }
        if (typedSchoolPersonas.isEmpty()) return;

        openPage(new SchoolPersonaPage(mainView, selectedPersona, typedSchoolPersonas));
    }

    @Override
    protected void getAccTravOrderViewIds(@NonNull List<Integer> viewIds) {
        // The traversal order is added only while accessibility is enabled; otherwise the caller's
        // list is left untouched.
        if (!AccessibilityUtils.isAccessibilityEnabled()) return;

        // Order: header close button and title, then the cover and profile picture buttons, then
        // each field's title followed by its button.
        viewIds.add(R.id.component_header_close_button);
        viewIds.add(R.id.component_header_title_textview);

        viewIds.add(R.id.subpage_user_profile_edit_profile_cover_button);
        viewIds.add(R.id.subpage_user_profile_edit_profile_image_button);

        viewIds.add(R.id.subpage_user_profile_edit_first_name_title);
        viewIds.add(R.id.subpage_user_profile_edit_first_name_button);
        viewIds.add(R.id.subpage_user_profile_edit_last_name_title);
        viewIds.add(R.id.subpage_user_profile_edit_last_name_button);
        viewIds.add(R.id.subpage_user_profile_edit_bio_title);
        viewIds.add(R.id.subpage_user_profile_edit_bio_button);

        viewIds.add(R.id.subpage_user_profile_edit_school_persona_title);
        viewIds.add(R.id.subpage_user_profile_edit_school_persona_button);
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.EDIT_PROFILE;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
