/*
 * Signs in, sets the agreement and key_is_first preferences, launches past the splash and reaches
 * the promotion screen from the Mine tab. Applying without an area gives a toast. After a city is
 * chosen the address label updates and applying shows no toast, so the stored application is
 * confirmed by asking the server for a promotion code whose URL carries a code parameter.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.promote.PromoteActivity;
import host.Driver;
import module.net.IApiKt;
import org.junit.Test;

/** J33: from the Mine tab, choose the promotion area and apply as a promoter. */
public class J33PromoteApplyTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void anAreaIsNeededThenTheApplicationIsStored() {
        SignIn.as("13900000033");
        SharedPreferencesUtil.put("agreement", true);
        SharedPreferencesUtil.put("key_is_first", false);
        driver.launch();
        pastSplash(driver);
        driver.tap("我的");
        driver.waitMs(300);
        RecyclerView rows = (RecyclerView) driver.find("rvList");
        assertNotNull(driver.describe(), rows);
        rows.scrollToPosition(7); // the row lies below the fold
        driver.waitMs(100);
        driver.tap("推广");
        assertTrue(driver.top() instanceof PromoteActivity);

        driver.tap("tvPromoteApply");
        assertEquals("请先选择推广区域", driver.takeToast());

        driver.tap("btnChoose");
        driver.waitMs(300);
        driver.tap("上海市");
        // The label joins a fixed prefix, four spaces and the chosen city name.
        assertEquals("推广区域：    上海市", ((TextView) driver.find("tvPromoteAddresses")).getText().toString());
        driver.tap("tvPromoteApply");
        driver.waitMs(300);
        assertNull("success is only logged", driver.takeToast());
        assertTrue(call(IApiKt.getApi(false).spreadCode("0", "2")).getUrl().contains("code="));
    }
}
