package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import module.net.IApiKt;
import org.junit.Test;

/** J27: my coupons lists the shop coupons a customer holds under their title. */
public class J27MyCouponsTest extends MineTabTest {

    @Test
    public void myCouponsListsAClaimedShopCoupon() {
        openMine("13900002701");
        call(IApiKt.getApi(false).couponAdd(205)); // 湖畔小馆: 5 off from 30
        driver.tap("我的优惠券");
        assertEquals("湖畔小馆", ((TextView) await("tvName")).getText().toString());
        assertNotNull(driver.find("优惠券"));
        assertNotNull(driver.find("满30减"));
        assertNotNull(driver.find("5元"));
    }
}
