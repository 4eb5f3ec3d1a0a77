package cn.solrolio.user;

import app.common.SharedPreferencesUtil;
import io.reactivex.Observable;
import module.bean.BaseResult;
import module.net.IApiKt;
import module.net.exception.ErrorTransformer;

/** Signs a phone in through the app's own API client and stores what LoginActivity stores. */
final class SignIn {

    static <T> T call(Observable<BaseResult<T>> request) {
        return request.compose(new ErrorTransformer<T>()).blockingFirst();
    }

    static void as(String phone) {
        call(IApiKt.getApi(false).authCode(phone));
        SharedPreferencesUtil.put("token", call(IApiKt.getApi(false).login(phone, AppTest.smsCode(phone), "1")).getToken());
        SharedPreferencesUtil.put("key_mobile", phone);
    }
}
