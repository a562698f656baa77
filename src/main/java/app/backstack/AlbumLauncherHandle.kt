/*
 * Bundles a registered activity-result launcher with a Context and the target Activity class, so
 * callers start the album by passing only a config.
 */
package app.backstack

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Stable

/**
 * 相册页面的启动器对象
 */
@Stable
class AlbumLauncherHandle(
    private val context: Context,
    private val activityClass: Class<*>,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    /**
     * Builds a fresh Intent on each call; the result goes to the callback given to
     * rememberAlbumLauncher.
     */
    fun launch(config: AlbumLaunchConfig = AlbumLaunchConfig()) {
        launcher.launch(createIntent(context, activityClass, config))
    }
}
