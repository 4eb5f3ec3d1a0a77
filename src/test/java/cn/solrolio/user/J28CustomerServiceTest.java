/*
 * Drives the customer-service chat as a signed-in user and checks the toast for an empty send. It
 * sends a message, then posts a second one straight through the API and advances the main looper
 * five seconds so the screen's polling can fetch it. Leaving and reopening the chat must show both
 * messages.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.Collections;
import module.net.IApiKt;
import module.ui.CustomerServiceActivity;
import org.junit.Test;

/** J28: the conversation with customer service: sending, the newest messages while open, the list on return. */
public class J28CustomerServiceTest extends MineTabTest {

    @Test
    public void aSentMessageShowsAndNewerOnesArriveWhileOpen() {
        openMine("13900002801");
        driver.tap("联系客服");
        assertTrue(driver.top() instanceof CustomerServiceActivity);
        driver.tap("btnSend");
        assertEquals("请输入消息内容", driver.takeToast());

        TextView input = (TextView) driver.find("etInput");
        driver.type("etInput", "外卖还没到");
        driver.tap("btnSend");
        // Polls up to 50 times at 100 ms, about five seconds, and stops early once the input is
        // empty, which the test takes as the sign the send finished.
        for (int i = 0; i < 50 && input.length() > 0; i++) driver.waitMs(100);
        assertEquals("sent and cleared", "外卖还没到", ((TextView) driver.find("tvContent")).getText().toString());

        call(IApiKt.getApi(false).customerServiceCommit(Collections.singletonMap("content", "从另一台手机发的")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull("fetched by the 5 s poll", await("从另一台手机发的"));

        driver.back();
        driver.tap("联系客服");
        assertNotNull(await("外卖还没到"));
        assertNotNull(driver.find("从另一台手机发的"));
    }
}
