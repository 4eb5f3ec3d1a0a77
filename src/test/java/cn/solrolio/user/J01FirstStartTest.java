/*
 * Drives the launch screen's agreement dialog. The first test opens the privacy link, returns,
 * agrees and skips the guide, checking the top screen and both stored flags along the way. The
 * second declines and expects no screen left, with agreement still false.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.login.GuideActivity;
import cn.solrolio.user.ui.login.LaunchActivity;
import cn.solrolio.user.ui.main.MainActivity;
import host.Driver;
import module.common.activity.WebViewActivity;
import org.junit.Test;

/** J01: the agreement dialog on the first start, its links, then the guide into the main screen. */
public class J01FirstStartTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void agreeingLeadsThroughTheGuideToTheMainScreen() {
        driver.launch();
        assertTrue(driver.top() instanceof LaunchActivity);
        assertNotNull("the agreement dialog shows", driver.dialog());

        driver.tap("《隐私政策》");
        assertTrue(driver.top() instanceof WebViewActivity);
        // Back from the link returns to the launch screen rather than leaving the app.
        driver.back();
        assertTrue(driver.top() instanceof LaunchActivity);

        driver.tap("同意");
        assertEquals(true, SharedPreferencesUtil.get("agreement", false));
        assertTrue(driver.top() instanceof GuideActivity);

        driver.tap("btnSkip");
        assertTrue(driver.top() instanceof MainActivity);
        // Skipping the guide clears the first-start flag, the same flag AccountTest.launch sets to
        // false itself.
        assertEquals(false, SharedPreferencesUtil.get("key_is_first", true));
    }

    @Test
    public void decliningClosesTheAppAndAsksAgainNextTime() {
        driver.launch();
        driver.tap("暂不使用");
        assertNull(driver.top());
        assertFalse((Boolean) SharedPreferencesUtil.get("agreement", false));
    }
}
