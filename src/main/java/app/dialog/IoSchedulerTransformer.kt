/*
 * Single stateless transformer that subscribes upstream on the IO scheduler, delivers items on the
 * Android main thread, and disposes on IO. It is typed Any so one instance can be cast for any
 * element type.
 */
package app.dialog

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal object IoSchedulerTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>) = upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
}
