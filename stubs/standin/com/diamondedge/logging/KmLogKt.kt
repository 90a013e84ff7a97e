package standin.com.diamondedge.logging

/** Stand-in for KmLogging's `logging(tag)` that hands out the stand-in [KmLog] with the same tag. */
object KmLogKt {
    @JvmStatic
    fun logging(tag: String?): KmLog = KmLog(com.diamondedge.logging.logging(tag).tagName)
}
