package cn.solrolio.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import host.Driver;
import java.util.List;
import java.util.function.BooleanSupplier;
import module.net.IApiKt;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** The account jobs' tests (issue 4): a later start of the app, logged in through the API or not. */
public abstract class AccountTest extends AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final Driver driver = new Driver();
    private final int logFrom = server.log().size();

    /** Closes what the test left open, so that no screen of it listens for the events of later tests. */
    @After
    public void closeScreens() {
        for (Activity top; (top = driver.top()) != null; driver.settle()) top.finish();
    }

    /** Logs the phone in with the code the server sent and stores the token, as LoginActivity does. */
    static String login(String phone) {
        call(IApiKt.getApi(false).authCode(phone));
        String token = call(IApiKt.getApi(false).login(phone, smsCode(phone), "1")).getToken();
        SharedPreferencesUtil.put("token", token);
        return token;
    }

    /** How often, since this test began, the server answered this call, with this in its parameters, with success. */
    protected long served(String call, String params) {
        List<String> log = server.log();
        return log.subList(logFrom, log.size()).stream()
                .filter(l -> l.startsWith(call + " ") && l.contains(params) && l.contains("-> 200 ")).count();
    }

    /** Starts from the launcher as every start after the first does, until the main screen has checked for updates. */
    protected void launch() {
        SharedPreferencesUtil.put("agreement", true);
        SharedPreferencesUtil.put("key_is_first", false);
        long checks = served("GET /api/user/checkUpdate", "");
        driver.launch();
        await(() -> served("GET /api/user/checkUpdate", "") > checks);
        driver.waitMs(200);
    }

    protected void mine() {
        launch();
        driver.tap("我的");
        driver.waitMs(300);
    }

    /** Lets background work run until the condition holds, 10 s at most. */
    protected boolean await(BooleanSupplier done) {
        for (int i = 0; i < 100; i++, driver.waitMs(100)) {
            try {
                if (done.getAsBoolean()) return true;
            } catch (NullPointerException notShownYet) {
                // a view the condition reads is not shown yet
            }
        }
        return false;
    }

    protected boolean awaitToast(String text) {
        return await(() -> text.equals(driver.takeToast()));
    }

    protected boolean awaitShown(String name) {
        return await(() -> driver.find(name) != null);
    }

    /** Asks for an SMS code for the phone and types in the code the server sent. */
    protected void enterCode(String phone) {
        driver.type("etPhone", phone);
        driver.tap("tvSendAuthCode");
        assertTrue(awaitToast("验证码已发送") && await(() -> driver.dialog() == null));
        driver.type("etAuthCode", smsCode(phone));
    }

    protected String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** WeChat answers a sign-in request through the SDK's channel to the app's WXEntryActivity. */
    protected void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");   // WeChat marks its answers so
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        driver.settle();
    }
}
