/*
 * Provides two helpers that run a suspend block directly on the calling thread instead of through
 * a dispatcher, using internal kotlinx.coroutines APIs. In both, a suspend lambda taking one
 * argument is invoked as a two-argument function with the continuation as the second argument. The
 * first helper reports the outcome through the completion continuation. The second finishes a
 * ScopeCoroutine and returns its unboxed state. A block that suspends resumes that continuation
 * itself later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState

object CoroutineUtils {

    /**
     * Runs [block] in the current thread under the completion's thread context and
     * resumes [completion] with its result unless the block suspended.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutineUndispatched(
        block: suspend (R) -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Registers the new coroutine with debug probes; cont is the continuation actually passed
        // to the block and resumed.
        val cont = probeCoroutineCreated(completion)
        var result: Any? = null
        val ctx = completion.context
        try {
            // Thread-local context elements are installed for the block's synchronous part and
            // restored in finally, before the result or failure is delivered.
            val oldValue = updateThreadContext(ctx, null)
            try {
                result = (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, cont)
            } finally {
                restoreThreadContext(ctx, oldValue)
            }
        } catch (e: Throwable) {
            // An exception thrown synchronously by the block is delivered as a failed result
            // rather than propagated to the caller.
            cont.resumeWith(Result.failure(e))
            return
        }
        if (result !== COROUTINE_SUSPENDED) {
            cont.resumeWith(Result.success(result as T))
        }
    }

    /**
     * Runs [block] directly on [continuation]; returns the unboxed final state,
     * or [COROUTINE_SUSPENDED] while it has not completed.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T, R> runUndispatchedBlock(
        continuation: ScopeCoroutine<T>,
        receiver: R,
        block: suspend (R) -> T
    ): Any? {
        val state = try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation)
        } catch (e: Throwable) {
            // A thrown exception is turned into a completed-exceptionally state, so it goes
            // through the same completion path as a normal result.
            CompletedExceptionally(e)
        }
        if (state === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // Completion can only be made once. If child coroutines are still running, the result
        // arrives later, so the caller is told the block is suspended.
        val result = continuation.makeCompletingOnce(state)
        if (result === COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }
        // A failure is rethrown to the caller as its original cause; a success returns the unboxed
        // value.
        if (result is CompletedExceptionally) throw result.cause
        return result.unboxState()
    }
}
