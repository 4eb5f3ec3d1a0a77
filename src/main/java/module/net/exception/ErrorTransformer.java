package module.net.exception;

import e.a.g_2;
import e.a.h_2;
import e.a.i_2;

import module.bean.BaseResult;

/**
 * @description :错误统一处理
 */

public class ErrorTransformer<T> implements i_2<BaseResult<T>, T> {

    /**
     * HandleFuc is passed first and HttpResponseFunc second.
     */
    @Override
    public h_2<T> apply(g_2<BaseResult<T>> upstream) {
        return upstream.b(new HandleFuc<>())
                .c(new HttpResponseFunc<>());
    }
}
