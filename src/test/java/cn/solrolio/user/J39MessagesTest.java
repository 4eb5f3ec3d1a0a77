/*
 * Logs in, launches, then opens a push notification through JPushInterface, which must put the
 * message list over the main screen. The seed customer sees a delivered-order message, and going
 * back shows the main screen. A fresh account sees the empty-list text instead.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertTrue;

import cn.jpush.android.api.JPushInterface;
import cn.solrolio.user.ui.main.MainActivity;
import module.ui.MsgListActivity;
import org.junit.Test;

/** J39: a tap on a push notification opens the messages over the main screen. */
public class J39MessagesTest extends AccountTest {

    @Test
    public void tappingAPushOpensTheMessages() {
        login("13800138000");
        launch();
        JPushInterface.openNotification(app);
        driver.settle();
        assertTrue(driver.top() instanceof MsgListActivity);
        assertTrue(awaitShown("您的订单已送达，欢迎评价"));
        driver.back();
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void noMessagesShowTheEmptyText() {
        login("13900000439");
        launch();
        JPushInterface.openNotification(app);
        assertTrue(awaitShown("暂时没有消息哟~"));
    }
}
