package calendar.component

import app.dao.TaskDao
import app.data.TaskRecord

class TaskResetEffect(
    private val taskDao: TaskDao,
    private val task: TaskRecord,
) {

    /**
     * All reset behaviour is defined by TaskDao.resetTask.
     */
    suspend fun invoke() {
        taskDao.resetTask(task)
    }
}
