/*
 * Shows a checkout page in a WebView. initData reads the address from the launching intent. When
 * one is present, setWebView configures the view before the page loads with a token header;
 * otherwise an empty-state text is shown. The installed clients keep http and https links inside
 * the WebView, hand other schemes to external apps and drive the loading progress bar.
 */
package module.common.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.xiaoqs.basic.R

import app.common.SharedPreferencesUtil

import kotlinx.android.synthetic.main.common_webview.*

import module.base.BaseActivity

class PayWebViewActivity : BaseActivity() {

    /**
     * Address of the page to show, taken from the "key_web_view_content" extra; it stays "" when
     * the intent or the extra is missing.
     */
    private var url: String = ""
    override fun getContentViewId(): Int {
        return R.layout.common_webview
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = "收银台"
        url = intent?.getStringExtra("key_web_view_content") ?: ""
        if (url.isNotEmpty()) {
            webView.visibility = View.VISIBLE
            tv_webView_empty.visibility = View.GONE
            // Settings and clients must be in place before the loadUrl below, so the first page
            // already runs with JavaScript, the "android" bridge and the link handling.
            setWebView()

            val token = SharedPreferencesUtil["token", ""]
            // The token header goes only with this first request; pages opened later through
            // shouldOverrideUrlLoading are loaded without it.
            webView.loadUrl(filterUrl(url), mapOf("X-Header-Token" to token))
        } else {
            webView.visibility = View.GONE
            tv_webView_empty.visibility = View.VISIBLE
        }
    }

    private fun filterUrl(url:String):String{
        val mUrl = url.replace("\\", "")
        return mUrl.substring(0,mUrl.length)
    }
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setWebView() {
        val localSettings = webView.settings
        localSettings.javaScriptEnabled = true//打开js支持
        webView.addJavascriptInterface(AndroidToJs(), "android")
        localSettings.cacheMode = WebSettings.LOAD_DEFAULT
        localSettings.domStorageEnabled = true
        localSettings.databaseEnabled = true
        localSettings.setAppCacheEnabled(true)
        localSettings.setAllowFileAccess(true)
        localSettings.savePassword = true
        localSettings.setSupportZoom(true)//支持缩放
        localSettings.setBuiltInZoomControls(true)
        localSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        localSettings.useWideViewPort = true
        localSettings.loadWithOverviewMode = true

        localSettings.setSupportZoom(true)

        localSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView?.requestFocus()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("caesar", "开始")
            }

            // Links with other schemes, e.g. tel:123, go to whichever app handles that scheme, and
            // an exception from a missing handler is swallowed. http and https links load in this
            // same WebView. Returning true in every case stops the WebView from acting on the link
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true
                    }
                } else {
                    view.loadUrl(url)
                }
                return true
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // At 100 the bar is hidden; any other value, e.g. 40, shows the bar at that value.
            override fun onProgressChanged(view: WebView?, progress: Int) {
                try {
                    super.onProgressChanged(view, progress)
                    if (progress == 100) {
                        loading.visibility = View.GONE
                    } else {
                        loading.visibility = View.VISIBLE
                        loading.progress = progress
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    class AndroidToJs {
        @JavascriptInterface
        fun wxPayInfo(info: String) {
        }
    }
}
