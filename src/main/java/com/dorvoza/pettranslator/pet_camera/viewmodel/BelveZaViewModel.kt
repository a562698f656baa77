/*
 * Manages the camera preview, photo capture and looping pet-sound playback for a Compose screen.
 * bindCamera must run before takePhoto, setZoomRatio or the torch can reach the camera. It caches
 * the camera provider, rebinds the preview and capture use cases, publishes the zoom range and
 * reapplies the torch flag. takePhoto writes a timestamped JPEG to the work directory, inserts an
 * album row and then passes the file URI to the callback. togglePlay and stopSound share one
 * MediaPlayer, and onCleared releases that player and unbinds the camera.
 */
package com.dorvoza.pettranslator.pet_camera.viewmodel

import app.data.PhotoAlbum
import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.database.dao.PhotoAlbumDao
import dagger.hilt.android.lifecycle.HiltViewModel
import imaging.FilePaths
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.asExecutor
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import petsound.PetSound

@HiltViewModel
class BelveZaViewModel @Inject constructor(
    application: Application,
) : AndroidViewModel(application) {
    private val appContext: Context = application.applicationContext
    /**
     * The DAO comes from the database singleton rather than from the injected constructor.
     */
    val photoAlbumDao: PhotoAlbumDao = AppDatabase.getInstance().photoAlbumDao()

    val photos: Flow<PhotoAlbum?> = photoAlbumDao.observeAll()

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null

    /**
     * These defaults stay in place until a bound camera reports its zoom state.
     */
    private val _minZoomRatio = MutableStateFlow(0.5f)
    val minZoomRatioFlow: StateFlow<Float> = _minZoomRatio.asStateFlow()
    private val _maxZoomRatio = MutableStateFlow(10f)
    val maxZoomRatioFlow: StateFlow<Float> = _maxZoomRatio.asStateFlow()

    /**
     * This is Compose state, so the UI recomposes when it changes, but a new selector only reaches
     * the camera on the next bindCamera.
     */
    private val cameraSelectorState = mutableStateOf(CameraSelector.DEFAULT_BACK_CAMERA)
    var cameraSelector: CameraSelector
        get() = cameraSelectorState.value
        set(value) {
            cameraSelectorState.value = value
        }

    private val _torchOn = MutableStateFlow(false)
    val torchOnFlow: StateFlow<Boolean> = _torchOn.asStateFlow()

    private val _capturing = MutableStateFlow(false)
    val capturingFlow: StateFlow<Boolean> = _capturing.asStateFlow()

    /**
     * This backs isFlashEnabled and is independent of _torchOn, which is the flag that bindCamera
     * and toggleTorch read.
     */
    private val torchEnabledState = mutableStateOf(false)

    var isFlashEnabled: Boolean
        get() = torchEnabledState.value
        set(value) {
            torchEnabledState.value = value
        }

    /**
     * One player is reused for every sound and is reset before each new data source is set.
     */
    private val soundPlayer: MediaPlayer = MediaPlayer()

    private val _playingSound = MutableStateFlow<PetSound?>(null)
    val playingSoundFlow: StateFlow<PetSound?> = _playingSound.asStateFlow()

    suspend fun bindCamera(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        surfaceProvider: Preview.SurfaceProvider,
    ) {
        // The provider is awaited once and cached for later binds and for unbindCamera.
        val provider = cameraProvider ?: ProcessCameraProvider.awaitInstance(context).also { cameraProvider = it }
        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(surfaceProvider)
        }
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .build()
        // Clearing the earlier bindings lets a second call swap in fresh use cases instead of
        // adding them next to the old ones.
        provider.unbindAll()
        imageCapture = capture
        camera = provider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, capture).apply {
            // The zoom state can be null before the camera opens, and then the default range
            // stays.
            this?.cameraInfo?.zoomState?.value?.let { state ->
                _minZoomRatio.value = state.minZoomRatio
                _maxZoomRatio.value = state.maxZoomRatio
            }
        }
        // This keeps the torch in line with _torchOn after every rebind.
        camera?.cameraControl?.enableTorch(_torchOn.value)
    }

    /**
     * After this, takePhoto returns at once and zoom or torch calls do nothing until bindCamera
     * runs again; the provider stays cached.
     */
    fun unbindCamera() {
        cameraProvider?.unbindAll()
        camera = null
        imageCapture = null
    }

    override fun onCleared() {
        if (soundPlayer.isPlaying) {
            soundPlayer.stop()
        }
        soundPlayer.release()
        unbindCamera()
    }

    /**
     * The ratio is passed through unchecked, and the returned future is not observed. Callers
     * should keep the ratio within minZoomRatioFlow and maxZoomRatioFlow.
     */
    fun setZoomRatio(ratio: Float) {
        camera?.cameraControl?.setZoomRatio(ratio)
    }

    fun stopSound() {
        if (soundPlayer.isPlaying) {
            soundPlayer.stop()
        }
        // Reset returns the player to idle so that togglePlay can set a new data source.
        soundPlayer.reset()
        _playingSound.value = null
    }

    fun takePhoto(
        callback: (uri: Uri) -> Unit = {
            // 默认空实现
        }
    ) {
        val capture = imageCapture ?: return
        // A capture already in progress turns repeat calls into no-ops.
        if (_capturing.value) return
        viewModelScope.launch(Dispatchers.IO) {
            _capturing.value = true
            try {
                // 确保 work 目录存在
                val workDir = File(FilePaths.getWorkDir())
                if (!workDir.exists()) workDir.mkdirs()

                val now = Date()
                // The millisecond field keeps two shots taken in the same second from sharing a
                // file name.
                val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
                    .format(now)
                // The month and day are unpadded, so anything that groups by dateGroup must use
                // this same format.
                val date = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
                    .format(now)
                val filename = "IMG_$timestamp.jpg"
                val photoFile = File(workDir, filename)

                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
                val executor = Dispatchers.IO.asExecutor()
                // The coroutine suspends until CameraX reports the file as saved or failed. An
                // error resumes with an exception and lands in the catch, so no row is inserted
                // and the callback is not called.
                suspendCancellableCoroutine { cont ->
                    capture.takePicture(outputOptions, executor,
                        object : ImageCapture.OnImageSavedCallback {
                            override fun onImageSaved(results: ImageCapture.OutputFileResults) { cont.resume(Unit) }
                            override fun onError(e: ImageCaptureException) { cont.resumeWithException(e) }
                        }
                    )
                }
                val photoAlbum = PhotoAlbum(
                    filePath = photoFile.absolutePath,
                    fileName = filename,
                    createTime = System.currentTimeMillis(),
                    dateGroup = date
                )
                photoAlbumDao.insert(photoAlbum)
                // The callback runs on the IO dispatcher, not the main thread.
                callback(Uri.fromFile(photoFile))
            } catch (e: Exception) {
                Log.e("BelveZa", "takePhoto failed", e)
            } finally {
                // The flag is cleared on success and on failure alike.
                _capturing.value = false
            }
        }
    }

    fun toggleTorch() {
        // The flag flips even with no camera bound, and the next bindCamera applies it.
        val newValue = !_torchOn.value
        _torchOn.value = newValue
        camera?.cameraControl?.enableTorch(newValue)
    }

    fun togglePlay(petSound: PetSound) {
        // Tapping the sound that is already playing stops it instead of restarting it.
        if (_playingSound.value == petSound) {
            stopSound()
            return
        }
        if (soundPlayer.isPlaying) {
            soundPlayer.stop()
        }
        soundPlayer.reset()
        try {
            // openFd only works for assets that are stored uncompressed in the APK.
            val afd = appContext.assets.openFd(petSound.assetPath())
            soundPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The player keeps its own reference to the descriptor, so closing it here does not
            // cut off playback.
            afd.close()
            soundPlayer.isLooping = true
            soundPlayer.prepare()
            soundPlayer.start()
            _playingSound.value = petSound
        } catch (e: Exception) {
            Log.e("BelveZa", "togglePlay failed", e)
            _playingSound.value = null
        }
    }
}
