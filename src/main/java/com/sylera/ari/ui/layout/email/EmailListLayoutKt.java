/*
 * Renders an email list by unpacking an EmailListLayoutUiModel into the generic ListLayout. It
 * passes the header, items and paging buttons, plus one of five composable lambdas built
 * statically over the email list item content. It follows the Compose restart-group protocol: it
 * checks which inputs changed, skips the body when nothing did, and registers a lambda so Compose
 * can recompose just this function later.
 */
package com.sylera.ari.ui.layout.email;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import standin.androidx.compose.runtime.Updater;
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ui.layout.ListLayoutKt;

import com.sylera.ari.ui.model.layout.email.EmailListLayoutUiModel;
import com.sylera.ari.ui.component.email.list_item.EmailListItemKt;

import kotlin.Unit;

public abstract class EmailListLayoutKt {
    public static final ComposableLambdaImpl ListLambda0;
    public static final ComposableLambdaImpl ListLambda1;
    public static final ComposableLambdaImpl ListLambda2;
    public static final ComposableLambdaImpl ListLambda3;
    public static final ComposableLambdaImpl ListLambda4;

    static {
        // Each lambda wraps the same email item content under its own key; only ListLambda4 is
        // passed to ListLayout here.
        ComposableLambdaImpl composableLambdaImpl = new ComposableLambdaImpl(-363803271, EmailListItemKt.getEmailListItemContent(), false);
        ListLambda0 = composableLambdaImpl;
        ComposableLambdaImpl composableLambdaImpl2 = new ComposableLambdaImpl(191642142, EmailListItemKt.getEmailListItemContent(), false);
        ListLambda1 = composableLambdaImpl2;
        ComposableLambdaImpl composableLambdaImpl3 = new ComposableLambdaImpl(1871034917, EmailListItemKt.getEmailListItemContent(), false);
        ListLambda2 = composableLambdaImpl3;
        ComposableLambdaImpl composableLambdaImpl4 = new ComposableLambdaImpl(-292363677, EmailListItemKt.getEmailListItemContent(), false);
        ListLambda3 = composableLambdaImpl4;
        ComposableLambdaImpl composableLambdaImpl5 = new ComposableLambdaImpl(-1577296014, EmailListItemKt.getEmailListItemContent(), false);
        ListLambda4 = composableLambdaImpl5;
    }

    public static final void EmailListLayout(EmailListLayoutUiModel emailListLayoutUiModel, Modifier modifier, Composer composer, int changed) {
        // Throws NullPointerException at once when the model is null.
        emailListLayoutUiModel.getClass();
        composer.startRestartGroup(-1076262210);
        int dirty;
        // Each parameter owns three bits of changed. When the caller left the model's bits
        // unknown, they are set from composer.changed: 4 if it changed, 2 if not. The modifier
        // uses the next three bits, with 32 and 16.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(emailListLayoutUiModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        // 19 masks the force bit and the two "unchanged" bits. Example: changed=0 with both inputs
        // unchanged gives dirty=2|16=18, and 18&19=18, so the body is skipped.
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            // Shifting dirty by 3 moves the modifier's flags into the third parameter's slot.
            // Default mask 96 sets bits 5 and 6, so ListLayout uses its own defaults instead of
            // 0.0f and 0.
            ListLayoutKt.ListLayout_eHTjO5g(emailListLayoutUiModel.getHeaderUiModel(), emailListLayoutUiModel.getItems(), modifier, emailListLayoutUiModel.getPrevPageBtnUiModel(), emailListLayoutUiModel.getNextPageBtnUiModel(), 0.0f, 0, ListLambda4, composer, (dirty << 3) & 896 | 0xc00000, 96);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // endRestartGroup returns null when nothing needs restarting. Otherwise the lambda
            // reruns this function with the force bit (changed | 1) set.
            endRestartGroup.updateScope((restartComposer, force) -> {
                EmailListLayout(emailListLayoutUiModel, modifier, restartComposer, Updater.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
