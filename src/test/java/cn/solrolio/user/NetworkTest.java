/*
 * Calls the app's Retrofit API interfaces directly, with no screen, against the test server. The
 * login helper asks for a code, reads it back through smsCode, logs in and stores the token in
 * preferences, where later calls pick it up. The tests check that user lookups on both clients
 * succeed, that an unknown token fails with code 100007 and clears the stored token, and that a
 * cart of seeded goods is priced, committed and emptied.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.common.SharedPreferencesUtil;
import java.util.HashMap;
import java.util.Map;
import module.bean.CartBean;
import module.bean.LoginBean;
import module.bean.OrderCommitDiscountBean;
import module.net.IApiKt;
import module.net.exception.ExceptionHandle;
import org.junit.Test;

/** The app's own Retrofit clients against the stand-in server: login, the logout code, a priced order. */
public class NetworkTest extends AppTest {

    private static final String PHONE = "13800138000";

    private static void login() {
        call(IApiKt.getApi(false).authCode(PHONE));
        LoginBean login = call(IApiKt.getApi(false).login(PHONE, smsCode(PHONE), "1"));
        SharedPreferencesUtil.put("token", login.getToken());
    }

    @Test
    public void loginWithTheLoggedCodeGivesATokenTheNextCallIsAcceptedWith() {
        login();
        assertEquals(PHONE, call(IApiKt.getApi(false).userInfo()).getMobile());
        // The second client, from BaseIApiKt, must accept the same stored token on its own
        // userInfo route.
        assertNotNull(call(module.net.BaseIApiKt.getBaseApi(false).userInfo(module.net.BaseIApiKt.userInfo())));
    }

    @Test
    public void anUnknownTokenAnswers100007AndTheAppLogsOut() {
        SharedPreferencesUtil.put("token", "no-such-token");
        try {
            call(IApiKt.getApi(false).userInfo());
            fail("accepted an unknown token");
        } catch (RuntimeException e) {
            // The failure reaches the test as a RuntimeException whose cause must be the app's
            // ResponseThrowable, which carries the server's error code.
            assertEquals(100007, ((ExceptionHandle.ResponseThrowable) e.getCause()).code);
        }
        // The test never removes the token itself, so the empty value shows that the app cleared
        // it after the 100007 answer.
        assertEquals("", SharedPreferencesUtil.get("token", ""));
    }

    @Test
    public void anOrderIsPricedFromTheSeedsGoodsAndTheChosenDiscount() {
        login();
        // Shop 1: 西湖醋鱼 48 with packing 2, twice; pickup (take type 2) pays packing, no delivery.
        call(IApiKt.getApi(false).cartSave(1, "[{\"goods_id\":101,\"num\":2}]"));
        // One cart line is expected: goods 101, saved with num 2.
        CartBean cart = call(IApiKt.getApi(false).orderConfirm(1));
        assertEquals(1, cart.getCart_list().size());
        Map<String, Object> discount = new HashMap<>();
        discount.put("activity_id", 201); // 满60减12
        // Shop 1 and take type 2 (pickup) are passed here. Goods come to 48 × 2 = 96 and packing
        // to 2 × 2 = 4, so the sum of 100 reaches the 60 threshold. That takes off 12, giving 100
        // − 12 = 88, with no delivery fee for pickup.
        OrderCommitDiscountBean priced = call(IApiKt.getApi(false).orderConfirmDiscount(1, 2, 0, 1, discount));
        assertEquals(96.0, priced.getBalance().getGoods_cost(), 0.001);
        assertEquals(4.0, priced.getBalance().getPackage_cost(), 0.001);
        assertEquals(12.0, priced.getBalance().getTotal_deduct(), 0.001);
        assertEquals(88.0, priced.getBalance().getTotal_price(), 0.001);
        // The pickup time is given in Unix seconds, one hour from now.
        int takeAt = (int) (System.currentTimeMillis() / 1000) + 3600;
        assertTrue(call(IApiKt.getApi(false).orderCommit(1, 2, takeAt, "", discount)).getOrder_id() > 0);
        // Committing the order must leave the cart of shop 1 with no lines.
        assertFalse("the cart is emptied", call(IApiKt.getApi(false).cartList(1)).getCart_list().size() > 0);
    }
}
