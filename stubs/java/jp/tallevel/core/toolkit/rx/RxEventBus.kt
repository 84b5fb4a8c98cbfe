// Stands in for the vendor SDK: the app-wide event bus; events reach subscribers on the posting thread.
package jp.tallevel.core.toolkit.rx

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

object RxEventBus {
    private val processor = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) = processor.onNext(event)

    fun <T : Any> toFlowable(clazz: Class<T>): Flowable<T> = processor.ofType(clazz)
}
