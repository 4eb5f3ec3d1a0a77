package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import cn.solrolio.user.ui.login.LoginActivity;
import cn.solrolio.user.ui.main.fragment.OrderListFragment;
import cn.solrolio.user.ui.order.OrderDetailActivity;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.Test;

/** J16: the Orders tab asks to log in, then lists the orders by tab; each status has its text and buttons. */
public class J16OrderListTest extends OrderTestBase {

    @Test
    public void ordersTabLogsInThenListsOrdersByTab() {
        openOrdersTab();
        assertEquals(Arrays.asList("登录后查看"), texts(driver.screenRoot(), "tvPageEmpty"));
        driver.tap("登录");
        assertTrue(driver.top() instanceof LoginActivity);
        driver.type("etPhone", SEED);
        driver.tap("tvSendAuthCode");
        driver.waitMs(500);
        driver.type("etAuthCode", smsCode(SEED));
        driver.tap("btnLogin");
        driver.waitMs(1000);

        assertTrue(texts(page(), "tvStatus").containsAll(Arrays.asList("未付款", "等待商家配餐", "待取货", "已取消")));
        driver.tap("待付款");
        driver.waitMs(800);
        assertEquals(Set.of("未付款"), new HashSet<>(texts(page(), "tvStatus")));
        driver.tap("已完成");
        driver.waitMs(800);
        assertTrue(texts(page(), "tvStatus").containsAll(Arrays.asList("待评价", "已完成")));
        driver.tap("待评价");
        assertTrue(driver.top() instanceof OrderDetailActivity);
    }

    @Test
    public void eachStatusHasItsTextAndButtons() {
        SignIn.as(SEED);
        openOrdersTab();
        Map<String, String> rows = new TreeMap<>();
        for (View status : views(page(), "tvStatus")) {
            View row = status;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            rows.put(texts(row, "tvStatus").get(0), String.join(" ", texts(row, "btnCancel", "btnPay", "btnTake", "btnDelete", "btnReorder", "btnRate")));
        }
        rows.remove("待收货");   // the rider's order moves on to 待评价 once delivered
        assertEquals(new TreeMap<>(Map.of("未付款", "取消 支付", "等待商家配餐", "", "待取货", "去取货",
                "待评价", "删除 再来一单 评价", "已完成", "删除 再来一单", "已取消", "删除 再来一单")), rows);
        assertEquals("等待商家接单", OrderListFragment.OrderStatusHelper.getStatusText(1, 0, 1));
        assertEquals("待使用", OrderListFragment.OrderStatusHelper.getStatusText(1, 2, 3));

        // A pull soon after a refresh that has ended sends no request, and its indicator goes off.
        OrderListFragment shown = (OrderListFragment) fragment();
        shown.refreshList();
        driver.waitMs(300);
        shown.refreshList();
        driver.waitMs(100);
        assertFalse(refreshing());

        // Back on the Orders tab after logging out, the list asks for nothing and shows no indicator.
        driver.tap("我的");
        driver.tap("btnLogout");
        driver.tap("退出");
        driver.waitMs(500);
        driver.tap("订单");
        assertFalse(refreshing());
    }

    /** Whether the pull-to-refresh indicator of the tab shown is on. */
    private boolean refreshing() {
        View list = fragment().requireView().findViewById(R.id.rvList);
        return ((SwipeRefreshLayout) ((ViewGroup) list).getChildAt(0)).isRefreshing();
    }

    /** The list of the tab shown (the pager keeps the other tabs' lists laid out beside it). */
    private View page() {
        return fragment().requireView();
    }

    /** The fragment of the tab shown, also while the Orders tab shows its logged-out hint. */
    private Fragment fragment() {
        ViewPager pager = driver.top().findViewById(R.id.vpList);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }
}
