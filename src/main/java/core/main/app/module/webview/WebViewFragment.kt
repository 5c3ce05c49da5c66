package core.main.app.module.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvivo.tellus.R
import com.zenvivo.tellus.framework.CommonActionBarActivity
import com.zenvivo.tellus.widget.web.BridgeWebView

/**
 * CommonWebViewActivity's page: a BridgeWebView (id webView) loading the CONTENT_URL argument;
 * a TITLE_NAME argument that is not empty is shown as the bar's title.
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("TITLE_NAME")
        if (!title.isNullOrEmpty()) {
            (activity as? CommonActionBarActivity)?.showTitle(title)
        }
        // Without CONTENT_URL, nothing is loaded.
        arguments?.getString("CONTENT_URL")?.let { view.findViewById<BridgeWebView>(R.id.webView).loadUrl(it) }
    }

    override fun onDestroyView() {
        // The web view lives with the fragment's view. A recreated view builds a new one and loads
        // CONTENT_URL again.
        view?.findViewById<BridgeWebView>(R.id.webView)?.onDestroy()
        super.onDestroyView()
    }
}
