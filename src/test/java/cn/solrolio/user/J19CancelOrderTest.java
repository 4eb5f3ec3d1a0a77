package cn.solrolio.user;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** J19: cancelling an unpaid order from the Orders tab; only 确定 goes on, and the list then shows it cancelled. */
public class J19CancelOrderTest extends OrderTestBase {

    @Test
    public void cancelFromTheListAfterConfirming() {
        newOrder("13616000019");
        openOrdersTab();
        driver.tap("取消");
        assertEquals(Arrays.asList("确定取消该订单吗？"), texts(driver.screenRoot(), "tvMsg"));
        driver.tap("再想想");
        driver.waitMs(500);
        assertEquals(0, order(o -> true).getStatus());

        driver.tap("取消");
        driver.tap("确定");
        driver.waitMs(1000);
        assertEquals(Arrays.asList("已取消", "删除", "再来一单"), texts(driver.screenRoot(), "tvStatus", "btnDelete", "btnReorder", "btnCancel", "btnPay"));
    }
}
