package cn.solrolio.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.common.SharedPreferencesUtil;
import host.Driver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import module.bean.OrderBean;
import module.net.IApi;
import module.net.IApiKt;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the order tests share: a customer signed in, orders of their own placed through the API, views found by id; a tall screen that lays out every row. */
@Config(qualifiers = "h2000dp")
abstract class OrderTestBase extends AppTest {

    static final String SEED = "13800138000";
    final Driver driver = new Driver();

    static IApi api() {
        return IApiKt.getApi(false);
    }

    /** The newest order of the signed-in customer that matches. */
    static OrderBean order(Predicate<OrderBean> match) {
        for (OrderBean o : call(api().orderList(-1, 1))) if (match.test(o)) return o;
        throw new AssertionError("no such order");
    }

    /** Signs a new customer in and places an unpaid pickup order at shop 1 for them. */
    static int newOrder(String phone) {
        SignIn.as(phone);
        call(api().cartEdit(101, 0, 1));
        return call(api().orderCommit(1, 2, 0, "", Collections.emptyMap())).getOrder_id();
    }

    /** Starts the app as on a later start and opens the Orders tab. */
    void openOrdersTab() {
        SharedPreferencesUtil.put("agreement", true);
        SharedPreferencesUtil.put("key_is_first", false);
        driver.launch();
        pastSplash(driver);
        driver.tap("订单");
        driver.waitMs(800);
    }

    /** Starts a screen of an order as its callers do, with the order id in key_id. */
    Activity open(Class<? extends Activity> screen, int id) {
        SharedPreferencesUtil.put("agreement", true);
        Activity shown = driver.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key_id", id));
        driver.waitMs(800);
        return shown;
    }

    /** The shown views under root with one of these id names, in layout order. */
    static List<View> views(View root, String... idNames) {
        List<View> out = new ArrayList<>();
        collect(root, Arrays.asList(idNames), out);
        return out;
    }

    static List<String> texts(View root, String... idNames) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, idNames)) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static void collect(View v, List<String> names, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() >>> 24 == 0x7f && names.contains(v.getResources().getResourceEntryName(v.getId()))) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names, out);
    }
}
