package cn.solrolio.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.solrolio.user.ui.main.MainActivity;
import org.junit.Test;

/** J30: sharing asks the server for the invitation and hands it to the WeChat SDK, which finds no WeChat here. */
public class J30ShareTest extends MineTabTest {

    @Test
    public void sharingFetchesTheInvitationAndStaysOnMine() {
        openMine("13900003001");
        int calls = server.log().size();
        driver.tap("分享给朋友");
        for (int i = 0; i < 50 && !shared(calls); i++) driver.waitMs(100);
        assertTrue(shared(calls));
        driver.waitMs(300);
        assertNull("no error shown", driver.takeToast());
        assertTrue(driver.top() instanceof MainActivity);
    }

    private static boolean shared(int from) {
        return server.log().stream().skip(from).anyMatch(l -> l.startsWith("GET /api/user/invitation") && l.endsWith("-> 200 "));
    }
}
