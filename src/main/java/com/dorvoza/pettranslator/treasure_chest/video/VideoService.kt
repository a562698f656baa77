/*
 * Shows one video at a time in a floating overlay window added through WindowManager.
 * onStartCommand first tears down any earlier overlay. It then builds a translucent GLSurfaceView
 * driven by a VideoRenderer, adds it as the overlay and schedules stopSelf. binding and renderer
 * hold the current overlay until removeOverlay releases it. onDestroy cancels the timer, removes
 * the overlay, clears isRunning and sends the broadcast.
 */
package com.dorvoza.pettranslator.treasure_chest.video

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import app.gl.VideoRenderer
import com.dorvoza.pettranslator.treasure_chest.activity.ShowAnimalActivity
import com.dorvoza.pettranslator.treasure_chest.databinding.VideoDisplayBinding
import java.io.File

/**
 * Plays the animal video that ShowAnimalActivity cached (cacheDir/"fileName") in a floating
 * window over other apps. The extras set how: "progress" (opacity, 0-100), "location" ("up" or
 * "down"), "voice" (sound on) and "time" (milliseconds before it stops by itself). When it stops,
 * it broadcasts ShowAnimalActivity.OFF_ACTION so the page shows its start icon again.
 */
class VideoService : Service() {

    companion object {
        @JvmField
        var isRunning = false
    }

    private var binding: VideoDisplayBinding? = null
    private var renderer: VideoRenderer? = null
    private val handler = Handler(Looper.getMainLooper())
    private val stopTask = Runnable { stopSelf() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no intent there are no extras to play, so nothing is shown.
        if (intent == null) return START_NOT_STICKY
        // A second start replaces the current overlay instead of adding another view to the
        // window.
        removeOverlay()
        val file = File(cacheDir, intent.getStringExtra("fileName") ?: "")
        val progress = intent.getIntExtra("progress", 90)
        val location = intent.getStringExtra("location") ?: "down"
        val voice = intent.getBooleanExtra("voice", true)
        val time = intent.getIntExtra("time", 10 * 1000)

        val view = VideoDisplayBinding.inflate(LayoutInflater.from(this))
        val surface = view.videoDisplaySurfaceview
        // ES 2 with 8 bits of RGBA and a translucent holder lets the video's transparent pixels
        // show what lies beneath.
        surface.setEGLContextClientVersion(2)
        surface.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        surface.holder.setFormat(PixelFormat.TRANSLUCENT)
        surface.setZOrderOnTop(true)
        val videoRenderer = VideoRenderer()
        surface.setRenderer(videoRenderer)
        surface.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        videoRenderer.playPath(file.path, !voice)

        // Not focusable and not touchable, so keys and touches go to the app underneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = if (location == "up") Gravity.TOP else Gravity.BOTTOM
        // A progress of 90 gives alpha 0.9f, and 100 gives a fully opaque window.
        params.alpha = progress / 100f
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view.root, params)
        binding = view
        renderer = videoRenderer
        isRunning = true
        // Each start restarts the countdown: a restart 8 s in with time 10000 stops 10 s after
        // that restart.
        handler.removeCallbacks(stopTask)
        handler.postDelayed(stopTask, time.toLong())
        return START_NOT_STICKY
    }

    private fun removeOverlay() {
        // Both parts are nulled after release, so a second call finds nothing and does nothing.
        renderer?.mediaPlayer?.release()
        renderer = null
        binding?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it.root) }
        binding = null
    }

    override fun onDestroy() {
        handler.removeCallbacks(stopTask)
        removeOverlay()
        isRunning = false
        // setPackage keeps the broadcast within this app.
        sendBroadcast(Intent(ShowAnimalActivity.OFF_ACTION).setPackage(packageName))
        super.onDestroy()
    }
}
