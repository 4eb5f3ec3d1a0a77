/*
 * Drives the login screen against the test server. The first case is a full SMS login from the
 * Mine tab, which must store the token, the phone and the session data. The second case checks
 * that empty fields and a bad code are refused. Helpers such as mine, enterCode, text, await and
 * awaitToast, and the driver and app fields, are inherited from AccountTest.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.login.LoginActivity;
import cn.solrolio.user.ui.main.MainActivity;
import org.junit.Test;

/** J04: log in from the Mine tab with a phone and the SMS code the server sends. */
public class J04PhoneLoginTest extends AccountTest {

    @Test
    public void theSmsCodeLogsInAndTheSessionStarts() {
        mine();
        driver.tap("clUser");
        assertTrue(driver.top() instanceof LoginActivity);
        enterCode("13900000401");
        driver.tap("btnLogin");

        // Login finishes asynchronously, so this polls until the main screen is back and the
        // header name starts with 用户.
        assertTrue(await(() -> driver.top() instanceof MainActivity && text("tvName").startsWith("用户")));
        assertFalse(SharedPreferencesUtil.get("token", "").toString().isEmpty());
        assertEquals("13900000401", SharedPreferencesUtil.get("key_mobile", ""));
        // This is awaited on its own because it arrives later than the token; seeing the expected
        // number shows that the session-start data was fetched.
        assertTrue("the session starts", await(() -> "0571-88880000".equals(SharedPreferencesUtil.get("key_customer_service_call", ""))));
    }

    @Test
    public void emptyFieldsToastTheirHintsAndAWrongCodeIsRefused() {
        // With toMain set to false, login is opened directly rather than through the Mine tab.
        driver.start(new Intent(app, LoginActivity.class).putExtra("toMain", false));
        driver.tap("tvSendAuthCode");
        assertEquals("请输入手机号", driver.takeToast());
        driver.type("etPhone", "13900000402");
        driver.tap("btnLogin");
        assertEquals("请输入验证码", driver.takeToast());

        driver.tap("tvSendAuthCode");
        // Waits until the sending dialog has gone and the button shows the countdown; during the
        // countdown the button must be disabled, so a second tap cannot resend.
        assertTrue(await(() -> driver.dialog() == null && text("tvSendAuthCode").endsWith("秒后重新获取")));
        assertFalse(driver.find("tvSendAuthCode").isEnabled());
        driver.type("etAuthCode", "abc");
        driver.tap("btnLogin");
        assertTrue(awaitToast("验证码错误或已过期"));
        assertTrue(driver.top() instanceof LoginActivity);
        // A refused code leaves no token, so the empty default comes back.
        assertEquals("", SharedPreferencesUtil.get("token", ""));
    }
}
