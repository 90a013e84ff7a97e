/*
 * Builds Coil's singleton image loader. When the JVM reports an http.agent property, it installs
 * an interceptor that puts that value in the User-Agent header of each request before passing the
 * request along the chain.
 */
package com.sylera.ari

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.intercept.Interceptor
import coil3.network.httpHeaders
import coil3.request.ImageResult
import io.ktor.http.HttpHeaders

/**
 * Builds the singleton image loader, adding the system HTTP user agent to every image request.
 */
internal class SingletonImageLoaderFactoryDelegate : SingletonImageLoader.Factory {
    override fun newImageLoader(context: PlatformContext) =
        ImageLoader.Builder(context)
            .components {
                // When the property is null, no interceptor is added and requests go out
                // unchanged.
                System.getProperty("http.agent")?.let { userAgent ->
                    add(HeadersInterceptor(mapOf(HttpHeaders.UserAgent to userAgent)))
                }
            }
            .build()

    class HeadersInterceptor(private val headers: Map<String, String>) : Interceptor {
        override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
            val currentRequest = chain.request

            // set replaces any existing value for the same header name rather than appending, so
            // the configured header overrides what the request carried.
            val newHeaders = currentRequest.httpHeaders.newBuilder().apply {
                headers.forEach { header ->
                    set(header.key, header.value)
                }
            }.build()

            val request = currentRequest.newBuilder()
                .httpHeaders(newHeaders)
                .build()

            return chain.withRequest(request).proceed()
        }
    }
}
