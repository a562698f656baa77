/*
 * Removes one task record from storage when invoke runs, whatever the task's status.
 */
package calendar.component

import app.dao.TaskDao
import app.data.TaskRecord

class TaskResetEffect(
    private val taskDao: TaskDao,
    private val task: TaskRecord,
) {

    /**
     * Deletes the task through TaskDao.deleteRecord.
     */
    suspend fun invoke() {
        taskDao.deleteRecord(task)
    }
}
