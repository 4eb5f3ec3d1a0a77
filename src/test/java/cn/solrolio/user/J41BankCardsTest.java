/*
 * Opens the card chooser with a zero balance and goes to add a card, tapping save after each field
 * to check the name, number and bank toasts. With a bank picked, saving returns to the chooser,
 * which lists the card by the last four digits of its number. In the card manager, removing with
 * nothing selected gives a toast. Once the card is selected and removal confirmed, it must be gone
 * from the manager and, after going back, from the chooser, which still offers to add a card.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import host.Driver;
import module.ui.withdraw.AddCardActivity;
import module.ui.withdraw.CardManagerActivity;
import module.ui.withdraw.ChooseCardActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J41: add a card with its checks and a bank picked, see it in the list, delete it in the card manager. */
public class J41BankCardsTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void aCardIsAddedListedAndDeleted() {
        SignIn.as("13900000041");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ChooseCardActivity.class).putExtra("balance", 0.0));
        driver.waitMs(300);
        driver.tap("添加银行卡");
        assertTrue(driver.top() instanceof AddCardActivity);
        driver.tap("btnAdd");
        assertEquals("请输入持卡人姓名", driver.takeToast());
        driver.type("etName", "张三");
        driver.tap("btnAdd");
        assertEquals("请输入卡号", driver.takeToast());
        // The number ends in 5678, the digits in the card label found below.
        driver.type("etCardNo", "6217000010005678");
        driver.tap("btnAdd");
        assertEquals("请选择银行", driver.takeToast());
        driver.tap("llBank");
        driver.waitMs(300);
        driver.tap("中国建设银行");
        assertEquals("中国建设银行", ((TextView) driver.find("tvBank")).getText().toString());
        driver.tap("btnAdd");
        driver.waitMs(300);
        assertEquals("保存成功", driver.takeToast());
        driver.waitMs(300);
        assertTrue(driver.top() instanceof ChooseCardActivity);
        assertNotNull(driver.find("尾号5678储蓄卡"));

        driver.tap("管理");
        driver.waitMs(300);
        assertTrue(driver.top() instanceof CardManagerActivity);
        driver.tap("btnRemove");
        assertEquals("请先选择解绑银行卡", driver.takeToast());
        driver.tap("尾号5678储蓄卡");
        driver.tap("btnRemove");
        driver.tap("删除");
        driver.waitMs(300);
        assertEquals("删除成功", driver.takeToast());
        assertNull(driver.find("尾号5678储蓄卡"));
        driver.back();
        driver.waitMs(300);
        // The chooser must not show the deleted card either, so its list has to reflect the
        // deletion on return.
        assertNull(driver.find("尾号5678储蓄卡"));
        assertNotNull(driver.find("添加银行卡"));
    }
}
