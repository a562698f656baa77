/*
 * Adapts a permission library's requester to PermissionRequest. request does nothing if the
 * target's activity is gone; otherwise it requests the target's permissions and passes the granted
 * and permanently-denied flags, plus a fixed true, to handleRequestResult for the target's
 * listener. cancel only notifies that listener.
 */
package app.permission.ui

import androidx.activity.ComponentActivity

import com.ralbenex.permissions.PermissionRequestDispatcher
import com.ralbenex.permissions.PermissionRequester as PermissionRequestTarget

class PermissionRequester(
    val target: PermissionRequestTarget
) : PermissionRequest {

    override fun request() {
        // A non-null reference that isn't a ComponentActivity makes this cast throw rather than
        // return.
        val activity = target.activityRef.get() as ComponentActivity? ?: return
        PermissionRequestDispatcher.requestPermissions(
            activity,
            target.permissions
        ) { isGranted, isPermanentlyDenied ->
            PermissionRequestDispatcher.handleRequestResult(
                isGranted,
                true,
                isPermanentlyDenied,
                activity,
                target.listener,
                *target.permissions
            )
        }
    }

    override fun cancel() {
        target.listener.onCancel()
    }
}
