package cn.solrolio.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J30: sharing fetches the invitation from the server and hands it to the WeChat SDK, which finds no WeChat here. */
public class J30ShareTest extends MineTabTest {

    @Test
    public void theInvitationGoesToTheWeChatSdk() {
        openMine("13900003001");
        driver.tap("分享给朋友");
        for (int i = 0; i < 50 && !handedToWeChat(); i++) driver.waitMs(100);
        assertTrue(handedToWeChat());
        assertNull("no error shown", driver.takeToast());
    }

    private static boolean handedToWeChat() {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed for wechat app signature check"));
    }
}
