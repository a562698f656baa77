/*
 * Receives the image to show as a DrawBean; setBitmap wraps a plain bitmap and passes null
 * through.
 */
package app.valrorel

import android.graphics.Bitmap

/**
 * 接收要显示的图片。
 */
interface BitmapListener {

    fun setBean(bean: DrawBean?)

    fun getSourceBean(): DrawBean?

    /** 位图包成 [BitmapValroRel] 交给 [setBean]。 */
    fun setBitmap(bitmap: Bitmap?) {
        setBean(bitmap?.let { BitmapValroRel(it) })
    }
}
