/*
 * Delegate-style getters for LazyValue and ValueProvider that ignore both arguments and return
 * invoke() on each call.
 */
package app.delegates

import kotlin.reflect.KProperty

// 委托取值：直接返回提供者的当前值
fun <T> LazyValue<T>.getLazyValue(thisRef: Any?, property: KProperty<*>): T {
    return invoke()
}

fun <T> ValueProvider<T>.getProviderValue(thisRef: Any?, property: KProperty<*>): T {
    return invoke()
}
