/*
 * Turns a stream of BaseResult wrappers into a stream of their data: HandleFuc unwraps each result
 * or throws ServerException, and HttpResponseFunc converts that or any upstream error into a
 * ResponseThrowable.
 */
package module.net.exception;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import module.bean.BaseResult;

/**
 * @description :错误统一处理
 */

public class ErrorTransformer<T> implements ObservableTransformer<BaseResult<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<BaseResult<T>> upstream) {
        return upstream.map(new HandleFuc<>())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
