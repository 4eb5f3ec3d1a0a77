/*
 * Creates an order for a new customer, cancels it through the API, deletes it from its detail
 * screen, and checks that the screen finishes with RESULT_OK and that the server no longer lists
 * the order.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import cn.solrolio.user.ui.order.OrderDetailActivity;
import java.util.Arrays;
import org.junit.Test;

/** J20: deleting a cancelled order from its detail closes the detail and takes it off the orders. */
public class J20DeleteOrderTest extends OrderTestBase {

    @Test
    public void deleteFromTheDetail() {
        int id = newOrder("13616000020");
        // Cancelling first puts the order in the state whose detail offers btnDelete.
        call(api().orderCancel(id));
        Activity detail = open(OrderDetailActivity.class, id);
        driver.tap("btnDelete");
        assertEquals(Arrays.asList("确定删除该订单吗？", "删除"), texts(driver.screenRoot(), "tvMsg", "btnOk"));
        driver.tap("删除");
        driver.waitMs(800);
        assertNull("the detail has closed", driver.top());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The customer is new, so an empty list proves the one order is gone.
        assertTrue(call(api().orderList(-1, 1)).isEmpty());
    }
}
