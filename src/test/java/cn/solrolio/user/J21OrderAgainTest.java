/*
 * Creates and cancels an order through the API, taps reorder on its detail, and checks that the
 * shop opens with one item for ￥50 in the cart and that the detail has already finished underneath
 * it.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.solrolio.user.ui.order.OrderDetailActivity;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import java.util.Arrays;
import org.junit.Test;

/** J21: ordering a cancelled order again opens its shop with the cart refilled, and the detail closes. */
public class J21OrderAgainTest extends OrderTestBase {

    @Test
    public void orderAgainRefillsTheCart() {
        int id = newOrder("13616000021");
        // Only a cancelled order shows btnReorder on its detail.
        call(api().orderCancel(id));
        open(OrderDetailActivity.class, id);
        driver.tap("btnReorder");
        driver.waitMs(1500);
        assertTrue(driver.top() instanceof ShopDetailActivity);
        assertEquals(Arrays.asList("1", "￥50"), texts(driver.screenRoot(), "tvCartCount", "tvCartPrice"));
        driver.back();
        // A null top after a single back shows the detail finished when the shop opened.
        assertNull("the detail closed behind the shop", driver.top());
    }
}
