/*
 * Converts an email confirm-action layout from the server into its UI model. The server status is
 * translated to a UI status, the optional model-generated wording is copied into a UI wording
 * object, and the subject is passed through unchanged. The composite layout state argument is not
 * read.
 */
package com.sylera.ari.presentation.mapper.layout;

import androidx.core.view.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState;
import com.sylera.ari.servermessage.ConfirmActionWording;
import com.sylera.ari.servermessage.EmailConfirmActionLayout;
import com.sylera.ari.servermessage.UILayout;
import com.sylera.ari.ui.model.layout.LayoutUiModel;
import com.sylera.ari.ui.model.layout.email.EmailConfirmActionUiModel;
import standin.com.diamondedge.logging.KmLog;
import standin.com.diamondedge.logging.KmLogKt;
import standin.com.diamondedge.logging.KmLogging;

public final class EmailConfirmActionLayoutMapper implements LayoutMapper {
    /**
     * Logger used only when warning logging is on and the fourth status value arrives.
     */
    public static final KmLog log = KmLogKt.logging(null);

    @Override
    public LayoutUiModel map(UILayout layout, CompositeState compositeState) {
        EmailConfirmActionUiModel.Status status;
        // The caller must route only email confirm-action layouts here; any other UILayout makes
        // this cast throw ClassCastException.
        EmailConfirmActionLayout confirmLayout = (EmailConfirmActionLayout) layout;
        // Ordinals follow the declaration order of the server status enum, so reordering its
        // constants changes which UI status each value gets.
        switch (confirmLayout.status.ordinal()) {
            case 0:
                status = EmailConfirmActionUiModel.Status.Pending;
                break;
            case 1:
                status = EmailConfirmActionUiModel.Status.Success;
                break;
            case 2:
                status = EmailConfirmActionUiModel.Status.Error;
                break;
            case 3:
                // Unrecognized status from the backend is shown as pending
                if (!KmLogging.isLoggingWarning) {
                    status = EmailConfirmActionUiModel.Status.Pending;
                    break;
                } else {
                    KmLog.warnApi(log.tagName, "Unknown confirm-action status from backend, rendering pending", null);
                    status = EmailConfirmActionUiModel.Status.Pending;
                    break;
                }
            default:
                DifferentialMotionFlingController$$ExternalSyntheticLambda0.m$1();
                return null;
        }
        // Wording stays null when the server sends no generated wording, and the UI model then
        // receives null.
        EmailConfirmActionUiModel.Wording wording = null;
        ConfirmActionWording llmWording = confirmLayout.wordingByLlm;
        if (llmWording != null) {
            wording = new EmailConfirmActionUiModel.Wording(llmWording.getQuestion(), llmWording.getConfirmButtonLabel(), llmWording.getCancelButtonLabel());
        }
        return new EmailConfirmActionUiModel(status, confirmLayout.subject, wording);
    }
}
