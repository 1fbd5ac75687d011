/*
 * Adapts a two-argument suspending function into a suspend lambda: invoke makes a fresh copy tied
 * to the caller's continuation, whose state machine calls the delegate once, then returns the
 * value it resumes with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class SuspendLambdaWrapper(
    @JvmField val delegate: Function2<Any?, Continuation<Any?>, Any?>,
    @JvmField val receiver: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * 0 before the delegate call, 1 after it.
     */
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        //核心：确保调用了delegate，并原样返回其结果（包括挂起标记）
        return when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so a later resume lands in branch 1.
                label = 1
                delegate.invoke(receiver, this)
            }

            1 -> {
                result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // value is ignored, so the copy keeps the stored receiver.
        return SuspendLambdaWrapper(delegate, receiver, completion as Continuation<Any?>)
    }

    /**
     * Each call runs on a new instance, so label starts at 0.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as SuspendLambdaWrapper).invokeSuspend(Result.success(Unit))
    }
}
