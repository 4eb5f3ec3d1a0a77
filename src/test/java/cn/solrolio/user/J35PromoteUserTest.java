/*
 * Opens the promotion screen signed out and checks that the promoted-users row leads to login.
 * After going back and signing in as the seed customer, the same row must open the list. The list
 * must show the promoted user's name and the binding date.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.login.LoginActivity;
import cn.solrolio.user.ui.promote.PromoteActivity;
import cn.solrolio.user.ui.promote.PromoteUserActivity;
import host.Driver;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J35: the seed customer's promoted user (bound 20 days ago) is listed; signed out, the row asks to log in. */
public class J35PromoteUserTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void thePromotedUserIsListedWithTheDayOfBinding() {
        SharedPreferencesUtil.put("promote_address", "杭州市");
        SharedPreferencesUtil.put("promote_city_id", "1");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PromoteActivity.class));
        driver.tap("tvPromoteUser");
        assertTrue(driver.top() instanceof LoginActivity);
        driver.back();

        SignIn.as("13800138000");
        driver.tap("tvPromoteUser");
        driver.waitMs(300);
        assertTrue(driver.top() instanceof PromoteUserActivity);
        assertNotNull(driver.find("阿青"));
        // Twenty days of 86,400,000 ms is 1,728,000,000 ms back from now, formatted yyyy-MM-dd;
        // near midnight the seed time and this moment can fall on different days.
        assertNotNull(driver.find(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 20 * 86_400_000L))));
    }
}
