package com.sylera.ari.tool.calling

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The Collaborate app, which places the calls. */
private const val COLLABORATE_PACKAGE = "com.sylera.collaborate"

/**
 * Starts a call to [phoneNumber] ([contactName] is shown while it connects) in the Collaborate
 * app; throws ActivityNotFoundException when the app is not installed.
 */
fun Context.startCall(phoneNumber: String, contactName: String) {
    // setPackage limits the intent to the Collaborate app. NEW_TASK lets any Context, not just an
    // Activity, start it. Uri.fromParts keeps "+" and "#" inside the number.
    startActivity(
        Intent("$COLLABORATE_PACKAGE.action.CALL", Uri.fromParts("tel", phoneNumber, null))
            .setPackage(COLLABORATE_PACKAGE)
            .putExtra("contact_name", contactName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
