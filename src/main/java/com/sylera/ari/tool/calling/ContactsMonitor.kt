/*
 * A cold flow: each collector registers its own observer on phone contacts and their descendant
 * URIs. It emits a first snapshot, and then a fresh full snapshot after every change. The observer
 * is removed when collection stops. Queries run on the IO dispatcher.
 */
package com.sylera.ari.tool.calling

import android.content.Context
import android.database.ContentObserver
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.dorritix.coroutines.AppDispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * The device's contacts with a phone number, read again whenever the contacts change.
 */
class ContactsMonitor(
    private val context: Context,
    dispatchers: AppDispatchers,
) {
    val contacts: Flow<List<Contact>> = callbackFlow {
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                // trySend does not suspend, so it can run inside the callback; a snapshot it
                // cannot deliver is dropped.
                trySend(readContacts())
            }
        }
        context.contentResolver.registerContentObserver(Phone.CONTENT_URI, true, observer)
        // Registering before the first read means a change made during that read still triggers
        // another snapshot.
        send(readContacts())
        // Keeps the flow open until the collector cancels.
        awaitClose { context.contentResolver.unregisterContentObserver(observer) }
    }.flowOn(dispatchers.IO)

    /**
     * A null cursor gives an empty list; the cursor is closed after reading.
     */
    private fun readContacts(): List<Contact> =
        context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)
            ?.use { cursor ->
                buildList {
                    while (cursor.moveToNext()) {
                        // Indices 0 and 1 follow the projection: the display name, then the
                        // number.
                        val name = cursor.getString(0)
                        val number = cursor.getString(1)
                        // Rows with a blank name or number are skipped; a person with two numbers
                        // yields two contacts.
                        if (!name.isNullOrBlank() && !number.isNullOrBlank()) add(Contact(name, number))
                    }
                }
            }
            .orEmpty()
}
