package app.transform

import android.graphics.Bitmap
import app.imagesize.Size

abstract class Transformation {

    /**
     * The cache key identifies this transformation uniquely.
     */
    abstract val cacheKey: String

    /**
     * Transform [input] and return a new [Bitmap].
     */
    abstract suspend fun transform(input: Bitmap, size: Size): Bitmap

    /**
     * Equality and hashing go only by cacheKey, not class or fields, so cacheKey must encode every
     * parameter that changes the output.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Transformation && cacheKey == other.cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun toString() = "${this::class.simpleName}(cacheKey=$cacheKey)"
}
