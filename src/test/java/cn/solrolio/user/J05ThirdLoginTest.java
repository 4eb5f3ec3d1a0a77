/*
 * Tests third-party login. The first case registers a WeChat package with the shadow package
 * manager so the login screen treats WeChat as installed, then replays WeChat's answer through
 * weChatAnswers. It checks the server call, the stored token and the bind-phone prompt, and that
 * skipping the binding lands on the main screen. The second case leaves WeChat absent and expects
 * the install toast, a failed answer and an unanswered QQ tap to leave the user on login with no
 * token.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.login.LoginActivity;
import cn.solrolio.user.ui.main.MainActivity;
import org.junit.Test;

/** J05: WeChat's sign-in answer logs in; an account without a phone is asked to bind one. */
public class J05ThirdLoginTest extends AccountTest {

    @Test
    public void weChatsAnswerLogsInAndAnUnboundAccountMayGoOnWithoutAPhone() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package name lets btnWx proceed; without it the tap toasts 您未安装微信, as
        // the second test expects.
        weChat.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        mine();
        driver.tap("clUser");
        driver.tap("btnWx");
        assertNotNull(driver.find("登录中..."));
        weChatAnswers(0, "code-0405");
        assertTrue(awaitShown("您未绑定手机号，请绑定手机号后再使用"));
        // A positive served count for this request with this body shows that the code from
        // WeChat's answer reached thirdLoginByCode.
        assertTrue(0 < served("POST /api/user/thirdLoginByCode", "code=[code-0405]"));
        // The token is already stored while the bind prompt waits for the user's choice.
        assertFalse(SharedPreferencesUtil.get("token", "").toString().isEmpty());

        driver.tap("暂不绑定");
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(await(() -> text("tvName").startsWith("用户")));
    }

    @Test
    public void noWeChatAFailedAnswerOrAnUnfinishedQqSignInLogsNobodyIn() {
        mine();
        driver.tap("clUser");
        driver.tap("btnWx");
        assertEquals("您未安装微信", driver.takeToast());
        // An error answer carrying no code must not start a login.
        weChatAnswers(-2, null);
        driver.tap("btnQQ");
        // The QQ sign-in gets no answer here, so after a short wait the user must still be on
        // login, with no loading dialog left and no token.
        driver.waitMs(300);
        assertTrue(driver.top() instanceof LoginActivity);
        assertNull(driver.dialog());
        assertEquals("", SharedPreferencesUtil.get("token", ""));
    }
}
