/*
 * Logs in, opens Mine and scrolls the list so the delete row is shown, then opens the delete
 * screen. Cancelling the confirm dialog leaves no dialog. Confirming must show the deleted toast,
 * log the destroy call on the server, put the main screen on top, clear the stored token and show
 * the logged-out name text.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.main.MainActivity;
import module.ui.UnsubscribeActivity;
import org.junit.Test;

/** J38: delete the account from the Mine tab, after a second confirm. */
public class J38DeleteAccountTest extends AccountTest {

    @Test
    public void deletingTheAccountLogsOutAndClosesTheScreen() {
        login("13900000438");
        mine();
        ((RecyclerView) driver.find("rvList")).scrollToPosition(8);
        driver.waitMs(100);
        driver.tap("注销账户");
        assertTrue(driver.top() instanceof UnsubscribeActivity);
        driver.tap("btnUnsubscribe");
        driver.tap("我再想想");
        assertNull(driver.dialog());
        driver.tap("btnUnsubscribe");
        driver.tap("注销账户");

        assertTrue(awaitToast("账户已注销"));
        assertTrue(0 < served("POST /api/user/destroyAccount", "{}"));
        assertTrue(driver.top() instanceof MainActivity);
        assertEquals("", SharedPreferencesUtil.get("token", ""));
        assertEquals("点击登录", text("tvName"));
    }
}
