/*
 * Keeps Compose state for a task being added (name, reminder and repeat types, hour and minute)
 * and, on saveTask, writes it as a TaskRecord through taskDao. addTaskAndNotify instead inserts a
 * TaskTime through eventDao, stamped with now and now plus seven days. Both writes run on
 * Dispatchers.Default and then call a caller-supplied callback on the main thread. Four StateFlows
 * turn DAO count queries into strings for the UI, two of them adding fixed offsets.
 */
package com.dorvoza.pettranslator.calendar.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.TimeUtils
import app.dao.TaskDao
import app.dao.TaskTimeDao
import app.data.TaskRecord
import app.data.TaskTime
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the editable fields of a new calendar task and saves it through the database DAOs.
 * Also exposes the task counts read from the database as StateFlows.
 */
class AddCalendarTaskViewModel : ViewModel() {

    var taskName by mutableStateOf("")
    /**
     * Starts at 6 and is passed unchanged into the TaskRecord built by saveTask and to its onSave
     * callback.
     */
    var reminderType by mutableIntStateOf(6)
    var repeatType by mutableIntStateOf(0)
    var hour by mutableIntStateOf(0)
    var minute by mutableIntStateOf(0)

    val taskDao: TaskDao by lazy { AppDatabase.getInstance().petDao() }
    val eventDao: TaskTimeDao by lazy { AppDatabase.getInstance().petAlbumDao() }

    // Added to the counts read from eventDao
    val reminderLimit = 4
    val repeatLimit = 2

    /**
     * Reading taskDao here resolves its lazy delegate as soon as the ViewModel is constructed. The
     * flow shows "0" until the DAO emits, and it keeps its upstream for 5 seconds after the last
     * collector leaves.
     */
    val dayCountFlow = taskDao.observeActiveCountText(0).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        "0"
    )

    val memberCountFlow = taskDao.observeActiveCountText(1).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        "0"
    )

    /**
     * The time bound is taken once, at construction. A count of "3" becomes "7", and a text that
     * is not an integer counts as 0, giving "4".
     */
    val taskCountFlow = eventDao.queryCount(0, System.currentTimeMillis())
        .map { count ->
            val total = (count.toIntOrNull() ?: 0) + reminderLimit
            total.toString()
        }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        reminderLimit.toString()
    )

    val reminderCountFlow = eventDao.queryCount(1, System.currentTimeMillis())
        .map { count ->
            val total = (count.toIntOrNull() ?: 0) + repeatLimit
            total.toString()
        }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        repeatLimit.toString()
    )

    fun addTaskAndNotify(onBought: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            val now=System.currentTimeMillis()
            // now plus seven days (604800000 ms)
            val event = TaskTime(repeatType,now+604800000L,now, now)
            // onBought runs only after this insert returns, so if the insert throws, the callback
            // is skipped.
            eventDao.insert(event)

            withContext(Dispatchers.Main) {
                onBought()
            }
        }
    }

    fun saveTask(clockYear: Int, clockMonth: Int, clockDay: Int, onSave: (Int, Int) -> Unit) {
        // The check runs on the caller's thread, so a blank name shows a toast and starts no
        // coroutine.
        if (taskName.isBlank()) {
            ToastUtils.showShort(R.string.no_task_name)
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val task = TaskRecord(
                taskName,
                reminderType,
                repeatType,
                TimeUtils.toMillis(clockYear, clockMonth, clockDay, hour, minute),
                0,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )
            taskDao.insertRecord(task)

            withContext(Dispatchers.Main) {
                // reminderType and repeatType are read here, after the insert, rather than
                // captured when saveTask was called.
                onSave(reminderType, repeatType)
            }
        }
    }
}
