/*
 * Opens the withdraw screen as the seed customer with a balance of 78.5 and picks a card from the
 * chooser. The pick must return to the same screen instance, showing the bank name and the
 * balance. A malformed amount is rejected on the device and an amount past the balance is refused
 * by the server. Withdrawing 1 closes the screen, and the server's first list entry must then name
 * the bank with the card's last four digits and carry 1.0.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import host.Driver;
import module.bean.WithdrawBean;
import module.net.BaseIApiKt;
import module.ui.withdraw.ChooseCardActivity;
import module.ui.withdraw.WithdrawActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J40: the seed customer picks his card from the withdraw screen and withdraws; a bad amount stays local, too much is refused by the server. */
public class J40WithdrawTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void aWithdrawalToThePickedCardIsStored() {
        SignIn.as("13800138000");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("balance", 78.5));
        Object withdraw = driver.top();
        driver.tap("tvChoose");
        driver.waitMs(300);
        assertTrue(driver.top() instanceof ChooseCardActivity);
        driver.tap("尾号4567储蓄卡");
        // assertSame compares instances, so a new withdraw screen started for the pick would fail
        // here.
        assertSame("the pick comes back to the same screen", withdraw, driver.top());
        assertEquals("中国工商银行", ((TextView) driver.find("tvBankName")).getText().toString());
        assertEquals("78.5", ((TextView) driver.find("tvBalance")).getText().toString());

        driver.type("etWithdraw", "1..5");
        driver.tap("btnWithdraw");
        assertEquals("", driver.takeToast()); // the check's text is blank in the code
        driver.type("etWithdraw", "100000");
        driver.tap("btnWithdraw");
        driver.waitMs(300);
        assertEquals("余额不足", driver.takeToast());

        driver.tap("btnClear");
        driver.type("etWithdraw", "1");
        driver.tap("btnWithdraw");
        driver.waitMs(300);
        assertNull("the screen closes", driver.top());
        WithdrawBean last = call(BaseIApiKt.getBaseApi(false).withdrawList(BaseIApiKt.withdrawList())).get(0);
        assertEquals("提现到中国工商银行(4567)", last.getTitle());
        assertEquals(1.0, last.getAmount(), 0.001);
    }
}
