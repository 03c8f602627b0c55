/*
 * Web view client for the control screen's webcam stream: once the stream page has loaded, the
 * web view panel replaces the loading panel.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient

class KlipperWebViewClient(private val activity: KlipperControlActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.showWebView()
    }
}
