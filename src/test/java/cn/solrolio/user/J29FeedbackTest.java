/*
 * Opens the feedback screen without signing in and taps submit after each added field, checking
 * that the validation toasts come in order. It then feeds the photo picker's result two temporary
 * files and submits. Success must return to the main screen, log two uploads of the files' size
 * and log one advice post naming the type and two upload paths.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import cn.solrolio.user.ui.main.MainActivity;
import java.io.File;
import java.nio.file.Files;
import module.ui.FeedbackActivity;
import org.junit.Test;

/** J29: feedback without login: its checks in order, two photos uploaded, then the feedback stored with their URLs. */
public class J29FeedbackTest extends MineTabTest {

    @Test
    public void feedbackIsCheckedThenSentWithItsPhotos() throws Exception {
        openMine(null);
        driver.tap("意见反馈");
        assertTrue(driver.top() instanceof FeedbackActivity);
        // Each row holds the text to tap first, the field id to type into and the expected toast;
        // an empty string skips the tap or the typing.
        String[][] steps = {{"", "", "请选择问题类型"}, {"支付问题", "", "请输入问题"},
                {"", "etInput", "请输入联系人"}, {"", "etContact", "请输入联系电话"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) driver.tap(step[0]);
            if (!step[1].isEmpty()) driver.type(step[1], "付款后订单仍显示未支付");
            driver.tap("提交");
            assertEquals(step[2], driver.takeToast());
        }
        driver.type("etPhone", "13900002901");

        driver.tap("ivImage");
        driver.tap("从相册获取");
        Intent pick = shadowOf(driver.top()).peekNextStartedActivityForResult().intent;
        // Two items in the ClipData make the returned result a pick of two photos.
        ClipData photos = ClipData.newRawUri("", photo("a"));
        photos.addItem(new ClipData.Item(photo("b")));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(driver.top()).receiveResult(pick, Activity.RESULT_OK, picked);
        driver.settle();

        driver.tap("提交");
        assertEquals("提交成功", awaitToast());
        assertTrue(driver.top() instanceof MainActivity);
        assertEquals(2, server.log().stream().filter(l -> l.matches("PUT /uploads/.* 2901 bytes -> 200")).count());
        assertTrue(server.log().stream().anyMatch(l -> l.matches("POST /api/user/advice .*type=\\[支付问题].*/uploads/.*/uploads/.* -> 200.*")));
    }

    private static Uri photo(String name) throws Exception {
        File file = File.createTempFile("photo" + name, ".jpg");
        // The 2901-byte size is what the upload log pattern matches, so those lines count exactly
        // these files.
        Files.write(file.toPath(), new byte[2901]);
        return Uri.fromFile(file);
    }
}
