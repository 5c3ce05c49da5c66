package com.zenvivo.accompany.module.assistant.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * 助理的网页：在 WebView 中打开所在页面的 CONTENT_URL（页面内的链接也在这里打开）。
 */
open class AssistantFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps links in this WebView instead of opening a browser.
        webView.webViewClient = WebViewClient()
        // The URL comes from the hosting activity's intent.
        val url = activity?.intent?.getStringExtra("CONTENT_URL")
        // A missing or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }
        return webView
    }
}
