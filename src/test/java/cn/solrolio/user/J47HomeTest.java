/*
 * Checks the home tab against a fixed place. The amap.* system properties set a latitude, a
 * longitude and a place name, which the tab must show as its address. Location permissions are
 * granted and the first-run flags are cleared before the launch. After the wait, it checks the
 * address label, the number of banner pages, the nav names and the shop order. It then opens a
 * nav, a shop, the address picker, search and scan in turn, going back in between, and checks that
 * changing the address sends a shop request with the new latitude.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.text;
import static cn.solrolio.user.ShopScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.location.LocationManager;
import cn.solrolio.user.ui.address.ChooseAddressActivity;
import cn.solrolio.user.ui.main.ScanActivity;
import cn.solrolio.user.ui.main.SearchActivity;
import cn.solrolio.user.ui.shop.ShopListActivity;
import host.Driver;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J47: the home tab: the address of the fix, banners, navs, shops nearest first, and its entries. */
@Config(qualifiers = "h1400dp")
public class J47HomeTest extends AppTest {

    private final Driver driver = new Driver();

    @After
    public void clearFix() {
        // Clearing the properties after each test keeps the fixed place out of later tests in the
        // same JVM.
        for (String key : new String[]{"amap.lat", "amap.lng", "amap.poi"}) System.clearProperty(key);
    }

    @Test
    public void homeListsNearbyShopsAndOpensItsEntries() {
        System.setProperty("amap.lat", "30.2719");
        System.setProperty("amap.lng", "120.1636");
        System.setProperty("amap.poi", "武林广场");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With the stored address emptied, the label asserted below can only come from the fix.
        LocationManager.Companion.getInstance().setAddress("");
        SharedPreferencesUtil.put("agreement", true);
        SharedPreferencesUtil.put("key_is_first", false);
        driver.launch();
        // This gives the location, banner and shop requests time to finish and their results time
        // to reach the main thread.
        driver.waitMs(3000);

        assertEquals("武林广场", text(driver, "tvAddress"));
        // The banner's first child is its paging RecyclerView, so the adapter count is the number
        // of banner pages.
        RecyclerView pages = (RecyclerView) ((ViewGroup) driver.find("banner")).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(Arrays.asList("美食", "饮品", "烘焙", "到店自取"), texts(driver, "rvListNav", "tvName"));
        // The expected order is nearest first from 武林广场, so a change in distance sorting fails
        // here.
        assertEquals(Arrays.asList("湖畔小馆", "街角奶茶", "晴天烘焙", "老街面馆"), texts(driver, "rvList", "tvName"));

        driver.tap("美食");
        assertTrue(driver.top() instanceof ShopListActivity);
        // The nav passes key_id as a String, while the shop row below passes an int.
        // getStringExtra gives null for an int extra, so the two reads are not interchangeable.
        assertEquals("1", driver.top().getIntent().getStringExtra("key_id"));
        driver.back();
        driver.tap("湖畔小馆");
        driver.waitMs(800);
        assertEquals(1, driver.top().getIntent().getIntExtra("key_id", 0));
        driver.back();

        driver.tap("tvAddress");
        driver.waitMs(800);
        assertTrue(driver.top() instanceof ChooseAddressActivity);
        driver.tap("湖滨银泰");
        driver.waitMs(800);
        assertEquals("湖滨银泰", text(driver, "tvAddress"));
        List<String> log = server.log();
        String last = "";
        // Only the last shopList request counts, because the first load at the old fix is logged
        // too.
        for (String line : log) if (line.contains("/api/user/shopList")) last = line;
        // The reload must carry the picked place's latitude, not the fix's 30.2719.
        assertTrue("the shops reload for the new place: " + last, last.contains("lat=[30.2585]"));

        driver.tap("btnSearch");
        assertTrue(driver.top() instanceof SearchActivity);
        driver.back();
        driver.tap("btnScan");
        assertTrue(driver.top() instanceof ScanActivity);
    }
}
