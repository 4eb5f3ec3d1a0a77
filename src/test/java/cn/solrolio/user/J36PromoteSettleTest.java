/*
 * Opens the settlement page from the promotion screen as the seed customer. The month label must
 * read the current year and month, adding one because Calendar.MONTH counts from zero. The single
 * order's commission must be 5% of its cost, formatted by the app's own price formatter. Setting
 * the first picker found to its first value then gives an empty list and zero income.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import app.common.SharedPreferencesUtil;
import app.dialog.FormatKt;
import cn.solrolio.user.ui.promote.PromoteActivity;
import host.Driver;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J36: this month's settlement of the seed customer's promoted user (paid 30 minutes ago), then an empty month picked. */
public class J36PromoteSettleTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void theMonthsOrdersCarryTheCommissionAndAnotherMonthIsPicked() {
        SignIn.as("13800138000");
        SharedPreferencesUtil.put("promote_address", "杭州市");
        SharedPreferencesUtil.put("promote_city_id", "1");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PromoteActivity.class));
        driver.tap("tvPromoteSettle");
        driver.waitMs(300);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text("tvPromoteTime"));
        assertEquals("2", text("tvPromoteItemId"));
        // Strips the fixed cost prefix; a cost of 20.0, for example, expects formatPrice(1.0) as
        // the commission.
        double cost = Double.parseDouble(text("tvPromoteItemCost").substring("消费:".length()));
        assertEquals("佣金:" + FormatKt.formatPrice(cost * 0.05), text("tvPromoteItemCommission"));

        driver.tap("tvPromoteTime");
        // Setting the value directly skips scrolling the wheel, so no change listener gets to act
        // before the confirm tap reads it.
        wheel(driver.screenRoot()).setValue(0); // the year wheel starts at 2020
        driver.tap("确定");
        driver.waitMs(300);
        assertEquals("2020年" + (now.get(Calendar.MONTH) + 1) + "月", text("tvPromoteTime"));
        assertNull(driver.find("tvPromoteItemId"));
        assertEquals("收入:0", text("tvPromoteIncome"));
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first NumberPicker in the tree, or null when there is
     * none; the loop condition stops at views that are not groups.
     */
    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
