/*
 * Works out a status code for a task and writes it into a shared MutableIntState that the task
 * item reads. A stored record completed on the same day as savedTime gives 2. Otherwise the code
 * compares the current time with savedTime and the task's time window to give 0, 1 or 3.
 */
package calendar.component

import androidx.compose.runtime.MutableIntState
import com.blankj.utilcode.util.LogUtils
import app.common.TimeUtils
import app.data.TaskRecord
import com.dorvoza.pettranslator.database.AppDatabase

class TaskCheckEffect(
    private val task: TaskRecord,
    private val savedTime: Long,
    private val state: MutableIntState,
) {

    /**
     * Only status 0 tasks are evaluated. Other statuses, or a null id, leave state as it was.
     */
    suspend fun invoke() {

        if (task.status == 0) {
            val taskRecordId = task.id ?: return
            val recordDao = AppDatabase.getInstance().photoProfileDao()
            val record = recordDao.findByTaskRecordId(taskRecordId)

            // A record from any other day counts as not done, so the task falls through to the
            // time checks below.
            if (record != null && TimeUtils.isSameDay(record.completionTime, savedTime)) {
                LogUtils.d("LaunchedEffect name= ${task.taskName} 2")
                setTaskState(state = state, 2)
            } else {
                val currentTime = System.currentTimeMillis()
                // Until savedTime is reached, the status is 0.
                if (currentTime >= savedTime) {
                    if (task.duration == -1) {
                        // A duration of -1 gives a fixed window of one day, 86,400,000 ms after
                        // savedTime.
                        val expireTime = savedTime + 86400000
                        if (expireTime < currentTime) {
                            LogUtils.d("LaunchedEffect name= ${task.taskName} 3 1")
                            setTaskState(state, 3)
                        } else {
                            LogUtils.d("LaunchedEffect name= ${task.taskName} 1")
                            setTaskState(state, 1)
                        }
                    } else {
                        // Any other duration counts in hours: with duration 2 the window ends
                        // 7,200,000 ms after savedTime, so a check made three hours after
                        // savedTime gives 3.
                        val expireTime = savedTime + (task.duration * 3600000)
                        if (expireTime < currentTime) {
                            LogUtils.d("LaunchedEffect name= ${task.taskName} 3 2")
                            setTaskState(state, 3)
                        } else {
                            LogUtils.d("LaunchedEffect name= ${task.taskName} 1")
                            setTaskState(state, 1)
                        }
                    }
                } else {
                    LogUtils.d("LaunchedEffect name= ${task.taskName} 0")
                    setTaskState(state, 0)
                }
            }
        }

    }
}

/**
 * Shows the task's status on its item.
 */
private fun setTaskState(state: MutableIntState, status: Int) {
    state.intValue = status
}
