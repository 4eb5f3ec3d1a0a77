/*
 * Exercises the search screen against the test server. It reads the hot words, then counts
 * searchShop requests in the server log to show that a blank query sends none. It expects a toast
 * for a query with no hits, searches by tapping a hot tag, and opens a goods hit. The fixed waits
 * give each request time to answer before the lists are read.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.main.SearchActivity;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import host.Driver;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J09: hot words, a blank query sends nothing, no hits toasts, a tag searches, a goods hit opens its shop at it. */
public class J09SearchTest extends AppTest {

    private final Driver driver = new Driver();

    /**
     * Counts every log line so far that mentions searchShop, so only the difference between two
     * readings is meaningful.
     */
    private long searches() {
        return server.log().stream().filter(l -> l.contains("/api/user/searchShop")).count();
    }

    @Test
    public void searchByWordAndTagThenOpenAGoodsHit() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        driver.waitMs(800);
        assertTrue(texts(driver, "rvListHot", "").contains("面包"));

        long before = searches();
        driver.tap("etSearch");
        driver.type("etSearch", "  ");
        driver.tap("btnSearch");
        driver.waitMs(300);
        // Equal counts before and after mean the blank submit sent no request; the input page is
        // also expected to be hidden again.
        assertEquals("a blank query sends nothing", before, searches());
        assertEquals(View.GONE, driver.top().findViewById(R.id.pageInput).getVisibility());

        driver.tap("etSearch");
        driver.type("etSearch", "火星");
        driver.tap("btnSearch");
        driver.waitMs(800);
        assertEquals("未搜索到结果", driver.takeToast());

        driver.tap("面包");
        driver.waitMs(800);
        // Only the first result is compared, so further shops after 晴天烘焙 do not fail the test.
        assertEquals(Arrays.asList("晴天烘焙"), texts(driver, "rvListResult", "tvName").subList(0, 1));
        // The history is stored as a JSON array with the newest first: 火星 was searched before 面包.
        // The blank query is not recorded.
        assertEquals("[\"面包\",\"火星\"]", SharedPreferencesUtil.get("search_keyword", ""));
        driver.tap("牛角面包");
        driver.waitMs(800);
        assertTrue(driver.top() instanceof ShopDetailActivity);
        // The goods hit opens shop 3, with goods 301 passed as a separate extra.
        assertEquals(3, driver.top().getIntent().getIntExtra("key_id", 0));
        assertEquals(301, driver.top().getIntent().getIntExtra("goods_id", 0));
    }
}
