/*
 * Replaces any error in a stream with a new error holding the ResponseThrowable that
 * ExceptionHandle.handleException builds from it.
 */
package module.net.exception;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
