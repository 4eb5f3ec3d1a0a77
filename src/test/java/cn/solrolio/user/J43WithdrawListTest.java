/*
 * Signs in as the seed customer, withdraws 0.5 to the first listed card through the API, then
 * opens the withdraw history. The amount and status views must show the new withdrawal as being
 * paid out. A view reading 50 must also exist for the seed's older withdrawal.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;
import host.Driver;
import java.util.Map;
import module.net.BaseIApiKt;
import module.ui.withdraw.WithdrawListActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J43: the history lists a new withdrawal as being paid out, above the seed's paid one. */
public class J43WithdrawListTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void theHistoryShowsEachWithdrawalAndItsState() {
        SignIn.as("13800138000");
        // Takes the id of the first listed card, so the account needs at least one card.
        int card = call(BaseIApiKt.getBaseApi(false).cardList(BaseIApiKt.cardList())).get(0).getId();
        call(BaseIApiKt.getBaseApi(false).withdraw(BaseIApiKt.withdraw(),
                Map.of("account_type", "1", "bank_card_id", String.valueOf(card), "amount", "0.5")));
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WithdrawListActivity.class));
        driver.waitMs(300);
        assertEquals("0.5", ((TextView) driver.find("tvMoney")).getText().toString());
        assertEquals("打款中", ((TextView) driver.find("tvStatus")).getText().toString());
        assertNotNull(driver.find("50"));
    }
}
