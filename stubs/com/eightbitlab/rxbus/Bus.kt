/*
 * Stand-in for RxBus (com.eightbitlab.rxbus), on RxJava 2: events sent to the bus reach each observer
 * of their type; subscriptions registered for a subscriber are disposed by unregister(subscriber).
 */
package com.eightbitlab.rxbus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object Bus {

    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun send(event: Any) = bus.onNext(event)

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)

    @Synchronized
    fun register(subscriber: Any, subscription: Disposable) {
        subscriptions.getOrPut(subscriber) { CompositeDisposable() }.add(subscription)
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        subscriptions.remove(subscriber)?.dispose()
    }
}

fun Disposable.registerInBus(subscriber: Any) = Bus.register(subscriber, this)
