/*
 * Taps the user agreement and privacy rows of Mine in turn. Each must open the web view screen,
 * whose last loadDataWithBaseURL content holds an h2 heading with the row's title, and the test
 * goes back before the next row.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import module.common.activity.WebViewActivity;
import org.junit.Test;

/** J32: the agreement and privacy rows of Mine load their bundled pages. */
public class J32AgreementPagesTest extends MineTabTest {

    @Test
    public void agreementAndPrivacyRowsShowTheirPages() {
        openMine(null);
        for (String title : new String[]{"用户协议", "隐私政策"}) {
            driver.tap(title);
            assertTrue(driver.top() instanceof WebViewActivity);
            assertTrue(shadowOf((WebView) driver.find("webView")).getLastLoadDataWithBaseURL().data.contains("<h2>" + title + "</h2>"));
            driver.back();
        }
    }
}
