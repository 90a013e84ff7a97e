package com.sylera.ari.tool.token_management;

import android.app.Application;
import android.content.Intent;

import coil3.decode.DecodeUtils;

import com.sylera.account.AriOSAccountManagerImpl;
import com.sylera.ari.tool.Tool;
import com.sylera.ari.tool.ToolCallHandler$handleFunctionCall$2;
import com.sylera.ari.tool.ToolDontReply;
import com.sylera.ari.visibility.AriVisibilityController;
import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;
import com.dorritix.networking.JsonKt;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.UnitSerializer;

/** Tool to logout from AriOS. */
public final class LogoutTool implements Tool {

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
        JsonKt.baseJson.getClass();
        this.deserializationStrategy = UnitSerializer.INSTANCE;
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
    public Object run(Object unit, ToolCallHandler$handleFunctionCall$2 handleFunctionCallContinuation) {
        // Mirror of LoginTool: when not logged in, nothing is launched and Ari stays visible.
        if (!DecodeUtils.isLoggedIn(this.subscriptionManager)) {
            if (KmLogging.isLoggingWarning) KmLog.warnApi(log.tagName, "Not logged in", null);
            return ToolDontReply.INSTANCE;
        }
        if (KmLogging.isLoggingInfo) KmLog.infoApi(log.tagName, "Closing Ari and launching logout");
        Intent intent = new Intent("com.sylera.account.action.LOGOUT");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the start comes from the Application
        // context, not an Activity.
        intent.addFlags(268435456);
        this.application.startActivity(intent);
        // Hides Ari after the logout activity start request, using the same hide argument as
        // LoginTool.
        this.visibilityController.hide(false);
        return ToolDontReply.INSTANCE;
    }
}
