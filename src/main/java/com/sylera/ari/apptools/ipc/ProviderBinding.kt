package com.sylera.ari.apptools.ipc

import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.sylera.ari.sdk.IAriToolProvider
import com.sylera.ipc.ServiceProvider
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging

import java.util.Objects

/**
 * One provider, reached over the Binder: a [ServiceProvider] for the service itself, plus the
 * [IBinder.DeathRecipient] that learns it went away.
 */
internal class ProviderBinding(
    context: Context,
    val packageName: String,
    onLost: () -> Unit,
) {
    /**
     * Runs onLost when the linked provider process dies.
     */
    val recipient = IBinder.DeathRecipient { onLost() }

    /**
     * The package restriction makes only that package's service match the tool provider action.
     */
    val serviceProvider = ServiceProvider(
        context,
        Objects.requireNonNull(Intent("com.sylera.ari.action.TOOL_PROVIDER").setPackage(packageName)),
        binderToService = { binder ->
            IAriToolProvider.Stub.asInterface(binder).also {
                // Tie us to the binder's lifetime so we learn when it goes away.
                binder.linkToDeath(recipient, 0)
                // This is set only after linkToDeath succeeds, so it never holds a binder without
                // the recipient attached.
                linkedBinder = binder
            }
        },
    )

    /** The provider interface, obtained through [serviceProvider]. */
    suspend fun provider(): IAriToolProvider = serviceProvider.getService()

    /** The binder we linked a death recipient on, if any. */
    var linkedBinder: IBinder? = null

    companion object {
        val log: KmLog = logging(null)
    }
}
