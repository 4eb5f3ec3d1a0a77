/*
 * Opens shop 1, switches to the 评价 tab and collects review texts from the pager. The three
 * expected reviews are compared as the list's last three entries, so any reviews listed before
 * them do not matter. Then, inside the row that holds a given review text, it checks the star
 * rating, the reply and its time. It also checks that a review without a reply hides the reply
 * block.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.inRow;
import static cn.solrolio.user.ShopScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import host.Driver;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J12: the 评价 tab lists the shop's reviews newest first, with stars, images and the shop's reply. */
@Config(qualifiers = "h1400dp")
public class J12ReviewsTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void reviewsShowNewestFirstWithTheReply() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("key_id", 1));
        driver.waitMs(800);
        driver.tap("评价");
        driver.waitMs(800);
        List<String> reviews = texts(driver, "vpList", "tvContent");
        assertEquals(Arrays.asList("醋鱼很新鲜，送得也快。", "环境好，菜也地道，下次还来。", "东坡肉味道不错，就是有点甜。"),
                reviews.subList(reviews.size() - 3, reviews.size()));
        assertEquals(5f, ((RatingBar) inRow(driver, "醋鱼很新鲜，送得也快。", "rbScore")).getRating(), 0);
        assertEquals("谢谢支持！", ((TextView) inRow(driver, "醋鱼很新鲜，送得也快。", "tvReply")).getText().toString());
        // Only the label and the first two digits of the year are fixed, so the reply date itself
        // may vary.
        assertTrue(((TextView) inRow(driver, "醋鱼很新鲜，送得也快。", "tvReplyTime")).getText().toString().startsWith("商家回复于：20"));
        // The review with no reply has its reply block gone, not merely empty.
        assertEquals(View.GONE, inRow(driver, "东坡肉味道不错，就是有点甜。", "llReply").getVisibility());
    }
}
