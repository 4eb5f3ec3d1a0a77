package module.net.exception;

import e.a.g_2;
import io.reactivex.functions.Function;

public class HttpResponseFunc<T> implements Function<Throwable, g_2<T>> {
    @Override
    public g_2<T> apply(Throwable throwable) {
        // Every throwable goes through ExceptionHandle.handleException first, so it becomes a
        // ResponseThrowable.
        return g_2.a(ExceptionHandle.handleException(throwable));
    }
}
