/*
 * Builds and intercepts bare continuations. a turns a function that takes a receiver and a
 * continuation into a Continuation<Unit> that calls the function on its first resume. b routes a
 * continuation through its context's interceptor. b can be applied to a's result so that the first
 * step is dispatched through that interceptor.
 */
@file:JvmName("c_2")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package xc

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * 由函数创建一个未拦截的续体，首次恢复时以 receiver 调用该函数。
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> a(
    function: (R, Continuation<T>) -> Any?,
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Gives debug probes a chance to wrap completion; the new continuation completes into whatever
    // is returned.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda can build a fresh instance of itself bound to receiver and
    // completion, so no wrapper is needed.
    return if (function is BaseContinuationImpl)
        function.create(receiver, probeCompletion)
    else {
        val wrapped = probeCompletion as Continuation<Any?>
        val context = probeCompletion.context
        // An empty context gets a restricted continuation; any other context is carried by
        // ContinuationImpl, which lets b intercept it.
        if (context === EmptyCoroutineContext)
            object : RestrictedContinuationImpl(wrapped) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        // First resume: a failed resume value is rethrown; otherwise the function
                        // runs with this as its continuation. Its return value is either the
                        // result or a suspension marker.
                        0 -> {
                            label = 1
                            result.getOrThrow() // throw up on failure
                            function(receiver, this as Continuation<T>)
                        }
                        // Reached only if the function suspended and later resumed this
                        // continuation. For example, resuming with success(42) makes 42 the
                        // coroutine's result.
                        1 -> {
                            label = 2
                            result.getOrThrow() // throw up on failure
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
            }
        else object : ContinuationImpl(wrapped, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow() // throw up on failure
                        function(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow() // throw up on failure
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
    }
}

/**
 * 拦截续体
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> b(continuation: Continuation<T>): Continuation<T> =
    ((continuation as? ContinuationImpl)?.intercepted() ?: continuation) as Continuation<T>
