// Stand-in for CameraX lifecycle (androidx.camera:camera-lifecycle), not served by the registry:
// binds use cases to the placeholder camera of the camera-core stand-in. Only the members the app calls.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.PlaceholderCamera
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor() {

    private val bound = mutableListOf<UseCase>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        check(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "lifecycle is destroyed" }
        val camera = PlaceholderCamera(cameraSelector, useCases.toList())
        useCases.forEach {
            bound += it
            it.onBind(camera)
        }
        return camera
    }

    fun unbindAll() {
        bound.forEach { it.onUnbind() }
        bound.clear()
    }

    fun isBound(useCase: UseCase): Boolean = useCase in bound

    companion object {
        internal val instance by lazy { ProcessCameraProvider() }
    }
}

/** The process-wide provider. */
suspend fun ProcessCameraProvider.Companion.awaitInstance(context: Context): ProcessCameraProvider = instance
