/*
 * Opens the detail of an order that has a rider, checks its status row, then uses
 * assertRiderFollows to check that the marker titled 骑手位置 sits where the server reports the rider
 * and that one poll moves it. A tap on the small map opens OrderDetailMapActivity, where the
 * camera and the same marker checks are repeated before btnClose returns to the detail. map() and
 * rider() read the mapView of whatever activity is on top, so the helpers serve both screens
 * without change.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import cn.solrolio.user.ui.order.OrderDetailActivity;
import cn.solrolio.user.ui.order.OrderDetailMapActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import java.time.Duration;
import java.util.Arrays;
import module.bean.CourierLocationBean;
import module.bean.OrderBean;
import org.junit.Test;

/** J18: an order out for delivery shows the map with the rider where the server has them, moving as they ride; a tap
 * opens the big map. */
public class J18RiderOnMapTest extends OrderTestBase {

    @Test
    public void riderShowsOnTheMapAndTheBigMap() throws InterruptedException {
        SignIn.as(SEED);
        // A positive rider order id is what gives the detail a rider to show and a location to
        // poll.
        OrderBean delivering = order(o -> o.getRider_order_id() > 0);
        open(OrderDetailActivity.class, delivering.getId());
        assertEquals(Arrays.asList("骑手正在送货", "王师傅", "联系骑手"), texts(driver.screenRoot(), "tvStatus", "tvCourier", "btnCallCourier"));
        assertRiderFollows(delivering.getRider_order_id());

        View map = driver.find("mapView");
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and the same point, and the up comes 50 ms later, so the
        // map sees a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        driver.waitMs(600);
        assertTrue(driver.top() instanceof OrderDetailMapActivity);
        LatLng camera = map().getCameraPosition().target;
        assertEquals(Arrays.asList(30.277, 120.162, 15f), Arrays.asList(camera.latitude, camera.longitude, map().getCameraPosition().zoom));
        assertRiderFollows(delivering.getRider_order_id());
        driver.tap("btnClose");
        assertTrue(driver.top() instanceof OrderDetailActivity);
    }

    private AMap map() {
        return ((MapView) driver.find("mapView")).getMap();
    }

    /** The marker shows where the server has the rider, and the next poll (101 s on) moves it along. */
    private void assertRiderFollows(int riderOrderId) throws InterruptedException {
        assertRiderAt(riderOrderId);
        LatLng before = rider().getPosition();
        // This is a real wall-clock pause, separate from the looper's virtual time advanced below.
        Thread.sleep(1500);
        // The count is taken before the clock moves, so the difference below counts only polls
        // that the 101 s advance triggers.
        long polls = riderPolls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        driver.waitMs(500);
        // Exactly one is required: none, or a second overlapping request in the window, both fail.
        assertEquals("one poll at a time", 1, riderPolls() - polls);
        // The two coordinates are compared as one "lat,lng" string, so the check passes if either
        // one changed.
        assertNotEquals(before.latitude + "," + before.longitude, rider().getPosition().latitude + "," + rider().getPosition().longitude);
        assertRiderAt(riderOrderId);
    }

    private static long riderPolls() {
        // The trailing space in the prefix keeps longer paths that share the stem out of the
        // count.
        return server.log().stream().filter(l -> l.startsWith("GET /api/user/getRiderLocation ")).count();
    }

    private Marker rider() {
        // get() throws when no marker carries this title, which fails the test.
        return map().getMapScreenMarkers().stream().filter(m -> "骑手位置".equals(m.getTitle())).findFirst().get();
    }

    /** The rider's marker is where the server has the rider now, give or take the seconds since. */
    private void assertRiderAt(int riderOrderId) {
        // The location is fetched from the API at the time of the check, so it reflects where the
        // server has the rider now.
        CourierLocationBean at = call(api().orderDetailCourierLocation(riderOrderId));
        Marker rider = rider();
        // The 5e-4 degree tolerance absorbs the movement since the marker was last updated.
        assertEquals(at.getLat(), rider.getPosition().latitude, 5e-4);
        assertEquals(at.getLon(), rider.getPosition().longitude, 5e-4);
    }
}
