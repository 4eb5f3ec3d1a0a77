package cn.solrolio.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import app.common.SharedPreferencesUtil;
import host.Driver;
import module.net.IApiKt;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the app as a later start does, logged in with a phone of the test's own or logged out, and shows the Mine tab. */
@Config(qualifiers = "h800dp") // a phone tall enough to show every row of the Mine tab
public abstract class MineTabTest extends AppTest {

    protected final Driver driver = new Driver();

    /** Logs in through the API (null: stays logged out), then starts the app with this link, past the splash. */
    protected void start(String phone, String link) {
        if (phone != null) {
            call(IApiKt.getApi(false).authCode(phone));
            SharedPreferencesUtil.put("token", call(IApiKt.getApi(false).login(phone, smsCode(phone), "1")).getToken());
        }
        SharedPreferencesUtil.put("agreement", true);
        SharedPreferencesUtil.put("key_is_first", false);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) intent.setData(Uri.parse(link));
        driver.start(intent);
        pastSplash(driver);
    }

    protected void openMine(String phone) {
        start(phone, null);
        driver.tap("我的");
        driver.waitMs(300);
        driver.takeToast();
    }

    /** Lets background work and the main thread run until a view with this id name or text shows (5 s at most). */
    protected View await(String name) {
        for (int i = 0; i < 50 && driver.find(name) == null; i++) driver.waitMs(100);
        return driver.find(name);
    }

    protected String awaitToast() {
        String toast = null;
        for (int i = 0; i < 50 && (toast = driver.takeToast()) == null; i++) driver.waitMs(100);
        return toast;
    }
}
