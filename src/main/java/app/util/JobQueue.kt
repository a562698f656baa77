/*
 * A thread-safe deque of jobs. Whenever an add leaves the size at a multiple of ten, it sweeps out
 * jobs that are finished or cancelled.
 */
package app.util

import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.Job

class JobQueue : ConcurrentLinkedDeque<Job>() {

    override fun add(element: Job) = super.add(element).also {
        if (size % 10 == 0) { // 每当数量为 10 的倍数时清理一次
            // The deque's iterator is weakly consistent, so removing items during forEach does not
            // throw.
            forEach {
                if (it.isCancelled || it.isCompleted) {
                    remove(it) // 移除 已结束或已取消 的任务，释放内存
                }
            }
        }
    }

    override fun contains(element: Job): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun remove(element: Job): Boolean {
        return super.remove(element)
    }

}
