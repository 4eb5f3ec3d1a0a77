/*
 * Signs in, opens shop 1 and fills the cart in two ways: + on a plain goods row, and the spec
 * dialog for goods with sizes and an attribute. It checks the dialog's totals along the way.
 * Leaving the shop must save the cart to the server in one batch request, which the test finds in
 * the server log. Reopening the shop must restore the same cart, back must close the cart panel
 * before the page, and clearing the cart must hide the count.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.rowTap;
import static cn.solrolio.user.ShopScreens.text;
import static cn.solrolio.user.ShopScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import host.Driver;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J13: plain goods by +, a spec and an attribute through the dialog, the totals, and the cart kept on the server. */
@Config(qualifiers = "h1400dp")
public class J13GoodsCartTest extends AppTest {

    private final Driver driver = new Driver();

    private void openShop() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("key_id", 1));
        driver.waitMs(800);
    }

    @Test
    public void fillTheCartLeaveAndFindItAgain() {
        SignIn.as("13900004713");
        openShop();
        rowTap(driver, "西湖醋鱼", "btnPlus");
        // One 西湖醋鱼 has been added, so the cart bar shows its price.
        assertEquals("￥50", text(driver, "tvCartPrice"));

        rowTap(driver, "片儿川", "btnSpec");
        // The dialog opens on 小份+软; each tap on another size or attribute changes the chosen
        // label.
        assertEquals("小份+软", text(driver, "tvChosen"));
        driver.tap("大份");
        driver.tap("硬");
        assertEquals("大份+硬", text(driver, "tvChosen"));
        assertEquals("总价￥24", text(driver, "tvPrice"));
        driver.tap("btnAddToCart");
        // This btnPlus belongs to the open dialog: it raises the quantity to 2, taking the total
        // from 24 to 48.
        driver.tap("btnPlus");
        assertEquals("总价￥48", text(driver, "tvPrice"));
        driver.back();

        assertEquals("3", text(driver, "tvCartCount"));
        // This adds up as 48 for the fish plus 2 × 24 for the noodles, plus the ￥4 packing shown
        // next, taking the fish's 48 from J14's notes.
        assertEquals("￥100", text(driver, "tvCartPrice"));
        assertEquals("(包装费￥4)", text(driver, "tvWarePrice"));
        // The per-category counts in the side list are 1 and 2, in category order.
        assertEquals(Arrays.asList("1", "2"), texts(driver, "rvListType", "tvCount"));

        driver.back();
        driver.waitMs(500);
        // The JSON is matched as an exact substring, so key order, the spec id and the attribute
        // array must serialize just as written here.
        assertTrue(server.log().stream().anyMatch(l -> l.contains("batchSaveToCart")
                && l.contains("[{\"goods_id\":101,\"num\":1},{\"goods_id\":104,\"goods_spec_id\":1042,\"attr_val\":[\"硬\"],\"num\":2}]")));

        openShop();
        assertEquals("3", text(driver, "tvCartCount"));
        driver.tap("btnCart");
        assertEquals(Arrays.asList("西湖醋鱼", "片儿川"), texts(driver, "rvListCart", "tvName"));
        assertTrue(texts(driver, "rvListCart", "tvRemark").contains("大份+硬"));
        driver.back();
        // Back closed only the panel and left the shop page on top, so flCart is looked up from
        // the root view of a view that is still showing.
        assertEquals("back closes the cart first", View.GONE, driver.find("btnCart").getRootView().findViewById(R.id.flCart).getVisibility());
        driver.tap("btnCart");
        driver.tap("btnClear");
        assertEquals(View.GONE, driver.top().findViewById(R.id.tvCartCount).getVisibility());
    }
}
