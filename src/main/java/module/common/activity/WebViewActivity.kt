/*
 * Shows either a remote page or an HTML string in a WebView, chosen by the extras that the
 * companion's start method puts on the intent. initData reads those extras, falling back to the
 * field defaults, and configures the view in setWebView before loading the content. Empty content
 * shows an empty-state text instead. The clients keep http and https links inside the view, send
 * other schemes to external apps, set the screen title and drive the progress bar, and a toolbar
 * action reloads the page.
 */
package module.common.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.jaeger.library.StatusBarUtil
import com.xiaoqs.basic.R

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.android.synthetic.main.common_webview.*

import module.base.BaseActivity
import module.net.Const

import org.jetbrains.anko.startActivity

/**
 * WebViewActivity
 */

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Packs the four arguments into the extras read back in initData; a null title or content
         * falls back there to the field defaults.
         */
        fun start(context: Context, title: String?, content: String?, isUrl: Boolean, showWebPageTitle: Boolean) {
            context.startActivity<WebViewActivity>(
                    "key_web_view_is_title" to title,
                    "key_web_view_content" to content,
                    "key_web_view_is_url" to isUrl,
                    "showWebPageTitle" to showWebPageTitle
            )
        }

        /**
         * Reads the whole asset file as text and opens it as inline HTML (isUrl false) with the
         * given fixed title, since showWebPageTitle is false. The use call closes the reader even
         * if reading fails.
         */
        fun startFromAsset(context: Context, filename: String, title: String) {
            val bufferedReader = BufferedReader(InputStreamReader(context.getAssets().open(filename)))
            start(context,title,bufferedReader.use { it.readText() },false,false)
        }
    }

    /**
     * Defaults used when an extra is missing: no title, no content, content treated as a URL, and
     * the page's own title shown.
     */
    private var title = ""
    private var content = ""
    private var isUrl = true
    private var showWebPageTitle = true

    override fun getContentViewId(): Int {
        return R.layout.common_webview
    }

    override fun initData(savedInstanceState: Bundle?) {

        title = intent?.getStringExtra("key_web_view_is_title") ?: title
        content = intent?.getStringExtra("key_web_view_content") ?: content
        isUrl = intent?.getBooleanExtra("key_web_view_is_url", isUrl) ?: isUrl
        showWebPageTitle = intent?.getBooleanExtra("showWebPageTitle", showWebPageTitle) ?: showWebPageTitle

        if (content.isNotEmpty()) {
            webView.visibility = View.VISIBLE
            tv_webView_empty.visibility = View.GONE
            setWebView()
            if (isUrl)
                webView.loadUrl(filterUrl(content))
            else
                webView.loadDataWithBaseURL(Const.SRC_CACHE_PATH, content, "text/html", "utf-8", null)
        } else {
            webView.visibility = View.GONE
            tv_webView_empty.visibility = View.VISIBLE
        }
    }

    private fun filterUrl(url: String):String{
        val mUrl = url.replace("\\", "")
        return mUrl.substring(0,mUrl.length)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Runs after the base status bar setup, so light mode with dark icons is the final state.
        StatusBarUtil.setLightMode(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_1, menu)

        // Swaps item_1's view for a text label showing the refresh string; tapping it reloads the
        // page currently in the WebView.
        val menuItem = menu.findItem(R.id.item_1)
        menuItem.setActionView(R.layout.toolbar_action_view_text)
        val mTextView = menuItem.actionView.findViewById<TextView>(R.id.text)
        mTextView.setText(R.string.btn_refresh)
        mTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                webView.reload()
            }
        })
        return true
    }

    /**
     * Must run before the first load in initData, so that JavaScript, the "android" bridge and
     * both clients are active for that page.
     */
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
                // The page's own title is used only for URL content with showWebPageTitle set;
                // inline HTML, such as from startFromAsset, always gets the title extra.
                if (isUrl && showWebPageTitle) {
                    setTitle(view?.title)
                } else {
                    setTitle(this@WebViewActivity.title)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Other schemes, e.g. tel:123, go to an external app, and an exception from a
                // missing handler is ignored. Returning true keeps the WebView from handling any
                // link itself.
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

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)

            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                try {
                    super.onProgressChanged(view, progress)
                    // Progress below 100, e.g. 40, shows the bar at that value; 100 hides it.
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
