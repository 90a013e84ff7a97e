package com.sylera.ari.ui.layout.email

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

// Blocks every navigation started from inside the email body.
class EmailBodyWebViewClient : WebViewClient() {
    /**
     * Returning true cancels every link or redirect, so taps on links inside the body do nothing.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        return true
    }
}
