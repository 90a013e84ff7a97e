package standin.com.diamondedge.logging

import com.diamondedge.logging.KmLogging

/**
 * Stand-in for KmLogging's log calls in the form R8 left them in the first commit: static
 * `*Api(tag, message)` calls. Each forwards to KmLogging, which writes to the configured loggers.
 */
object KmLog {
    @JvmStatic fun debugApi(tag: String, msg: String) = KmLogging.debug(tag, msg)

    @JvmStatic fun infoApi(tag: String, msg: String) = KmLogging.info(tag, msg)

    @JvmStatic fun warnApi(tag: String, msg: String, t: Throwable?) = KmLogging.warn(tag, msg, t)

    @JvmStatic fun errorApi(tag: String, msg: String, t: Throwable?) = KmLogging.error(tag, msg, t)
}
