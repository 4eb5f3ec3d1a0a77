/*
 * Marks the user as returning and the agreement as accepted, launches the app, and checks that it
 * opens on MainActivity with no agreement dialog. Tapping the tabs must swap the visible fragment.
 * A first back gives the exit toast and a second back leaves nothing on top. The shown helper
 * reads fragments from whatever is on top, so it works only while MainActivity is the top
 * activity.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.main.MainActivity;
import cn.solrolio.user.ui.main.fragment.HomeFragment;
import cn.solrolio.user.ui.main.fragment.MineFragment;
import cn.solrolio.user.ui.main.fragment.OrderFragment;
import host.Driver;
import org.junit.Test;

/** J03's frame: a later start goes straight to the tabs; back twice within a second leaves. */
public class J03SessionStartTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void laterStartShowsTheTabsAndBackTwiceLeaves() {
        // Both flags are stored before launch so the start sees a returning user; the null-dialog
        // check below depends on them.
        SharedPreferencesUtil.put("agreement", true);
        SharedPreferencesUtil.put("key_is_first", false);
        driver.launch();
        assertNull("no agreement dialog", driver.dialog());
        pastSplash(driver);
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(shown() instanceof HomeFragment);

        driver.tap("订单");
        assertTrue(shown() instanceof OrderFragment);
        driver.tap("我的");
        assertTrue(shown() instanceof MineFragment);

        // The first back only toasts, and the second follows at once; a wait between them of a
        // second or more would go against the expected exit.
        driver.back();
        assertEquals("再按一次退出", driver.takeToast());
        driver.back();
        assertNull("the app has closed", driver.top());
    }

    private Fragment shown() {
        // Returns the first visible fragment in the manager's order, or null when none is visible;
        // the cast throws if anything other than MainActivity is on top.
        for (Fragment f : ((MainActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
