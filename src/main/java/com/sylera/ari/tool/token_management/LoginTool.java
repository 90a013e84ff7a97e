/*
 * Starts the account login screen when the user is not already logged in, as a tool that takes no
 * arguments and replies with ToolDontReply. run first checks LoginState against the account
 * manager; if the user is already logged in, it only logs a warning. Otherwise it starts the LOGIN
 * action as a new task from the Application context, then hides the Ari overlay through the
 * visibility controller.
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

public final class LoginTool implements Tool {

    /**
     * Logger tagged "LoginTool"; each call below is gated by the KmLogging level checks.
     */
    public static final KmLog log = KmLogKt.logging("LoginTool");

    public final Application application;
    public final AriVisibilityController visibilityController;
    public final AriOSAccountManagerImpl subscriptionManager;
    public final UnitSerializer deserializationStrategy;
    public final KSerializer serializationStrategy;

    public LoginTool(AriOSAccountManagerImpl subscriptionManager, Application application, AriVisibilityController visibilityController) {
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
        return "login";
    }

    @Override
    public Object run(Object unit, Continuation handleFunctionCallContinuation) {
        // Prevents launching login while already logged in; in that case nothing is started or
        // hidden.
        if (LoginState.isLoggedIn(this.subscriptionManager)) {
            if (KmLogging.INSTANCE.isLoggingWarning()) log.warnApi(log.getTagName(), "Already logged in", null);
            return ToolDontReply.INSTANCE;
        }
        if (KmLogging.INSTANCE.isLoggingInfo()) log.infoApi(log.getTagName(), "Closing Ari and launching login");
        Intent intent = new Intent("com.sylera.account.action.LOGIN");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from an Application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity is started before the overlay is hidden. If startActivity throws, for
        // example when no activity handles the action, hide is never reached and the exception
        // propagates out of run.
        this.application.startActivity(intent);
        this.visibilityController.hide(false);
        return ToolDontReply.INSTANCE;
    }
}
