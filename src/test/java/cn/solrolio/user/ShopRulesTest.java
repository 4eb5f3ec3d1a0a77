/*
 * Checks the shop rules two ways. One way feeds the Cart class goods parsed by fastjson. The other
 * starts ShopDetailActivity on seeded shops 1, 2 and 4 and works it through its rows. The Cart
 * test traces adding, merging and removing lines and reloading a saved cart. The screen tests
 * check the count dialog's 0 to 99 range, the discount labels of two shops, and what a closed shop
 * and an empty cart refuse.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.inRow;
import static cn.solrolio.user.ShopScreens.rowTap;
import static cn.solrolio.user.ShopScreens.text;
import static cn.solrolio.user.ShopScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import cn.solrolio.user.location.Cart;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import com.alibaba.fastjson.JSON;
import host.Driver;
import java.util.Arrays;
import java.util.List;
import module.bean.CartBean;
import module.bean.GoodsTypeBean;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the shop jobs rest on: cart keys and totals, the count check, the discount labels, a closed shop, an empty cart. */
@Config(qualifiers = "h1400dp")
public class ShopRulesTest extends AppTest {

    private final Driver driver = new Driver();

    private void openShop(int id) {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("key_id", id));
        driver.waitMs(800);
    }

    @Test
    public void cartKeysAreGoodsSpecAndAttributesAndTheTotalAddsPacking() {
        List<GoodsTypeBean> types = JSON.parseArray("[{\"id\":12,\"goods\":[{\"id\":104,\"title\":\"片儿川\",\"price\":18,\"package_price\":1,"
                + "\"goods_specs\":[{\"goods_spec_id\":1041,\"spec_item_val\":\"小份\",\"price\":18},{\"goods_spec_id\":1042,\"spec_item_val\":\"大份\",\"price\":24}],"
                + "\"goods_attributes\":[{\"attr_name\":\"面\",\"attr_val\":[\"软\",\"硬\"]}]}]}]", GoodsTypeBean.class);
        Cart cart = new Cart();
        // A line is keyed by goods id, spec id and attribute indices. This call and the next
        // differ by spec, and the third differs by attribute index, so three lines form.
        cart.addItem(104, 1041, List.of(0), 1, types.get(0).getGoods().get(0));
        cart.addItem(104, 1042, List.of(0), 1, types.get(0).getGoods().get(0));
        cart.addItem(104, 1042, List.of(1), 2, types.get(0).getGoods().get(0));
        // This has the same key as the line before, so its count merges to 3 there; a null goods
        // still adds to the existing line.
        cart.addItem(104, 1042, List.of(1), 1, null);
        assertEquals(3, cart.getItems().size());
        assertEquals(3, cart.getItemNum(104, 1042, List.of(1)));
        assertEquals(5, cart.getTotalCount());
        // Small 18×1, plus large/soft 24×1, plus large/hard 24×3, plus packing 1 for each of the 5
        // items, gives 119.
        assertEquals(18 + 24 + 24 * 3 + 5, cart.getTotalPrice(), 1e-9);
        assertEquals(5, cart.getPackageFee(), 1e-9);
        // A count of −1 takes the single 小份 line to zero, which drops it and leaves two lines.
        cart.addItem(104, 1041, List.of(0), -1, null);
        assertEquals(2, cart.getItems().size());

        // Loading maps the saved attr_val text 硬 back to index 1 and returns false because the
        // line fits the goods. The total of 50 is 24×2 plus packing 1×2.
        assertFalse(cart.loadCart(JSON.parseObject("{\"cart_list\":[{\"goods_id\":104,\"goods_spec_id\":1042,\"attr_val\":[\"硬\"],\"num\":2,\"price\":24,\"package_price\":1}]}", CartBean.class), types));
        assertEquals(List.of(1), cart.getItem(0).getAttr_val_index());
        assertEquals(50, cart.getTotalPrice(), 1e-9);
        // Spec id 0 is not one of the goods' specs, 1041 and 1042, so loadCart returns true and
        // the cart is cleared.
        assertTrue("a spec the goods lacks empties the cart",
                cart.loadCart(JSON.parseObject("{\"cart_list\":[{\"goods_id\":104,\"goods_spec_id\":0,\"attr_val\":[\"硬\"],\"num\":1}]}", CartBean.class), types));
        assertTrue(cart.isEmpty());
    }

    @Test
    public void countInputTakesOnlyWholeNumbers0To99() {
        openShop(1);
        rowTap(driver, "西湖醋鱼", "btnPlus");
        rowTap(driver, "西湖醋鱼", "tvCount");
        driver.waitMs(400);
        // Each bad value is over 99, negative or a fraction, and must be refused with the toast
        // while the dialog stays open.
        for (String bad : new String[]{"100", "-1", "2.5"}) {
            driver.type("etInput", bad);
            driver.tap("btnOk");
            assertEquals(bad, "请输入0~99的整数", driver.takeToast());
            assertNotNull(bad, driver.dialog());
        }
        driver.type("etInput", "99");
        driver.tap("btnOk");
        // 99 is the upper bound, so it is accepted and the dialog closes.
        assertNull(driver.dialog());
        assertEquals("99", text(driver, "tvCartCount"));
        rowTap(driver, "西湖醋鱼", "tvCount");
        driver.waitMs(400);
        // The reopened dialog is confirmed as it opens; the test expects empty input to count as
        // 0, which hides the cart badge.
        driver.tap("btnOk");
        assertEquals("empty means 0", View.GONE, driver.top().findViewById(R.id.tvCartCount).getVisibility());
    }

    @Test
    public void discountLabelsFollowTheActivityType() {
        openShop(1);
        // With an empty id name, ShopScreens.texts gets id 0 and collects every shown TextView
        // under the list, so the labels come in layout order.
        assertEquals(Arrays.asList("满30减5", "满60减12", "新客立减￥3", "减配送费￥2", "可开发票", "8.5折起", "外卖通用代金券", "新人代金券"),
                texts(driver, "rvListDiscount", ""));
        // The shop-level discount text is checked, while the tvDiscount in the 西湖醋鱼 row must stay
        // hidden.
        assertEquals("8.5折 限1份", text(driver, "tvDiscount"));
        assertEquals(View.GONE, inRow(driver, "西湖醋鱼", "tvDiscount").getVisibility());
        openShop(2);
        assertEquals(Arrays.asList("满返券", "满赠", "外卖通用代金券", "新人代金券"), texts(driver, "rvListDiscount", ""));
    }

    @Test
    public void aClosedShopSellsNothingAndAnEmptyCartStaysShut() {
        openShop(1);
        driver.tap("btnCart");
        // Tapping the cart while it is empty must not open the cart panel.
        assertEquals(View.GONE, driver.top().findViewById(R.id.flCart).getVisibility());
        driver.tap("btnCheck");
        assertEquals("您还未选择商品哦", driver.takeToast());

        openShop(4);
        // Shop 4 is closed: opening it shows this toast, hides checkout and hides the add button
        // on its rows.
        assertEquals("商家已休息", driver.takeToast());
        assertEquals(View.GONE, driver.top().findViewById(R.id.cvCheck).getVisibility());
        assertEquals(View.GONE, inRow(driver, "葱油拌面", "btnPlus").getVisibility());
    }
}
