/*
 * Covers binding a phone after a third-party login. The first case reaches the bind screen from
 * the no-phone prompt and expects the login to finish on MainActivity, with the phone stored and
 * bindMobile called. The second case first creates an account that owns a phone, then a QQ account
 * through the API. It stores the QQ token and opens the bind screen alone. Binding the first
 * account's phone asks for confirmation: cancelling keeps the token and confirming replaces it.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.login.BindPhoneActivity;
import cn.solrolio.user.ui.main.MainActivity;
import module.net.IApiKt;
import org.junit.Test;

/** J06: after a WeChat login without a phone, the user binds one. */
public class J06BindPhoneTest extends AccountTest {

    @Test
    public void aNewPhoneIsBoundAndTheLoginFinishes() {
        mine();
        driver.tap("clUser");
        weChatAnswers(0, "code-0406");
        assertTrue(awaitShown("立即绑定"));
        driver.tap("立即绑定");
        assertTrue(driver.top() instanceof BindPhoneActivity);
        enterCode("13900000406");
        driver.tap("btnCommit");

        assertTrue(await(() -> driver.top() instanceof MainActivity));
        assertEquals("13900000406", SharedPreferencesUtil.get("key_mobile", ""));
        assertTrue(0 < served("POST /api/user/bindMobile", "mobile=[13900000406]"));
    }

    @Test
    public void emptyFieldsToastTheirHintsAndAPhoneOfAnotherAccountNeedsConfirmingWhichSwapsTheToken() {
        // owner is the token of the account that already holds this phone; it is kept so the test
        // can show the final token differs from it.
        String owner = login("13900000416");
        // The QQ account is created straight through the API, so the bind screen starts with a
        // token for an account that has no phone.
        String token = call(IApiKt.getApi(false).thirdLogin("qq-0416", "", "", "qq", "m", "1", "")).getToken();
        SharedPreferencesUtil.put("token", token);
        driver.start(new Intent(app, BindPhoneActivity.class));
        driver.tap("btnCommit");
        assertEquals("请输入手机号", driver.takeToast());
        driver.type("etPhone", "13900000416");
        driver.tap("btnCommit");
        assertEquals("请输入验证码", driver.takeToast());

        enterCode("13900000416");
        driver.tap("btnCommit");
        assertTrue(awaitShown("检测到您之前用这个手机号登录过，是否要将当前账号绑定到对应手机号？"));
        driver.tap("取消");
        // Cancelling must leave the stored token untouched.
        assertEquals(token, SharedPreferencesUtil.get("token", ""));
        driver.tap("btnCommit");
        assertTrue(awaitShown("检测到您之前用这个手机号登录过，是否要将当前账号绑定到对应手机号？"));
        driver.tap("绑定");
        // The bind screen was started on its own, so once it finishes after confirming, nothing is
        // left on top.
        assertTrue(await(() -> driver.top() == null));
        assertNotEquals(token, SharedPreferencesUtil.get("token", ""));
        // The final token differs from both the QQ token and the phone owner's earlier token.
        assertNotEquals(owner, SharedPreferencesUtil.get("token", ""));
        assertEquals("13900000416", SharedPreferencesUtil.get("key_mobile", ""));
    }
}
