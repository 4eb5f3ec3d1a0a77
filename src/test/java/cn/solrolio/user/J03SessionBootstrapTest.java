/*
 * Logs in over the API, then launches and checks what the main screen does for a logged-in user.
 * The first test supplies a push id through a system property and expects it bound on the server,
 * with the profile and service phone stored. The second has only an id in shared preferences and
 * turns notifications off. It then follows the reminder into the app's settings page.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import app.common.SharedPreferencesUtil;
import org.junit.Test;

/** J03: a logged-in start binds the push id and stores the init info; without notifications a reminder shows. */
public class J03SessionBootstrapTest extends AccountTest {

    @Test
    public void aLoggedInStartBindsThePushIdAndStoresTheInitInfo() {
        System.setProperty("jpush.registrationId", "reg-0403");
        try {
            login("13900000403");
            launch();
        } finally {
            System.clearProperty("jpush.registrationId");
        }
        assertTrue(0 < served("POST /api/user/jgPushUserBind", "registration_id=[reg-0403]"));
        assertTrue(await(() -> "13900000403".equals(SharedPreferencesUtil.get("key_mobile", ""))));
        assertEquals("0571-88880000", SharedPreferencesUtil.get("key_customer_service_call", ""));
        assertTrue(SharedPreferencesUtil.get("nickname", "").toString().startsWith("用户"));
        assertTrue(SharedPreferencesUtil.get("avatar", "").toString().startsWith("http"));
        assertNull("notifications are on: no reminder", driver.dialog());
    }

    @Test
    public void theStoredPushIdStandsInAndNotificationsOffBringTheReminder() {
        SharedPreferencesUtil.put("cn.jpush.android.REGISTRATION_ID", "reg-stored-0404");
        // Robolectric's shadow reports notifications as disabled, which is the condition that
        // brings up the reminder dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        login("13900000404");
        launch();
        assertTrue(0 < served("POST /api/user/jgPushUserBind", "registration_id=[reg-stored-0404]"));
        assertNotNull(driver.find("您未开启通知权限，无法接收消息提醒，是否开启？"));
        driver.find("立即开启").performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
