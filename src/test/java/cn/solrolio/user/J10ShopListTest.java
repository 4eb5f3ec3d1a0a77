/*
 * Opens the shop list the way the home 美食 entry does, with the category extras passed as strings.
 * It checks the title, the shop names in order, the closed tag and that tapping a row opens that
 * shop. The tall screen qualifier lets the RecyclerView lay out more rows, so texts can collect
 * them.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import cn.solrolio.user.ui.shop.ShopListActivity;
import host.Driver;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J10: a category's shops, as the home nav 美食 opens them; a closed one is tagged; a row opens the shop. */
@Config(qualifiers = "h1400dp")
public class J10ShopListTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void navListsItsShopsAndARowOpensTheShop() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class)
                .putExtra("nickname", "美食").putExtra("key_id", "1").putExtra("type", "1"));
        driver.waitMs(800);
        assertEquals("美食", driver.top().getTitle().toString());
        assertEquals(Arrays.asList("湖畔小馆", "老街面馆"), texts(driver, "rvList", "tvName"));
        // A single status text in the list means the closed tag appears on exactly one shop.
        assertEquals(Arrays.asList("休息中"), texts(driver, "rvList", "tvStatus"));

        driver.tap("湖畔小馆");
        driver.waitMs(500);
        // The list received key_id as a string, but the shop page gets the id as an int extra.
        assertEquals(1, driver.top().getIntent().getIntExtra("key_id", 0));
        assertEquals(View.VISIBLE, driver.find("tabs").getVisibility());
    }
}
