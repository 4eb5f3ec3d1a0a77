package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.solrolio.user.ui.order.OrderDetailActivity;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import java.util.Arrays;
import module.ui.LocationInMapActivity;
import org.junit.Test;

/** J17: an order's detail shows its status and buttons, goods, fees and discount; the shop opens on the map; a call needs the permission. */
public class J17OrderDetailTest extends OrderTestBase {

    @Test
    public void detailShowsTheOrderAndTheShop() {
        SignIn.as(SEED);
        open(OrderDetailActivity.class, order(o -> o.getStatus() == 0).getId());
        assertEquals(Arrays.asList("未付款", "付款后商家就能制作您的菜品了哦", "取消", "支付"),
                texts(driver.find("statusFragment"), "tvStatus", "tvInfo", "btnCancel", "btnPay", "btnDelete", "btnRate", "btnTake", "btnReorder"));
        assertEquals(Arrays.asList("少放辣", "西湖醋鱼", "米饭", "满减", "-￥5", "小计￥52"),
                texts(driver.screenRoot(), "tvRemark", "tvName", "tvDiscountKey", "tvDiscount", "tvTotalPricePay"));

        driver.tap("btnCallShop");
        driver.answerPermission(false);
        driver.waitMs(800);   // back on top after the prompt, the screen reloads the order
        assertNotNull("refused, a dialog explains the permission", driver.find("立即开启"));
        driver.back();

        driver.tap("tvShopName");
        assertTrue(driver.top() instanceof LocationInMapActivity);
        LatLng shop = ((TextureMapView) driver.find("mapView")).getMap().getCameraPosition().target;
        assertEquals("湖畔小馆", driver.top().getTitle());
        assertEquals(Arrays.asList(30.265, 120.168), Arrays.asList(shop.latitude, shop.longitude));
    }
}
