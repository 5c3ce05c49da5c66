/*
 * Hosts a JavaScript-bridge web view that loads the discovery task page from AssistantApi. When
 * the network is down or the main-frame load fails, it swaps the page for an empty view with a
 * retry action. onViewCreated loads the URL, registers for EventBus events and installs a
 * WebViewClient. That client's callbacks share the pageLoadFailed flag: onPageStarted clears it,
 * the two error callbacks set it for main-frame requests, and onPageFinished reads it to choose
 * between the empty view and the page. Retries go through reloadPage and loadHomeUrl, which load
 * the same URL again, and EventBus registration in onViewCreated is paired with unregistration in
 * onDestroyView.
 */
package com.zenvivo.tellus.view.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api2.AssistantApi
import app.media.TypedPayload
import app.util.AppLog
import app.util.DelayedTask
import app.util.DisplayUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.FragmentDiscoveryBinding
import com.zenvivo.tellus.view.base.BaseFragment
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.widget.web.HXJsBridgeWebView
import com.zenvivo.tellus.widget.web.WebInterceptUtil
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DiscoveryFragment : BaseFragment() {
    private var _binding: FragmentDiscoveryBinding? = null
    /**
     * Non-null view of _binding, usable only between createView and onDestroyView; outside that
     * window _binding is null and this getter throws.
     */
    private val binding: FragmentDiscoveryBinding get() = _binding!!
    /**
     * Assigned in onViewCreated from the same layout view that binding.discoveryWebView refers to;
     * onResume relies on that assignment having happened first.
     */
    private lateinit var webView: HXJsBridgeWebView
    private var needsRefresh = false

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiscoveryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Dropping the binding releases the destroyed view hierarchy, which is why the delayed
        // task in onPageFinished reads _binding with safe calls instead of binding.
        _binding = null
    }

    /**
     * Delivered by EventBus while registered; a payload with code 102 sets needsRefresh and every
     * other code is ignored.
     */
    @Subscribe
    fun onMessageEvent(typedPayload: TypedPayload){
        if (typedPayload.code == 102){
            needsRefresh = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Invokes the page-side handler registered under the name getData through the JS bridge on
        // every resume.
        webView.callHandler("getData")
    }

    /**
     * Describes only the current load: onPageStarted resets it and the error callbacks set it,
     * before onPageFinished reads it.
     */
    private var pageLoadFailed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.discovery_web_view)
        binding.discoveryWebView.loadUrl(AssistantApi.getDiscoveryTaskUrl())
        EventBus.getDefault().register(this)
        binding.discoveryWebView.client = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                AppLog.debug(logTag, "url = $url")
                // A non-null URL goes to WebInterceptUtil, whose boolean decides whether the web
                // view loads it; a null URL falls back to the default handling.
                return url?.let { WebInterceptUtil.webInterceptUrlLoading(it,context) } ?: super.shouldOverrideUrlLoading(webView, url)
            }

            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                // A failed main-frame load still ends in this callback, so the flag, not the
                // callback itself, decides between the empty view and the page.
                if (pageLoadFailed) {
                    binding.discoveryWebView.setVisibility(View.GONE)
                    showEmptyView(2) { reloadPage() }
                } else if (DisplayUtils.isNetworkAvailable()) {
                    hideEmptyView()
                    // The page becomes visible 200 ms after it finishes; the view may be destroyed
                    // within that delay, hence the safe calls through _binding.
                    DelayedTask.postDelayed({
                        _binding?.discoveryWebView?.setVisibility(
                            View.VISIBLE
                        )
                    }, 200)
                }
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
                // Clears a failure left over from the previous load before this load can report
                // its own errors.
                pageLoadFailed = false
                if (!DisplayUtils.isNetworkAvailable()) {
                    binding.discoveryWebView.setVisibility(View.GONE)
                    showEmptyView(2) { reloadPage() }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures count; errors in sub-resources leave the page as it is.
                if (request != null && request.isForMainFrame()) {
                    pageLoadFailed = true
                    showEmptyView(2) { reloadPage() }
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // An HTTP error status marks the load failed without showing the empty view here;
                // onPageFinished shows it when the load ends.
                if (request != null && request.isForMainFrame()) {
                    pageLoadFailed = true
                }
            }

            // The user decides whether to continue despite the certificate error
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The handler is answered only from the dialog: the first listener proceeds with
                // the load and the second cancels it, and the dialog is shown only while the
                // fragment has an activity.
                val dialog: CommonAlertDialog =
                    CommonAlertDialog.newInstance(getString(R.string.call_ssl_verify_error))
                dialog.setListeners(
                    {
                        handler?.proceed()
                    },
                    {
                        handler?.cancel()
                    })
                activity?.let { act -> act.supportFragmentManager?.let { dialog.show(it, "SSLContinue") } }
            }
        }

        // Covers starting offline: the web view is hidden at once instead of waiting for
        // onPageStarted.
        if (!DisplayUtils.isNetworkAvailable()) {
            binding.discoveryWebView.setVisibility(View.GONE)
            showEmptyView(2) { reloadPage() }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onVisible() {
        super.onVisible()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = super.onCreateView(inflater, container, savedInstanceState)

    fun loadHomeUrl() {
        // Public entry point that returns the page to the discovery task URL; it goes through
        // binding, so it needs a live view.
        binding.discoveryWebView.loadUrl(AssistantApi.getDiscoveryTaskUrl())
    }

    private fun reloadPage() {
        loadHomeUrl()
    }
}
