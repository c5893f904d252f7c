/*
 * Writes a white-label override and a forced language to WhiteLabelConfig for the main activity,
 * then recreates its content so the new settings are applied; a failed write stops before the
 * recreate.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.whitelabel.WhiteLabelConfig;

import java.io.IOException;

/** Switches the white-label environment and the forced language, then recreates the app's content. */
class LanguageController {
    final AppController controller;

    LanguageController(@NonNull AppController controller) {
        this.controller = controller;
    }

    void applyLanguage(@Nullable WhiteLabelConfig.WlOverride override, @Nullable String language) {
        try {
            // The client id passed along is the one WhiteLabelConfig already holds, read just
            // before this write.
            WhiteLabelConfig.setOverrides(controller.getMainActivity(), override, WhiteLabelConfig.getClientId(controller.getMainActivity()));
            WhiteLabelConfig.setForcedLanguage(controller.getMainActivity(), language);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException nothing is recreated; if setOverrides threw, the forced language
            // is not written either.
            return;
        }
        controller.getMainActivity().recreateContent();
    }
}
