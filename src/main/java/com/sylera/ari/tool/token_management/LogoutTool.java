/*
 * Starts the account logout screen when the user is logged in, as a tool that takes no arguments
 * and replies with ToolDontReply. run first checks LoginState against the account manager; if the
 * user is not logged in, it only logs a warning. Otherwise it starts the LOGOUT action as a new
 * task from the Application context, then hides the Ari overlay through the visibility controller.
 */
package com.sylera.ari.tool.token_management;

import android.app.Application;
import android.content.Intent;

import com.sylera.account.AriOSAccountManagerImpl;
import com.sylera.account.LoginState;
import com.sylera.ari.tool.Tool;
import com.sylera.ari.tool.ToolDontReply;
import com.sylera.ari.visibility.AriVisibilityController;
import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;
import com.dorritix.networking.JsonKt;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.UnitSerializer;

/** Tool to logout from AriOS. */
public final class LogoutTool implements Tool {

    /**
     * Logger tagged "LogoutTool"; each call below is gated by the KmLogging level checks.
     */
    public static final KmLog log = KmLogKt.logging("LogoutTool");

    public final Application application;
    public final AriVisibilityController visibilityController;
    public final AriOSAccountManagerImpl subscriptionManager;
    public final UnitSerializer deserializationStrategy;
    public final KSerializer serializationStrategy;

    public LogoutTool(AriOSAccountManagerImpl subscriptionManager, Application application, AriVisibilityController visibilityController) {
        this.subscriptionManager = subscriptionManager;
        this.application = application;
        this.visibilityController = visibilityController;
        // Reading baseJson forces JsonKt to initialize before the serializers are assigned.
        JsonKt.baseJson.getClass();
        this.deserializationStrategy = UnitSerializer.INSTANCE;
        // Replies use the ToolDontReply serializer, and both paths of run return
        // ToolDontReply.INSTANCE.
        this.serializationStrategy = ToolDontReply.INSTANCE.serializer();
    }

    @Override
    public KSerializer getSerializationStrategy() {
        return serializationStrategy;
    }

    @Override
    public DeserializationStrategy getDeserializationStrategy() {
        return deserializationStrategy;
    }

    @Override
    public String getName() {
        return "logout";
    }

    @Override
    public Object run(Object unit, Continuation handleFunctionCallContinuation) {
        // The inverse of the login check: with no active login, nothing is started or hidden and
        // only a warning is logged.
        if (!LoginState.isLoggedIn(this.subscriptionManager)) {
            if (KmLogging.INSTANCE.isLoggingWarning()) log.warnApi(log.getTagName(), "Not logged in", null);
            return ToolDontReply.INSTANCE;
        }
        if (KmLogging.INSTANCE.isLoggingInfo()) log.infoApi(log.getTagName(), "Closing Ari and launching logout");
        Intent intent = new Intent("com.sylera.account.action.LOGOUT");
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application
        // context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity is started before the overlay is hidden. If startActivity throws, for
        // example when no activity handles the action, hide is never reached and the exception
        // propagates out of run.
        this.application.startActivity(intent);
        this.visibilityController.hide(false);
        return ToolDontReply.INSTANCE;
    }
}
