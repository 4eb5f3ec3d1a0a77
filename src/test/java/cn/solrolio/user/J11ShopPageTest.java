/*
 * Opens shop 1's page and checks its header. It then switches to the 商家 tab to check the address
 * and opening hours. It follows the files link and the address link to the map, which must receive
 * the shop's latitude, returning with back each time so the tab is in place for the next tap. A
 * denied call permission must leave a message that mentions calling.
 */
package cn.solrolio.user;

import static cn.solrolio.user.ShopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import cn.solrolio.user.ui.shop.ShopDetailActivity;
import cn.solrolio.user.ui.shop.ShopFilesActivity;
import host.Driver;
import module.ui.LocationInMapActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J11: the shop page header and its 商家 tab: address to the map, safety files, and a call that needs the permission. */
public class J11ShopPageTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void shopInfoOpensMapFilesAndAsksToCall() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("key_id", 1));
        driver.waitMs(800);
        assertEquals("湖畔小馆", text(driver, "tvName"));
        // Only the leading delivery time of the info line is fixed; the rest is not checked.
        assertTrue(text(driver, "tvInfo").startsWith("15分钟 | "));

        driver.tap("商家");
        driver.waitMs(300);
        assertEquals("地址：杭州市西湖区北山街10号", text(driver, "tvAddress"));
        assertEquals("营业时间：00:00-24:00", text(driver, "tvDuration"));
        driver.tap("tvFiles");
        assertTrue(driver.top() instanceof ShopFilesActivity);
        driver.back();
        driver.tap("tvAddress");
        assertTrue(driver.top() instanceof LocationInMapActivity);
        // The latitude is a double extra, so it is compared within a tiny tolerance.
        assertEquals(30.265, driver.top().getIntent().getDoubleExtra("lat", 0), 1e-9);
        driver.back();

        driver.tap("btnCall");
        // The call tap asks for the phone permission; denying it must bring up tvMsg, which
        // explains that the permission is needed for calling.
        driver.answerPermission(false);
        assertTrue(((TextView) driver.find("tvMsg")).getText().toString().contains("拨打电话"));
    }
}
