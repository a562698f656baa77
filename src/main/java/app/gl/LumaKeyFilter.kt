/*
 * GPUImage filter that samples an external OES texture and makes near-black pixels fully
 * transparent. A 4x4 uniform matrix transforms texture coordinates in the vertex shader. The
 * matrix starts as identity, is uploaded once the program is initialized, and can be replaced
 * through setVaMatrix. onDraw feeds the supplied position and coordinate buffers into a single
 * four-vertex triangle strip.
 */
package app.gl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as GpuFilter
import java.nio.FloatBuffer

class LumaKeyFilter : GpuFilter(VERTEX_SHADER, FRAGMENT_SHADER) {
    private var vaMatrixLocation = 0
    private lateinit var vaMatrix: FloatArray

    override fun onInit() {
        super.onInit()
        // Looked up after super.onInit has linked the program, so the name must match the uniform
        // declared in VERTEX_SHADER.
        vaMatrixLocation = GLES20.glGetUniformLocation(program, "vaMatrix")
    }

    override fun onInitialized() {
        super.onInitialized()
        // Reapplies a matrix set before initialization, or uploads identity if none was set.
        setVaMatrix(getVaMatrix())
    }

    override fun onDraw(
        textureId: Int,
        cubeBuffer: FloatBuffer,
        textureBuffer: FloatBuffer,
    ) {
        GLES20.glUseProgram(program)
        // Queued work, including the uniform upload from setVaMatrix, runs while this program is
        // in use.
        runPendingOnDrawTasks()

        // Before initialization only the queued tasks run, and nothing is drawn.
        if (!isInitialized) return

        cubeBuffer.position(0)
        // Positions and texture coordinates are both two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer)
        GLES20.glEnableVertexAttribArray(attribPosition)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(
            attribTextureCoordinate, 2, GLES20.GL_FLOAT,
            false, 0, textureBuffer
        )
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate)

        // -1 means no texture is bound
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glUniform1i(uniformTexture, 0)
        }

        onDrawArraysPre()

        // Four vertices as a triangle strip cover the quad given by cubeBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(attribPosition)
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
    }

    fun setVaMatrix(matrix: FloatArray) {
        vaMatrix = matrix
        setUniformMatrix4f(vaMatrixLocation, matrix)
    }

    fun getVaMatrix(): FloatArray {
        if (!::vaMatrix.isInitialized) {
            // Filled lazily with identity, so getVaMatrix works before any matrix has been set.
            vaMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
        }
        return vaMatrix
    }

    companion object {

        /**
         * Texture coordinates are multiplied as (x, y, 1, 1), so the third and fourth matrix
         * columns both add to the result and only its xy reaches the fragment shader; identity
         * passes (x, y) through unchanged.
         */
        const val VERTEX_SHADER = "precision mediump float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "uniform mat4 vaMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = (vaMatrix*vec4(inputTextureCoordinate.xy,1.0,1.0)).xy;\n" +
                "}"

        /**
         * A pixel with red, green and blue all at or below 0.05 becomes transparent black; for
         * example (0.04, 0.03, 0.05) is dropped, while (0.06, 0, 0) is kept with its alpha
         * unchanged.
         */
        const val FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "void main()\n" +
                "{\n" +
                "     vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     if(color.r <=0.05 && color.g <=0.05 && color.b <=0.05){\n" +
                "           gl_FragColor = vec4(0.0,0.0,0.0,0.0);\n" +
                "     }else{\n" +
                "           gl_FragColor = color;\n" +
                "     }\n" +
                "}"
    }
}
