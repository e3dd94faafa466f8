/*
 * Provides two extension helpers: one joins list elements into one delimited string, and the other
 * runs an RxJava Observable on the io scheduler, delivers results on the main thread and ties the
 * subscription to a lifecycle.
 */
package com.brarato.app.ext

import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * 说明:将列表元素用分隔符 f 连接成字符串
 */
fun <T> List<T>.toVariable(f: String): String {
    val buffer = StringBuffer()
    for (i in 0 until size) {
        buffer.append(this[i])
        // The separator goes only between elements, so [1, 2, 3] joined with "," gives "1,2,3"
        // with no trailing separator.
        if (i != size - 1) {
            buffer.append(f)
        }
    }
    return buffer.toString()
}
/**
 * rx请求执行后，一般请求线程和结果处理线程
 * RxLifecycle 防止内存泄露
 * compose:  使用 RxLifecycle 绑定生命周期（只需调用以下代码）
 */
fun <T> Observable<T>.excute(lifecycleProvider: LifecycleProvider<*>, subscriber: Observer<T>) {
    val data = subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
    data.subscribe(subscriber)
}
