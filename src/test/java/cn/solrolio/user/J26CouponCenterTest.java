/*
 * Uses MineTabTest's helpers to open the coupon center from Mine, claim the first coupon, and see
 * it in my coupons. A second test starts the app with the coupon deep link and checks that the
 * center opens on its second page, and only once.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;
import cn.solrolio.user.ui.coupon.CouponActivity;
import cn.solrolio.user.ui.main.MainActivity;
import org.junit.Test;

/** J26: the coupon center from Mine, claiming a coupon, and the coupon link that opens the center once logged in. */
public class J26CouponCenterTest extends MineTabTest {

    @Test
    public void aClaimedCashCouponIsMarkedTakenAndJoinsMyCoupons() {
        openMine("13900002601");
        driver.tap("我的优惠券");
        assertTrue(driver.top() instanceof CouponActivity);
        driver.tap("领券中心");
        assertNotNull(await("立即领取"));
        assertNull("nothing claimed yet", driver.find("已领取"));
        // The toast and the 已领取 row below both come from this single claim.
        driver.tap("立即领取"); // the first row: 外卖通用代金券, 20 yuan
        assertEquals("已领取", awaitToast());
        assertNotNull("the row now reads taken", await("已领取"));
        driver.tap("我的卡券");
        // This text only appears once my coupons has reloaded after the claim.
        assertNotNull("my coupons reloaded", await("余额：￥20"));
    }

    @Test
    public void theCouponLinkOpensTheCenterOnceAfterTheSplash() {
        // The customer logs in and the app starts with the coupon link.
        start("13900002602", "solrolio://app/coupon");
        assertTrue(driver.top() instanceof CouponActivity);
        // Page index 1 is the center; index 0 is the customer's own coupons.
        assertEquals(1, ((ViewPager) driver.find("vpList")).getCurrentItem());
        driver.back();
        // Going back reaches the main screen, so the link was not handled a second time.
        assertTrue("not opened again", driver.top() instanceof MainActivity);
    }
}
