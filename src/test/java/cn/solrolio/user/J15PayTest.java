/*
 * Pays an unpaid pickup order from the pay screen. pay signs in, saves a cart and commits an order
 * through the API, then opens PayActivity with the extras that checkout passes. toastWithin polls
 * for a toast in 200 ms steps. One test grants the phone permission, lets Alipay run, and expects
 * failure with the order still unpaid on the server. The other covers WeChat being absent, the
 * permission being denied, and a cancelled WeChat payment delivered to WXPayEntryActivity.
 */
package cn.solrolio.user;

import static cn.solrolio.user.J14CheckoutTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import cn.solrolio.user.common.PayActivity;
import cn.solrolio.user.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import host.Driver;
import java.util.Collections;
import module.net.IApiKt;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J15: paying an order with WeChat or Alipay; here both billing services answer unpaid and the order stays unpaid. */
public class J15PayTest extends AppTest {

    private final Driver driver = new Driver();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new customer's unpaid pickup order at shop 1 (西湖醋鱼 48 + packing 2), on the pay screen as checkout opens it. */
    private int pay(String phone) {
        SignIn.as(phone);
        call(IApiKt.getApi(false).cartSave(1, "[{\"goods_id\":101,\"num\":1}]"));
        // Commits for shop 1 with mode 2, the value J14 stores for 到店自取; the returned id goes to
        // the pay screen.
        int id = call(IApiKt.getApi(false).orderCommit(1, 2, 0, "", Collections.emptyMap())).getOrder_id();
        driver.start(new Intent(app, PayActivity.class).putExtra("order_id", id).putExtra("trade_type", "goods_order")
                .putExtra("price", "50.0").putExtra("info", "湖畔小馆"));
        return id;
    }

    private String toastWithin(long ms) {
        String toast = null;
        // Stops at the first toast or once ms has passed, returning null if no toast came; 15000
        // allows up to 75 polls of 200 ms.
        for (long waited = 0; toast == null && waited < ms; waited += 200) {
            driver.waitMs(200);
            toast = driver.takeToast();
        }
        return toast;
    }

    @Test
    public void alipayAnswersUnpaidSoThePayScreenStaysAndTheOrderIsUnpaid() {
        int id = pay("13900001511");
        // The permission is granted up front so the Alipay path does not ask for it, unlike the
        // other test, which denies it.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        driver.tap("支付宝支付");
        driver.tap("btnPay");
        // The long limit leaves time for the billing call to answer.
        assertEquals("支付失败", toastWithin(15000));
        assertTrue(driver.top() instanceof PayActivity);
        assertEquals(0, call(IApiKt.getApi(false).orderDetail(id)).getOrder().getIs_pay());
    }

    @Test
    public void noWeChatNoPhonePermissionOrACancelledWeChatPaymentPayNothing() {
        pay("13900001512");
        driver.tap("btnPay"); // WeChat is the default
        assertEquals("您未安装微信，无法使用微信支付", ((TextView) driver.find("tvMsg")).getText().toString());
        driver.tap("我知道了");

        driver.tap("支付宝支付");
        driver.tap("btnPay");
        driver.waitMs(800);
        // Without the grant, Alipay asks for the phone permission; denying it must toast and pay
        // nothing.
        driver.answerPermission(false);
        assertEquals("您需要该权限来支付", driver.takeToast());

        // WeChat's answer to a cancelled payment, as its app sends it to the app's callback screen.
        PayResp cancelled = new PayResp();
        // The cancel code is written into a Bundle by toBundle, the form WXPayEntryActivity
        // receives.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        cancelled.toBundle(answer);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        // The callback screen is started outside the driver, as WeChat would start it. The
        // checksum call takes the same content, version 1 and package given in the extras beside
        // it, so all of them must change together.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class).putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, wechat))).setup();
        driver.settle();
        // The cancel must reach the pay screen as a failure toast, with PayActivity still on top.
        assertEquals("支付失败", driver.takeToast());
        assertTrue(driver.top() instanceof PayActivity);
    }
}
