package standin.accountservice

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.Robolectric

/**
 * Stand-in for the account service, the other app on the glasses that owns the accounts and the
 * environment Ari runs against (S3). Under Robolectric it registers the environment provider
 * (`content://com.sylera.account.service.environment/config`: the active environment id as an
 * extra, the config as key/value rows) and keeps the device and user accounts of an environment in
 * AccountManager, each with a JWT signed from the claims it is given.
 */
class AccountService(private val context: Context) {
    private val accountManager = AccountManager.get(context)

    /** The environment the provider reports, and its config rows. */
    var environmentId: String = "production"
    val config = linkedMapOf<String, String?>()

    /** Registers the environment provider with Robolectric. */
    fun start(): AccountService {
        current = this
        Robolectric.buildContentProvider(EnvironmentProvider::class.java)
            .create(ProviderInfo().apply { authority = AUTHORITY })
        return this
    }

    /**
     * Provisions the device account (or the user account, with [user]) of [environmentId] with a
     * token carrying [claims], replacing an earlier one, and tells Ari the accounts changed.
     */
    fun provision(claims: Map<String, Any>, user: Boolean = false) {
        val type = if (user) USER_ACCOUNT_TYPE else DEVICE_ACCOUNT_TYPE
        val account = Account("${claims["sub"]}@$environmentId", type)
        accountManager.getAccountsByType(type)
            .filter { accountManager.getUserData(it, "environment_id") == environmentId }
            .forEach { accountManager.removeAccountExplicitly(it) }
        accountManager.addAccountExplicitly(account, null, Bundle().apply { putString("environment_id", environmentId) })
        accountManager.setAuthToken(account, if (user) USER_TOKEN_TYPE else DEVICE_TOKEN_TYPE, sign(claims))
        context.sendBroadcast(Intent(ACTION_ACCOUNT_CHANGED))
    }

    /** Signs the user out: removes the user account of [environmentId]. */
    fun signOut() {
        accountManager.getAccountsByType(USER_ACCOUNT_TYPE)
            .filter { accountManager.getUserData(it, "environment_id") == environmentId }
            .forEach { accountManager.removeAccountExplicitly(it) }
        context.sendBroadcast(Intent(ACTION_ACCOUNT_CHANGED))
    }

    /** The environment provider of the account service. */
    class EnvironmentProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val service = checkNotNull(current) { "the account service is not started" }
            return MatrixCursor(arrayOf("key", "value")).apply {
                service.config.forEach { (key, value) -> addRow(arrayOf(key, value)) }
                extras = Bundle().apply { putString("environment_id", service.environmentId) }
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        const val AUTHORITY = "com.sylera.account.service.environment"
        const val DEVICE_ACCOUNT_TYPE = "com.sylera.account.device"
        const val USER_ACCOUNT_TYPE = "com.sylera.account.user"
        const val DEVICE_TOKEN_TYPE = "device_jwt"
        const val USER_TOKEN_TYPE = "user_jwt"
        const val ACTION_ACCOUNT_CHANGED = "com.sylera.account.action.ACCOUNT_CHANGED"

        /** The key the service signs its tokens with (HS256). */
        val signingKey: ByteArray = "ari-account-service-stand-in".toByteArray()

        private var current: AccountService? = null

        private val encoder = Base64.getUrlEncoder().withoutPadding()

        /** A JWT with [claims] as its payload, signed with [signingKey]. */
        fun sign(claims: Map<String, Any>): String {
            val payload = JsonObject(claims.mapValues { (_, value) ->
                if (value is Number) JsonPrimitive(value) else JsonPrimitive(value.toString())
            })
            val unsigned = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
                encoder.encodeToString(payload.toString().toByteArray())
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
            return unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.toByteArray()))
        }
    }
}
