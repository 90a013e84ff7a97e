package standin.com.diamondedge.logging

import com.diamondedge.logging.KmLogging

/**
 * Stand-in for KmLogging's logger in the form R8 left its calls in the first commit: a public
 * `tagName` field and static `*Api(tag, message)` calls. Each call forwards to KmLogging, which
 * writes to the configured loggers at their levels.
 */
class KmLog(@JvmField val tagName: String) {
    companion object {
        @JvmStatic fun debugApi(tag: String, msg: String) = KmLogging.debug(tag, msg)

        @JvmStatic fun infoApi(tag: String, msg: String) = KmLogging.info(tag, msg)

        @JvmStatic fun warnApi(tag: String, msg: String, t: Throwable?) = KmLogging.warn(tag, msg, t)

        @JvmStatic fun errorApi(tag: String, msg: String, t: Throwable?) = KmLogging.error(tag, msg, t)
    }
}
