/*
 * Turns on activity checking, taps the rate row and expects the toast that says no market app is
 * installed. It then registers a market activity for the app's market details URI and taps again.
 * This time there must be no toast, and the started activity must carry that URI.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J31: the rate row opens the app's page in a market app, or says there is none. */
public class J31RateTest extends MineTabTest {

    @Test
    public void theRateRowOpensTheMarketOrSaysThereIsNone() {
        Application app = RuntimeEnvironment.getApplication();
        // With checking on, Robolectric starts only intents that resolve, so the branch with no
        // market app can be reached.
        shadowOf(app).checkActivities(true);
        openMine(null);
        driver.tap("给我们评分");
        assertEquals("您的手机没有安装应用市场", driver.takeToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.app";
        store.activityInfo.name = "market.app.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        driver.tap("给我们评分");
        assertNull(driver.takeToast());
        assertEquals(market.getData(), shadowOf(driver.top()).peekNextStartedActivityForResult().intent.getData());
    }
}
