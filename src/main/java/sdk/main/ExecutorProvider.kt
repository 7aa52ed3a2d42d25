/*
 * Hands out SDK executors keyed by index. Each one is created on its first request and kept for
 * reuse, and the synchronized getter makes two callers asking for the same index share one
 * executor.
 */
package sdk.main

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * SDK 内部线程池：0 为通用后台池，其余每个编号一条按序执行的单线程
 */
class ExecutorProvider private constructor() {
    private val executors = HashMap<Int, ExecutorService>()

    @Synchronized
    fun getExecutor(index: Int): ExecutorService = executors.getOrPut(index) {
        if (index == 0) Executors.newCachedThreadPool() else Executors.newSingleThreadExecutor()
    }

    companion object {
        private val INSTANCE = ExecutorProvider()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
