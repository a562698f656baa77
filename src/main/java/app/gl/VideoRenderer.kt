/*
 * Plays a looping MediaPlayer video into an external texture drawn through LumaKeyFilter, so
 * near-black pixels come out transparent. playPath and playAsset hand their setup to queueTask.
 * That setup releases any previous player, attaches a new SurfaceTexture on the texture from
 * ensureTexture, fits the video into the output size and starts playback. Each onDrawFrame clears,
 * draws the current texture, and then latches the newest video frame.
 */
package app.gl

import android.content.res.AssetFileDescriptor
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Build
import android.view.Surface
import androidx.annotation.RequiresApi
import app.filter.MatrixRenderer
import javax.microedition.khronos.opengles.GL10

class VideoRenderer(
    matrix: Matrix = Matrix(),
    private val flipVertically: Boolean = false
) : MatrixRenderer(
    LumaKeyFilter(),
    matrix
) {
    /**
     * Keeps the matrix passed to the constructor; the play methods rewrite it in place for each
     * new video.
     */
    private val transformMatrix: Matrix = matrix

    /**
     * Assigned only at the end of a queued play task, so it stays null until the first one has
     * run.
     */
    var mediaPlayer: MediaPlayer? = null
        private set

    @RequiresApi(Build.VERSION_CODES.N)
    fun playPath(path: String, mute: Boolean) {
        // Setup is handed to queueTask instead of running inline.
        return queueTask {
            // A player started by an earlier call stops here, so only one plays.
            mediaPlayer?.release()
            val player = MediaPlayer()
            player.setDataSource(path)
            if (mute) player.setVolume(0f, 0f)
            // Passing the current id rebinds it, or creates a new texture when it is -1.
            textureId = ensureTexture(textureId)
            surfaceTexture = SurfaceTexture(textureId)
            player.setSurface(Surface(surfaceTexture))
            player.isLooping = true
            player.prepare()
            // For example, a 1920x1080 video in a 1080x1080 output scales by 0.5625 to 1080x607.5
            // and is centered with a 236.25 offset on y.
            val sourceRectF = RectF(
                0f,
                0f,
                player.videoWidth.toFloat(),
                player.videoHeight.toFloat()
            )
            val displayRectF = RectF(0f, 0f, outputWidth.toFloat(), outputHeight.toFloat())

            transformMatrix.setRectToRect(
                sourceRectF,
                displayRectF,
                Matrix.ScaleToFit.CENTER
            )

            // preScale acts before the fit and mirrors around the video's own center in source
            // coordinates, so the flipped image lands in the same place.
            if (flipVertically) {
                transformMatrix.preScale(
                    1f,
                    -1f,
                    player.videoWidth.toFloat() / 2,
                    player.videoHeight.toFloat() / 2
                )
            }
            // The base size is set to the video's own dimensions, not the output size.
            setSize(player.videoWidth, player.videoHeight)
            player.start()
            mediaPlayer = player
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun playAsset(afd: AssetFileDescriptor, mute: Boolean) {
        return queueTask {
            // A player started by an earlier call stops here, so only one plays.
            mediaPlayer?.release()
            val player = MediaPlayer()
            player.setDataSource(afd)
            if (mute) player.setVolume(0f, 0f)
            textureId = ensureTexture(textureId)
            surfaceTexture = SurfaceTexture(textureId)
            player.setSurface(Surface(surfaceTexture))
            player.isLooping = true
            player.prepare()
            val sourceRectF = RectF(
                0f,
                0f,
                player.videoWidth.toFloat(),
                player.videoHeight.toFloat()
            )
            val displayRectF = RectF(0f, 0f, outputWidth.toFloat(), outputHeight.toFloat())

            transformMatrix.setRectToRect(
                sourceRectF,
                displayRectF,
                Matrix.ScaleToFit.CENTER
            )

            if (flipVertically) {
                transformMatrix.preScale(
                    1f,
                    -1f,
                    player.videoWidth.toFloat() / 2,
                    player.videoHeight.toFloat() / 2
                )
            }
            setSize(player.videoWidth, player.videoHeight)
            player.start()
            mediaPlayer = player
        }
    }

    // -1 means a new external texture is generated
    fun ensureTexture(id: Int = -1): Int {
        // A one-slot array receives the name generated by glGenTextures.
        val textures = IntArray(1)
        if (id == -1) {
            GLES20.glGenTextures(1, textures, 0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
            // External OES textures allow only NEAREST or LINEAR filtering and CLAMP_TO_EDGE
            // wrapping, so no mipmapped filters are used here.
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
        } else {
            // An existing id is only rebound and returned as is, without resetting its parameters.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id)
            textures[0] = id
        }
        return textures[0]
    }

    override fun onDrawFrame(glUnused: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // Because this call comes after glClear, the color takes effect from the next frame's
        // clear.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        runTasks(preDrawTasks)
        // Draws the texture's current contents; updateTexImage below then latches the newest
        // decoded frame, so each draw shows the frame latched one call earlier.
        filter.onDraw(textureId, cubeBuffer, textureBuffer)
        runTasks(postDrawTasks)
        surfaceTexture?.updateTexImage()
    }
}
