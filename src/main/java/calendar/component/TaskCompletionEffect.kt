/*
 * Marks a task as completed in one of two ways and then calls onComplete. A task with status 1 is
 * moved to status 2 and saved through TaskDao, and any other task gets a new OrdinaryTaskRecord
 * inserted instead.
 */
package calendar.component

import com.blankj.utilcode.util.LogUtils
import app.dao.OrdinaryTaskRecordDao
import app.dao.TaskDao
import app.data.OrdinaryTaskRecord
import app.data.TaskRecord

class TaskCompletionEffect(
    private val task: TaskRecord,
    private val taskDao: TaskDao,
    private val onComplete: () -> Unit,
    private val recordDao: OrdinaryTaskRecordDao,
) {

    suspend fun invoke() {
        if (task.status == 1) {
            LogUtils.d("特殊任务完成")
            task.status = 2
            taskDao.updateRecord(task)
            onComplete()
        } else {
            LogUtils.d("普通任务完成")
            val currentTime = System.currentTimeMillis()

            // With a null id nothing is inserted and onComplete is never called.
            task.id?.let {
                // The same timestamp fills the completion, creation and update times, and the task
                // itself is left unchanged.
                val recordModel = OrdinaryTaskRecord(
                    taskRecordId = it,
                    completionTime = currentTime,
                    createTime = currentTime,
                    updateTime = currentTime
                )

                recordDao.insertRecord(recordModel)
                onComplete()
            }
        }
    }
}
