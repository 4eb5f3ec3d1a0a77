/*
 * Drives the rating screen twice: once end to end from the orders list with an upload, checking
 * the server log for the posted fields, and once started directly to check how the form validates.
 * pickPhotos answers the gallery intent with a ClipData of temp files, and both tests depend on
 * it.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import cn.solrolio.user.ui.main.MainActivity;
import cn.solrolio.user.ui.order.OrderRateActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J23: rating an order to rate, with stars, a comment and a photo uploaded; and the checks the rating rests on. */
public class J23RateOrderTest extends OrderTestBase {

    @Test
    public void rateWithStarsCommentAndPhoto() throws Exception {
        // The check against 已完成 below relies on this customer having only this one order.
        SignIn.as("13600136000");   // a seed customer whose one order waits for its rating
        openOrdersTab();
        driver.tap("评价");
        assertEquals(Arrays.asList("晴天烘焙"), texts(driver.screenRoot(), "tvName"));
        ((RatingBar) driver.find("rbScore")).setRating(4);
        driver.type("etComment", "面包松软，咖啡也香，下次再来");
        // One photo is enough for the images field below to hold a single uploaded URL.
        pickPhotos(1);
        driver.tap("提交评价");
        driver.waitMs(1500);
        assertEquals("提交成功", driver.takeToast());
        assertTrue(driver.top() instanceof MainActivity);
        assertEquals(Arrays.asList("已完成"), texts(driver.screenRoot(), "tvStatus"));
        // The pattern requires score 4, the exact comment, and an images JSON array with one URL
        // under /uploads on the local server at any port, on a request that returned 200.
        assertTrue(server.log().stream().anyMatch(l -> l.matches(
                "POST /api/user/orderComment .*score=\\[4], comment=\\[面包松软，咖啡也香，下次再来], images=\\[\\[\"http://127.0.0.1:\\d+/uploads/[^\"]+\"]].* -> 200 ")));
    }

    @Test
    public void ratingNeedsStarsAndEightCharactersAndTakesUpToNinePhotos() throws Exception {
        // The screen is started directly with an order id and a shop name, with no login, so only
        // checks that run before the request can be tested.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), OrderRateActivity.class).putExtra("key_id", 1).putExtra("name", "晴天烘焙"));
        driver.tap("提交评价");
        assertEquals("请为商家的服务评分", driver.takeToast());
        ((RatingBar) driver.find("rbScore")).setRating(5);
        // The input is 2 spaces, 7 digits and 2 spaces, 11 characters: the counter shows 11, yet
        // the 8-character rule rejects it, so that rule counts the 7 trimmed characters.
        driver.type("etComment", "  1234567  ");
        driver.tap("提交评价");
        assertEquals("最少输入8个字符", driver.takeToast());
        assertEquals(Arrays.asList("11/150"), texts(driver.screenRoot(), "tvCount"));
        // 151 characters go in and the counter stops at 150, so the field is capped at 150.
        driver.type("etComment", "好".repeat(151));
        assertEquals(Arrays.asList("150/150"), texts(driver.screenRoot(), "tvCount"));

        // Ten are picked: only nine are kept, each has its own delete button, and the add tile is
        // gone.
        pickPhotos(10);
        assertEquals("nine of ten photos kept and no add tile", Arrays.asList(9, 9), Arrays.asList(views(driver.screenRoot(), "ivImage").size(),
                views(driver.screenRoot(), "btnDelete").size()));
        // After one delete, 9 image views remain, 8 photos plus the add tile again, with 8 delete
        // buttons.
        driver.tap("btnDelete");
        assertEquals("eight photos and the add tile", Arrays.asList(9, 8), Arrays.asList(views(driver.screenRoot(), "ivImage").size(),
                views(driver.screenRoot(), "btnDelete").size()));
    }

    /** Taps the add tile and picks this many photos from the gallery. */
    private void pickPhotos(int count) throws Exception {
        driver.tap("ivImage");
        driver.tap("从相册获取");
        // The gallery intent is peeked without being removed, and receiveResult later uses it to
        // route the answer.
        Intent pick = shadowOf(driver.top()).peekNextStartedActivityForResult().intent;
        ClipData photos = null;
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".jpg");
            Files.write(file.toPath(), new byte[2323]);
            // The first uri creates the ClipData and later ones are added to it, so at least one
            // photo must be asked for.
            if (photos == null) photos = ClipData.newRawUri("", Uri.fromFile(file));
            else photos.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent picked = new Intent();
        picked.setClipData(photos);
        // The activity on top gets RESULT_OK with the clip as the answer to the pick, and settle
        // lets it add the photos.
        shadowOf(driver.top()).receiveResult(pick, Activity.RESULT_OK, picked);
        driver.settle();
    }
}
