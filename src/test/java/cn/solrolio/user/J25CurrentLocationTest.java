/*
 * Checks the address chooser twice. Logged out, it shows the city, the current place and the
 * nearby distances taken from the fix, and adding sends the user to login. Logged in with one
 * address added through the API, it lists that address with edit and add, runs a search, and
 * picking a nearby place closes the chooser and stores the place in LocationManager.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cn.solrolio.user.location.LocationManager;
import cn.solrolio.user.ui.address.ChooseAddressActivity;
import cn.solrolio.user.ui.login.LoginActivity;
import host.Driver;
import module.net.IApiKt;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J25: the current location from the fix, nearby places with their distance, my addresses, a search, adding behind the login gate. */
public class J25CurrentLocationTest extends AppTest {

    private static final String PHONE = "13900002501";
    private final Driver driver = new Driver();
    /**
     * The same intent is started twice, before and after signing in.
     */
    private final Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class);

    @After
    public void after() {
        J24ManageAddressesTest.clearFix();
    }

    /** The distance text of the nearby row showing this place. */
    private String distance(String place) {
        // The row is the grandparent of the place's text view, so the distance is read from the
        // same row.
        View row = (View) driver.find(place).getParent().getParent();
        return ((TextView) row.findViewById(R.id.tvDistance)).getText().toString();
    }

    @Test
    public void fixNearbyPlacesSearchAndMyAddresses() {
        J24ManageAddressesTest.locate();
        driver.start(choose);
        driver.waitMs(800);
        assertEquals("杭州市", ((TextView) driver.find("tvCity")).getText().toString());
        assertEquals("天城路", ((TextView) driver.find("tvCurrLocation")).getText().toString());
        // 480 m and 2.3 km show the two formats: whole metres for the nearer place, and kilometres
        // with one decimal for the farther one.
        assertEquals("480m", distance("杭州东站"));
        assertEquals("2.3km", distance("湖墅嘉园"));
        driver.tap("btnAddLocation");
        assertTrue("adding asks to log in first", driver.top() instanceof LoginActivity);
        // The first back leaves the login screen and the second leaves the chooser, so it can
        // start again signed in.
        driver.back();
        driver.back();

        J24ManageAddressesTest.signIn(PHONE);
        J24ManageAddressesTest.locate();
        // The address is added through the API so that the list has one known row to read.
        call(IApiKt.getApi(false).addressEdit(0, "断桥残雪", "杭州市西湖区北山街", "2号", 30.2587, 120.1515, "张三", 1, PHONE));
        driver.start(choose);
        driver.waitMs(800);
        assertEquals("杭州市西湖区北山街(断桥残雪) 2号", ((TextView) driver.find("rvListMyLocation").findViewById(R.id.tvName)).getText().toString());
        driver.tap("btnEdit");
        assertEquals("编辑收货地址", driver.top().getTitle());
        driver.back();
        driver.tap("btnAddLocation");
        assertEquals("新增收货地址", driver.top().getTitle());
        driver.back();

        driver.tap("clSearch");
        driver.type("etSearch", "银泰");
        driver.tap("btnSearch");
        driver.waitMs(800);
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.rvListResult).getVisibility());
        driver.back();
        driver.tap("杭州东站");
        // A null top means the chooser finished right after the pick.
        assertNull("the pick closes the screen", driver.top());
        assertEquals("杭州东站", LocationManager.Companion.getInstance().getAddress());
        // The stored latitude is the fix's 30.2906, so the pick takes its coordinates from the
        // nearby place.
        assertEquals(30.2906, LocationManager.Companion.getInstance().getLat(), 1e-6);
    }
}
