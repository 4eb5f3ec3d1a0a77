/*
 * Walks through checkout for shop 1 against the test server. confirm signs in, saves a one-item
 * cart through the API and opens the confirmation directly, with an optional table serial. pick
 * walks the open dialog's view tree, sets every NumberPicker it finds and confirms. detail reads
 * an order back through the API, so the tests check what was stored and not just what the screen
 * shows. shop reaches into the server's private store by reflection so that one launch can see
 * shop 1 closed.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.common.PayActivity;
import cn.solrolio.user.ui.coupon.ChooseDiscountListActivity;
import cn.solrolio.user.ui.login.LoginActivity;
import cn.solrolio.user.ui.order.OrderConfirmActivity;
import cn.solrolio.user.ui.order.OrderDetailActivity;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import com.google.gson.JsonObject;
import host.Driver;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import module.bean.OrderDetailBean;
import module.net.IApiKt;
import module.widget.MyRVAdapter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14: from a filled cart through 去结算, the order confirmation and pay to the new order's detail, with every check on the way. */
public class J14CheckoutTest extends AppTest {

    private final Driver driver = new Driver();

    /** A signed-in customer with one 西湖醋鱼 (48, packing 2) in shop 1's cart, on the confirmation as the shop opens it. */
    private void confirm(String phone, String deskSerial) {
        SignIn.as(phone);
        // Puts one 西湖醋鱼 into shop 1's cart on the server, where the confirmation screen is
        // expected to read it.
        call(IApiKt.getApi(false).cartSave(1, "[{\"goods_id\":101,\"num\":1}]"));
        // An empty desk serial means delivery or pickup; a serial such as A8 means dine-in at that
        // table.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("key_id", 1).putExtra("desk_serial", deskSerial));
        driver.waitMs(800);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** Turns the picker's wheel to the index and confirms. */
    private void pick(int index) {
        // Breadth-first walk: the list grows while it is read, so every descendant is visited
        // without recursion.
        List<View> views = new ArrayList<>();
        views.add(driver.dialog().getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // Every picker found gets the same value. As the people choice below shows, pick(2)
            // ends at 3 people.
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(index);
            if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views.add(((ViewGroup) v).getChildAt(k));
        }
        driver.tap("确定");
        // The wait lets the screen update before the caller asserts.
        driver.waitMs(500);
    }

    private static OrderDetailBean detail(int orderId) {
        // Reads the order from the server, independent of any screen.
        return call(IApiKt.getApi(false).orderDetail(orderId));
    }

    @Test
    public void checkingOutPlacesTheOrderThenPayLeadsToItsDetail() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("key_id", 1));
        // Gives the shop page time to load before + is tapped.
        driver.waitMs(1500);
        driver.tap("btnPlus");
        driver.tap("btnCheck");
        // Checkout sends a guest to login; after logging in, the guest must land on the
        // confirmation and not back on the shop.
        assertTrue("checkout asks a guest to log in", driver.top() instanceof LoginActivity);
        String phone = "13900001411";
        driver.type("etPhone", phone);
        driver.tap("tvSendAuthCode");
        driver.waitMs(800);
        // smsCode supplies the code issued to this phone by the send request above.
        driver.type("etAuthCode", smsCode(phone));
        driver.tap("btnLogin");
        driver.waitMs(1500);
        assertTrue(driver.top() instanceof OrderConfirmActivity);
        assertEquals("外卖配送", text("tvTakeType"));
        assertEquals("53", text("tvTotalPricePay")); // 48 + packing 2 + delivery 3

        driver.tap("llTakeType");
        // Choosing wheel position 1 selects 到店自取, which the order later stores as take_type 2.
        pick(1);
        assertEquals("到店自取", text("tvTakeType"));
        // Pickup drops the delivery fee: 53 − 3 = 50.
        assertEquals("50", text("tvTotalPricePay"));

        driver.tap("llRemark");
        driver.type("etInput", "多加醋");
        // A tapped tag is added after the typed text with a space, giving 多加醋 不要香菜.
        driver.tap("不要香菜");
        driver.tap("btnSave");
        assertEquals("多加醋 不要香菜", text("tvOrderRemark"));
        driver.tap("llRemark");
        assertEquals("the remark page gets the current remark", "多加醋 不要香菜", text("etInput"));
        driver.back();

        driver.tap("llTime");
        RecyclerView slots = (RecyclerView) driver.find("rvListTime");
        // Takes the second slot when there is one, otherwise the first; for example, 5 slots give
        // index 1 and a single slot gives 0.
        int later = Math.min(1, slots.getAdapter().getItemCount() - 1);
        // The slot value is a Unix time in seconds, compared later with the stored take_at.
        int takeAt = ((OrderConfirmActivity.ChooseTimeDialog.TimeBean) ((MyRVAdapter<?>) slots.getAdapter()).getItem(later)).getValue();
        slots.findViewHolderForAdapterPosition(later).itemView.performClick();
        driver.settle();

        driver.tap("btnCheck");
        // With discounts available and none chosen, submitting first asks for confirmation;
        // btnCancel continues without a discount and submits.
        assertEquals("确定不使用优惠吗？您有3种优惠可用哦。", text("tvMsg"));
        driver.tap("btnCancel");
        driver.waitMs(800);
        assertTrue(driver.top() instanceof PayActivity);
        assertEquals("50.0", text("tvPrice"));
        assertEquals("湖畔小馆", text("tvInfo"));
        int orderId = driver.top().getIntent().getIntExtra("order_id", 0);

        // Leaving pay without paying must open the new order's detail, not return to the
        // confirmation.
        driver.back();
        driver.waitMs(800);
        assertTrue("leaving pay shows the new order", driver.top() instanceof OrderDetailActivity);
        assertEquals("未付款", text("tvStatus"));
        OrderDetailBean placed = detail(orderId);
        assertEquals(2, placed.getOrder().getTake_type());
        // The stored take_at equals the chosen slot's value, so slot values reach the server
        // unchanged.
        assertEquals(takeAt, placed.getOrder().getTake_at());
        assertEquals("多加醋 不要香菜", placed.getOrder().getNote());
        // Status 0 is the stored counterpart of the 未付款 shown on the detail screen.
        assertEquals(0, placed.getOrder().getStatus());
    }

    @Test
    public void theShopChecksOpeningCartStartPriceAndPhoneBeforeCheckout() throws Exception {
        SignIn.as("13900001412");
        call(IApiKt.getApi(false).cartSave(1, "[{\"goods_id\":103,\"num\":1}]")); // 米饭 2, start price 15
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("key_id", 1);
        // shop returns the server's stored shop object, so setting is_business changes what the
        // server serves until it is reset.
        JsonObject seeded = shop(1);
        seeded.addProperty("is_business", 0);
        // The finally reopens the shop even if the launch throws, so only this first launch sees
        // it closed and later requests see it open.
        try {
            driver.start(shop);
            driver.waitMs(1500);
        } finally {
            seeded.addProperty("is_business", 1);
        }
        // The page loaded while is_business was 0, so it must toast that the shop is resting and
        // offer no checkout.
        assertEquals("商家已休息", driver.takeToast());
        assertNull("a closed shop offers no checkout", driver.find("btnCheck"));
        driver.back();

        driver.start(shop);
        driver.waitMs(1500);
        driver.tap("btnCheck");
        // A start price of 15 minus the 米饭 at 2 leaves 13 to go.
        assertEquals("还差￥13起送", driver.takeToast());
        driver.tap("btnCart");
        driver.tap("btnClear");
        driver.tap("btnCheck");
        // An empty cart gets its own toast instead of the start-price message.
        assertEquals("您还未选择商品哦", driver.takeToast());

        // Clearing the stored phone is expected to trigger the bind-phone prompt even though the
        // account is unchanged; + refills the cart so that only the phone check remains.
        SharedPreferencesUtil.put("key_mobile", "");
        driver.tap("btnPlus");
        driver.tap("btnCheck");
        assertEquals("您未绑定手机号，请绑定手机号后再使用", text("tvMsg"));
    }

    @SuppressWarnings("unchecked")
    private static JsonObject shop(int id) throws Exception {
        // Reads the private store field and then its shops map, keyed by shop id; renaming either
        // field on the server breaks this helper.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Field shops = s.getClass().getDeclaredField("shops");
        shops.setAccessible(true);
        // Map.get returns the stored object itself, so edits by the caller apply in place.
        return ((Map<Integer, JsonObject>) shops.get(s)).get(id);
    }

    @Test
    public void submitNeedsAnAddressForDeliveryAndPeopleForDineInAndAsksAboutUnusedDiscounts() {
        confirm("13900001413", "");
        driver.tap("btnCheck");
        // Delivery is the default mode, and no address has been chosen, so submitting is refused.
        assertEquals("请选择收货地址", driver.takeToast());
        driver.back();

        confirm("13900001414", "A8"); // scanned at a table: dine-in, no choice of mode or time
        assertNull(driver.find("llTakeType"));
        assertNull(driver.find("llTime"));
        driver.tap("btnCheck");
        // At a table, a people count is required before submitting.
        assertEquals("请选择就餐人数", driver.takeToast());
        driver.tap("llPeoples");
        pick(2);
        assertEquals("￥6", text("tvPeopleCountPrice")); // 3 people at 2 each

        driver.tap("btnCheck");
        // btnOk is the answer that opens the discount list instead of submitting.
        driver.tap("btnOk");
        assertTrue("the other answer opens the discounts", driver.top() instanceof ChooseDiscountListActivity);
        driver.tap("满减");
        driver.waitMs(800);
        assertEquals("￥5", text("tvDiscountPrice"));
        // After ￥5 off the payable total is 49, and the stored order must carry the same 49.
        assertEquals("49", text("tvTotalPricePay"));
        driver.tap("btnCheck");
        driver.waitMs(800);
        assertTrue("a chosen discount submits at once", driver.top() instanceof PayActivity);
        OrderDetailBean placed = detail(driver.top().getIntent().getIntExtra("order_id", 0));
        // take_type 4 marks the table order, against 2 for pickup in the first test.
        assertEquals(4, placed.getOrder().getTake_type());
        assertEquals(3, placed.getOrder().getCustomer_num());
        assertEquals(49.0, placed.getOrder().getTotal_price(), 0.001);
    }

    @Test
    public void timeSlotsStartNowThenEvery20MinutesOnTenMinuteMarksUntilClosingOr12Hours() {
        confirm("13900001415", "");
        driver.tap("llTime");
        MyRVAdapter<?> slots = (MyRVAdapter<?>) ((RecyclerView) driver.find("rvListTime")).getAdapter();
        List<Integer> at = new ArrayList<>();
        // Collects each slot's time in seconds.
        for (int i = 0; i < slots.getCount(); i++) at.add(((OrderConfirmActivity.ChooseTimeDialog.TimeBean) slots.getItem(i)).getValue());
        Calendar day = Calendar.getInstance();
        // Midnight of the first slot's day in the default time zone; ten-minute marks and closing
        // are measured from this point.
        day.setTimeInMillis(at.get(0) * 1000L);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long dayStart = day.getTimeInMillis() / 1000;
        for (int i = 1; i < at.size(); i++) {
            int gap = at.get(i) - at.get(i - 1);
            // The first gap runs from now to a ten-minute mark at least 20 minutes later, so it is
            // between 20 and 30 minutes: for example, 10:07 gives 10:30, a 23-minute gap. Every
            // later gap is exactly 20 minutes.
            assertTrue(i == 1 ? gap >= 20 * 60 && gap < 30 * 60 : gap == 20 * 60);
            assertEquals(0, (at.get(i) - dayStart) / 60 % 10);
            // 1440 minutes is midnight, shop 1's closing time; a slot at exactly 24:00 still
            // passes.
            assertTrue("shop 1 closes at midnight", (at.get(i) - dayStart) / 60 <= 1440);
        }
        long next = at.get(at.size() - 1) + 20 * 60;
        // The next slot, 20 minutes on, must fall outside the range, either 12 hours or more after
        // the first slot or past midnight; otherwise the list stopped early. A single slot passes
        // as it is.
        assertTrue("no slot is left out", at.size() == 1 || next - at.get(0) >= 12 * 3600 || (next - dayStart) / 60 > 1440);
    }
}
