/*
 * Opens the bind screen as a signed-in user, passing WeChat profile extras. Opening sends an SMS
 * code and disables the resend button. Saving without a code gives a toast; with the code smsCode
 * returns for the same phone, it saves and the screen closes. The chooser then offers the bound
 * nickname, and unbinding goes through a confirm dialog. Adding WeChat again reports that WeChat
 * is missing. A failed WXEntryActivity response posted on EventBus must then close an open
 * progress dialog.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import cn.solrolio.user.wxapi.WXEntryActivity;
import host.Driver;
import module.base.BaseActivity;
import module.ui.withdraw.BindWxAccountActivity;
import module.ui.withdraw.ChooseCardActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J42: bind WeChat with the SMS code sent on opening, see it offered, unbind it, ask WeChat to add one again; a failed WeChat sign-in closes the wait. */
public class J42BindWxAccountTest extends AppTest {

    private static final String PHONE = "13900000042";
    private final Driver driver = new Driver();

    @Test
    public void aWeChatAccountIsBoundWithTheCodeAndUnbound() {
        SignIn.as(PHONE);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), BindWxAccountActivity.class)
                .putExtra("openid", "o-42").putExtra("nickname", "微信四二").putExtra("unionid", "u-42")
                .putExtra("headimgurl", server.baseUrl() + "/img/avatar.png").putExtra("access_token", "at-42"));
        driver.waitMs(300);
        assertEquals("验证码已发送", driver.takeToast());
        assertFalse(driver.find("tvSendAuthCode").isEnabled());
        driver.tap("btnAdd");
        assertEquals("验证码", driver.takeToast());
        // smsCode reads the code issued to the same phone that signed in, so the two must match.
        driver.type("etAuthCode", smsCode(PHONE));
        driver.tap("btnAdd");
        driver.waitMs(300);
        assertEquals("保存成功", driver.takeToast());
        assertNull(driver.top());

        driver.start(new Intent(RuntimeEnvironment.getApplication(), ChooseCardActivity.class));
        driver.waitMs(300);
        assertNotNull(driver.find("微信四二"));
        driver.tap("解绑");
        driver.tap("解绑"); // the dialog's button
        driver.waitMs(300);
        assertEquals("删除成功", driver.takeToast());
        driver.tap("添加微信");
        assertEquals("WeChat sign-in is asked for", "您未安装微信", driver.takeToast());

        ((BaseActivity) driver.top()).showProgressDialog("加载中...");
        // The progress dialog opened just before gives the failed response something to close, so
        // the null dialog below proves the event handled it.
        EventBus.getDefault().post(new WXEntryActivity.WxRespCode(false, null));
        driver.settle();
        assertNull(driver.dialog());
    }
}
