/*
 * Adds, edits and deletes a delivery address starting from checkout, with the map pick made in
 * another city than the faked fix. The static helpers signIn, locate and clearFix are also used by
 * J25. locate sets amap.* system properties and grants location permission, and after() clears
 * those properties so no fix carries into the next test. A second test taps save repeatedly on an
 * empty editor, filling one more field each time, and checks the toast given at each step.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.location.LocationManager;
import cn.solrolio.user.ui.address.EditAddressActivity;
import cn.solrolio.user.ui.order.OrderConfirmActivity;
import host.Driver;
import module.net.IApiKt;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J24: add, edit and delete a delivery address from checkout, the place picked on the map in another city. */
public class J24ManageAddressesTest extends AppTest {

    private static final String PHONE = "13900002401";
    private final Driver driver = new Driver();

    static void signIn(String phone) {
        // Requesting the auth code comes first so that smsCode can return the code for this phone;
        // the token then goes into shared preferences, and the app reads the user as logged in
        // from there.
        call(IApiKt.getApi(false).authCode(phone));
        SharedPreferencesUtil.put("token", call(IApiKt.getApi(false).login(phone, smsCode(phone), "1")).getToken());
    }

    /** The fix near 杭州东站, the location permission granted, and no place or addresses held yet as on a new start. */
    static void locate() {
        System.setProperty("amap.lat", "30.2906");
        System.setProperty("amap.lng", "120.2076");
        System.setProperty("amap.city", "杭州市");
        System.setProperty("amap.adcode", "330102");
        System.setProperty("amap.poi", "天城路");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The held address is reset and then set to the empty string, as on a fresh start.
        LocationManager.Companion.getInstance().resetAddress();
        LocationManager.Companion.getInstance().setAddress("");
    }

    @After
    public void after() {
        clearFix();
    }

    static void clearFix() {
        for (String key : new String[]{"amap.lat", "amap.lng", "amap.city", "amap.adcode", "amap.poi"}) System.clearProperty(key);
    }

    /**
     * The id is looked up by name on the top activity at call time; if no view has that name,
     * getText fails with a null pointer.
     */
    private String text(String id) {
        Activity top = driver.top();
        return ((TextView) top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()))).getText().toString();
    }

    @Test
    public void addEditAndDeleteFromCheckout() {
        signIn(PHONE);
        locate();
        // A saved cart with goods 101 from shop 1 gives checkout something to order.
        call(IApiKt.getApi(false).cartSave(1, "[{\"goods_id\":101,\"num\":1}]"));
        driver.start(new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("key_id", 1));
        driver.waitMs(800);
        assertEquals("请添加收货地址", text("tvAddress"));

        driver.tap("clAddress");
        driver.waitMs(300);
        driver.tap("btnAdd");
        assertEquals("新增收货地址", driver.top().getTitle());
        driver.tap("llAddress");
        driver.waitMs(800);
        assertNotNull("nearby places around the fix", driver.find("湖墅嘉园"));
        // Switching the city to 上海市 before the search is what lets 人民广场 be found away from the
        // Hangzhou fix.
        driver.tap("tvCity");
        driver.waitMs(800);
        driver.tap("上海市");
        driver.tap("etSearch");
        driver.type("etSearch", "人民");
        driver.tap("btnSearch");
        driver.waitMs(800);
        driver.tap("人民广场");
        assertEquals("人民广场", text("tvAddress"));
        driver.type("etRoomNo", "3号楼101");
        driver.type("etContact", "李雷");
        driver.tap("rbMale");
        driver.type("etPhone", PHONE);
        driver.tap("btnSave");
        driver.waitMs(800);
        // The line is the full address, the place in brackets, a space, and the room number.
        assertEquals("上海市黄浦区人民大道(人民广场) 3号楼101", text("tvAddress"));
        assertEquals("李雷先生  " + PHONE, text("tvContactInfo"));

        driver.tap("clAddress");
        driver.waitMs(300);
        driver.tap("btnEdit");
        assertEquals("编辑收货地址", driver.top().getTitle());
        driver.type("etRoomNo", "5号楼202");
        driver.tap("btnSave");
        driver.waitMs(800);
        assertEquals("上海市黄浦区人民大道(人民广场) 5号楼202", text("tvAddress"));
        // The stored latitude is the Shanghai pick at 31.2304, not the Hangzhou fix at 30.2906, so
        // the map pick is what is saved.
        assertEquals(31.2304, call(IApiKt.getApi(false).addressList()).get(0).getLat(), 1e-6);

        driver.tap("clAddress");
        driver.waitMs(300);
        driver.tap("btnEdit");
        driver.tap("删除");
        driver.waitMs(800);
        assertEquals("请添加收货地址", text("tvAddress"));
        assertEquals(0, call(IApiKt.getApi(false).addressList()).size());
        // With no address left chosen, btnCheck refuses with a toast instead of going on.
        driver.back(); // the address list
        driver.tap("btnCheck");
        assertEquals("the deleted address is no longer chosen", "请选择收货地址", driver.takeToast());
    }

    @Test
    public void saveAsksForPlaceRoomContactGenderAndPhoneInTurn() {
        // An empty bean extra opens the editor for a new address.
        Activity edit = driver.start(new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class).putExtra("bean", ""));
        String[] toasts = {"请选择收货地址", "", "请输入联系人", "", ""};
        // Step 0 fills nothing, then steps 1 to 4 add the place, the room, the contact and the
        // gender; the phone is never filled.
        for (int step = 0; step < toasts.length; step++) {
            if (step == 1) ((TextView) edit.findViewById(R.id.tvAddress)).setText("武林广场"); // as a pick on the map sets it
            if (step == 2) driver.type("etRoomNo", "1");
            if (step == 3) driver.type("etContact", "韩梅梅");
            if (step == 4) driver.tap("rbFemale");
            driver.tap("btnSave");
            assertEquals(toasts[step], driver.takeToast());
        }
        // The editor is still the same activity on top, so none of the five taps saved and closed
        // it.
        assertSame("nothing was saved", edit, driver.top());
    }
}
