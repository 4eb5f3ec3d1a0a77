/*
 * Checks the web cashier screen against the test server. It signs a customer in and starts
 * PayWebViewActivity with a page URL whose slashes are escaped, then reads the WebView's shadow
 * for the loaded URL and the token header. It hands the screen's WebViewClient a link on the same
 * site and an alipays link: the first must load in place and the second must leave the app as an
 * ACTION_VIEW intent. Last, it starts the screen with no page and expects the empty state.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import app.common.SharedPreferencesUtil;
import host.Driver;
import module.common.activity.PayWebViewActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J46: the web cashier loads the given page with the customer's token and hands pay apps' links to those apps. */
public class J46PayWebViewTest extends AppTest {

    private final Driver driver = new Driver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCashierLoadsThePageWithTheTokenAndOpensPayAppLinksOutside() {
        SignIn.as("13900004611");
        String page = server.baseUrl() + "cashier";
        // Each / in the extra is written as \/, so the URL check that follows proves the screen
        // undoes the escaping before it loads the page.
        driver.start(new Intent(app, PayWebViewActivity.class).putExtra("key_web_view_content", page.replace("/", "\\/")));
        assertEquals("收银台", driver.top().getTitle().toString());
        WebView web = (WebView) driver.find("webView");
        ShadowWebView shadow = shadowOf(web);
        assertEquals("escaped slashes are undone", page, shadow.getLastLoadedUrl());
        // The header is compared with the stored token rather than a literal, so any token the
        // server issues passes.
        assertEquals(SharedPreferencesUtil.get("token", ""), shadow.getLastAdditionalHttpHeaders().get("X-Header-Token"));

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, page + "/next");
        assertEquals(page + "/next", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp");
        // Robolectric records started activities instead of running them, so the pay app's link is
        // read back as the next started intent.
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("alipays://platformapi/startapp", out.getDataString());

        // Without the key_web_view_content extra, the screen must show its empty placeholder text
        // and no WebView.
        driver.start(new Intent(app, PayWebViewActivity.class));
        assertNull(driver.find("webView"));
        assertNotNull(driver.find("暂无内容"));
    }
}
