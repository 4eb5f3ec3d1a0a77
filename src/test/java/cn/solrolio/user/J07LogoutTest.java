/*
 * Logs in, opens the Mine tab and logs out through the confirm dialog. It declines the dialog
 * first, then confirms, and expects the toast, a logout request with an empty JSON body, a cleared
 * token, the guest header texts and no logout button.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.SharedPreferencesUtil;
import org.junit.Test;

/** J07: log out from the Mine tab, after a confirm. */
public class J07LogoutTest extends AccountTest {

    @Test
    public void loggingOutEndsTheSessionAndResetsTheHeader() {
        login("13900000407");
        mine();
        driver.tap("btnLogout");
        assertNotNull(driver.find("确定要退出登录吗？"));
        // Declining closes the dialog and keeps the session, so the logout button is still there
        // to tap again.
        driver.tap("不了");
        assertNull(driver.dialog());
        driver.tap("btnLogout");
        driver.tap("退出");

        assertTrue(awaitToast("已退出登录"));
        assertTrue(0 < served("POST /api/user/logout", "{}"));
        assertEquals("", SharedPreferencesUtil.get("token", ""));
        assertEquals("点击登录", text("tvName"));
        assertEquals("登录后查看", text("tvInfo"));
        assertNull(driver.find("btnLogout"));
    }
}
