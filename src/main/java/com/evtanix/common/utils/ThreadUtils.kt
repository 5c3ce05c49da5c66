package com.evtanix.common.utils

import app.util.DelayedTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 后台线程池与主线程投递。
 */
object ThreadUtils {

    /**
     * Cached pool: idle threads are reused, and a new thread is created whenever none is free,
     * with no upper limit.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        DelayedTask.postDelayed(task, delayMillis)
    }
}
