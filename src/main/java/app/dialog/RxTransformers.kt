/*
 * Builds RxJava transformers: one that moves work to IO and results to the main thread, and one
 * that ties a loading dialog to an Observable's lifetime.
 */
package app.dialog

import android.content.Context

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * 线程切换转换器
 */
@Suppress("UNCHECKED_CAST")
fun <T> ioScheduler(): ObservableTransformer<T, T> = IoSchedulerTransformer as
    ObservableTransformer<T, T>

/**
 * Alias of ioScheduler.
 */
fun <T> ioSchedule() = ioScheduler<T>()

fun <T> rxDialog(context: Context, loadingText: String? = null): ObservableTransformer<T, T> =
    object : ObservableTransformer<T, T> {
        override fun apply(observable: Observable<T>): ObservableSource<T> {
            // Each apply call creates its own dialog, and loadingDialog already shows it at this
            // point.
            val dialog = loadingDialog(context, loadingText)
            // The dialog is shown again on subscribe. It is dismissed on complete or error through
            // doOnTerminate, and on cancellation through doOnDispose.
            return observable.doOnSubscribe(DialogShowConsumer<T>(dialog))
                .doOnTerminate(DialogDismissAction(dialog))
                .doOnDispose(DialogDismissOnDisposeAction(dialog))
        }
    }

fun <T> applyDialog(context: Context, loadingText: String? = null) = rxDialog<T>(context, loadingText)

/**
 * Without this JvmName, the Context extension would compile to the same JVM signature as the
 * top-level rxDialog(Context, String?).
 */
@JvmName("rxDialogOf")
fun <T> Context.rxDialog(loadingText: String? = null) = app.dialog.rxDialog<T>(this, loadingText)
