package cn.solrolio.user;

import app.common.SharedPreferencesUtil;
import module.net.IApiKt;

/** Signs a phone in through the app's own API client and stores what LoginActivity stores. */
final class SignIn {

    static void as(String phone) {
        AppTest.call(IApiKt.getApi(false).authCode(phone));
        SharedPreferencesUtil.put("token", AppTest.call(IApiKt.getApi(false).login(phone, AppTest.smsCode(phone), "1")).getToken());
        SharedPreferencesUtil.put("key_mobile", phone);
    }
}
