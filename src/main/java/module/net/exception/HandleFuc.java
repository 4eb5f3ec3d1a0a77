/*
 * Unwraps a BaseResult: a result that is not ok becomes a thrown ServerException with the server's
 * code and message, and an ok result yields its data.
 */
package module.net.exception;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import module.base.BaseApp;
import module.bean.BaseResult;

public class HandleFuc<T> implements Function<BaseResult<T>, T> {
    @Override
    public T apply(BaseResult<T> response) {
        // 服务器返回异常
        if (!response.isOk()) {
            int code = response.getCode();
            String msg = "";
            if(!TextUtils.isEmpty(response.getMessage())){
                msg = response.getMessage();
            }
            //与后台约定的退出登录码
            if (code == 100007) {

                BaseApp.logout();
            }
            throw new ExceptionHandle.ServerException(code, msg);
        }
        // 当返回数据结果为空时，返回空对象
        if (response.getData()==null) {
            return (T) new Object();
        }
        return response.getData();
    }
}
