/*
 * Publishes releases on the shared server and checks the main screen's update dialog through
 * AccountTest.launch. One test sees an optional update offered, meets the no-market toast, and is
 * not offered it again. The other registers a market activity and sees a forced dialog outlast
 * back and the upgrade button, until declining closes the app.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.After;
import org.junit.Test;

/** J02: the server's latest release decides the update dialog on the main screen. */
public class J02UpdateCheckTest extends AccountTest {

    /**
     * Puts the server shared by all tests back to release 1.0.0 after each test, so a newer
     * release published here brings no dialog into later tests.
     */
    @After
    public void seedRelease() {
        server.release("1.0.0", 2);
    }

    @Test
    public void aNewerReleaseIsOfferedOnceADay() {
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // upgrade button finds no market and shows the toast.
        shadowOf(app).checkActivities(true);
        launch();
        assertNull("same version: no dialog", driver.dialog());

        server.release("1.0.1", 2);
        launch();
        assertTrue(awaitShown("发现新版本"));
        driver.tap("马上升级");
        assertEquals("您的手机没有安装应用市场", driver.takeToast());
        assertNull(driver.dialog());

        launch();
        assertNull("once a day", driver.dialog());
    }

    @Test
    public void aForcedUpdateStaysUntilDeclinedWhichClosesTheApp() {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "market.app.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), market);
        shadowOf(app).checkActivities(true);
        server.release("1.1", 3);
        launch();
        assertTrue(awaitShown("发现新版本[强制更新]"));
        driver.back();
        driver.tap("马上升级");
        assertNotEquals("the market opens", "您的手机没有安装应用市场", driver.takeToast());
        assertNotNull(driver.dialog());

        driver.tap("暂不升级");
        assertNull(driver.top());
    }
}
