/*
 * Ties the manager's per-activity state to one activity's lifecycle. On ON_DESTROY it drops the
 * activity from the manager's map and cancels the pending job if that job has not completed.
 */
package com.ralbenex.accountservices.manager

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.util4.LogDelegate

internal class AttachLifecycleObserver(
    private val activity: ComponentActivity, private val manager: HWIAccountManagerV2
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val sourceHash = source.hashCode()
        LogDelegate.logDebug("onStateChanged $event $activity  $source  $sourceHash")
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (manager.activityMap().containsKey(activity)) {
                manager.activityMap().remove(activity)
            }
            LogDelegate.logDebug("attach recycle")

            // 页面销毁时取消尚未完成的挂起任务
            if (manager.pendingJob()?.isCompleted == false) {
                manager.pendingJob()?.cancel()
            }

            // Unregistering here keeps any later lifecycle event from reaching this observer after
            // destruction.
            activity.lifecycle.removeObserver(this)
        }
    }
}
