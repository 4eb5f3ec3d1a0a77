package cn.solrolio.user;

import io.reactivex.Observable;
import module.bean.BaseResult;
import module.net.exception.ErrorTransformer;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** Tests run the real app under Robolectric against one stand-in server for the whole run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            host.Driver.keepTrafficLocal();
            server = StandInServer.start(0);
            System.setProperty("app.server.url", server.baseUrl());
        }
    }

    /** Runs one request of the app's own API client as its screens do, its error mapping included. */
    protected static <T> T call(Observable<BaseResult<T>> request) {
        return request.compose(new ErrorTransformer<T>()).blockingFirst();
    }

    /** Waits past the splash: it holds 1.5 s of real time and its own thread's update check (10 s at most). */
    protected static void pastSplash(host.Driver driver) {
        for (int i = 0; i < 100 && (i < 17 || driver.top() instanceof cn.solrolio.user.ui.login.LaunchActivity); i++) driver.waitMs(100);
        driver.waitMs(200);
    }

    /** The last SMS code the server logged for this phone. */
    protected static String smsCode(String phone) {
        String prefix = "SMS code for " + phone + ": ";
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith(prefix)) code = line.substring(prefix.length()).trim();
        }
        return code;
    }
}
