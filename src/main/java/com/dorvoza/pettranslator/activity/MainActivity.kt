/*
 * Hosts the main screen. On creation it asks the activity-scoped PhotoAlbumViewModel to sync the
 * photo album and switches to edge-to-edge drawing. It then hands itself to the account
 * configuration and initialises Mem. It requests permissions on Android 12 and newer, starts
 * RemindService, and finally sets the Compose content.
 */
package com.dorvoza.pettranslator.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.currentComposer
import app.activity.ComposableSingletons
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.Mem
import com.ralbenex.commonbase.base.act.BaseVBActivity
import com.dorvoza.pettranslator.databinding.ActivityMainBinding
import com.dorvoza.pettranslator.service.RemindService
import com.dorvoza.pettranslator.viewmodel.PhotoAlbumViewModel
import dagger.hilt.android.AndroidEntryPoint
import storage.prefs.PermissionManager

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private val viewModel: PhotoAlbumViewModel by viewModels()

    /**
     * Back presses go through the dispatcher whenever an enabled callback is registered, so those
     * handlers receive the event; otherwise the superclass handling runs.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 启动时同步相册状态
        viewModel.syncPhotoAlbum()

        // Both scrim colours are 0 (fully transparent), so content draws behind a transparent
        // status bar styled for light backgrounds.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.light(0, 0))

        AccountConfig.peekInstance().attachActivity(this)

        Mem.init(this)

        // The permission request only runs on API 31 (S) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionManager.requestPermissions(this)
        }

        // From API 26 the service is started with startForegroundService, which requires it to
        // call startForeground soon after; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, RemindService::class.java))
        } else {
            startService(Intent(this, RemindService::class.java))
        }

        setContent(content = { ComposableSingletons.`lambda$36740143`.invoke(currentComposer, 0) })
    }
}
