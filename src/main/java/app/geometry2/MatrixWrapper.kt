/*
 * Wraps an Android Matrix so that every mutating call is bracketed by beginChange and endChange:
 * the first lets the listener see the old state, and the second raises a version counter and
 * reports the new state. The version counter links the helper classes: VersionedMatrix and
 * MatrixLazyValue record the version they last saw and recompute only when it differs. A
 * MatrixDeltaListener is attached through MatrixChangeTracker, which copies the matrix before each
 * change and derives the delta between old and new afterwards. beginChange must come before the
 * mutation and endChange after it, or the tracker compares against a stale copy.
 */
package app.geometry2

import android.graphics.Matrix
import android.graphics.RectF

/**
 * A [Matrix] that notifies a [ChangeListener] before and after each
 * modification and counts its modifications in a version number.
 */
class MatrixWrapper : Matrix {

    private var listener: ChangeListener? = null
    /**
     * Raised by one in each endChange. Caches only test it for equality, so the starting value has
     * no meaning of its own.
     */
    private var version: Long = Long.MIN_VALUE

    /**
     * Created on the first getCachedMatrix call and reused afterwards, so every caller shares one
     * inverse instance.
     */
    private var cachedMatrix: VersionedMatrix? = null

    fun beginChange() {
        listener?.onBeforeChange(this)
    }

    fun endChange() {
        // The version is raised before the listener runs, so a listener reading getVersion already
        // sees the new value.
        version++
        listener?.onAfterChange(this)
    }

    fun createSnapshot(): VersionedMatrix = VersionedMatrix(this)

    fun getVersion(): Long = version

    /**
     * Returns the inverse of this matrix, reusing and refreshing the cached one
     * when it exists.
     */
    fun getCachedMatrix(): VersionedMatrix {
        // The first call inverts into a new VersionedMatrix and keeps it. Later calls return that
        // same object and re-invert only if the version moved since its last refresh.
        val current = cachedMatrix

        return when {
            current != null -> current.refresh()
            else -> createSnapshot().also { cachedMatrix = it }
        }
    }

    constructor() : super()
    /**
     * Copying goes straight to Matrix, so no listener is notified and the version keeps its
     * initial value.
     */
    constructor(src: Matrix) : super(src)

    fun getListener(): ChangeListener? {
        return listener
    }

    fun setListener(listener: ChangeListener?) {
        this.listener = listener
    }

    fun setListener(listener: MatrixDeltaListener?) {
        // A delta listener is adapted into a ChangeListener by a new MatrixChangeTracker, and
        // passing null clears any listener.
        this.listener = listener?.let { MatrixChangeTracker(it) }
    }

    /**
     * Each mutating call inside op still bumps the version but sends no before/after pair of its
     * own. The outer pair is sent once around the whole batch.
     */
    fun <T> runBatched(op: () -> T): T {
        // Trace: two mutations inside op raise the version by two with no callbacks, and endChange
        // adds a third step and sends the single after notification. If op throws, finally
        // restores the listener but endChange does not run, so no after notification is sent.
        beginChange()
        val saved = listener
        // With the field nulled, the nested beginChange and endChange calls skip the listener,
        // because both use a safe call on it.
        listener = null
        val result = try { op() } finally { listener = saved }
        endChange()

        return result
    }

    override fun invert(inverse: Matrix?): Boolean {
        // Only inverting into itself modifies this matrix
        return when {
            // Inverting into another matrix writes only to the argument, so it sends no
            // notification and leaves the version as it is. This is also what lets VersionedMatrix
            // invert without triggering callbacks.
            inverse === this -> {
                beginChange()
                return (super.invert(inverse)).also {
                    endChange()
                }
            }

            else -> super.invert(inverse)
        }
    }

    /**
     * Every mutator below follows one pattern: notify before, delegate to Matrix, then raise the
     * version and notify after inside also, which passes the Boolean result of super through
     * unchanged.
     */
    override fun postConcat(other: Matrix?): Boolean {
        beginChange()
        return super.postConcat(other).also {
            endChange()
        }
    }

    override fun postRotate(degrees: Float, px: Float, py: Float): Boolean {
        beginChange()
        return super.postRotate(degrees, px, py).also { endChange() }
    }

    override fun postScale(sx: Float, sy: Float, px: Float, py: Float): Boolean {
        beginChange()
        return super.postScale(sx, sy, px, py).also { endChange() }
    }

    override fun postSkew(kx: Float, ky: Float, px: Float, py: Float): Boolean {
        beginChange()
        return super.postSkew(kx, ky, px, py).also { endChange() }
    }

    override fun postTranslate(dx: Float, dy: Float): Boolean {
        beginChange()
        return super.postTranslate(dx, dy).also { endChange() }
    }

    override fun preConcat(other: Matrix?): Boolean {
        beginChange()
        return super.preConcat(other).also { endChange() }
    }

    override fun preRotate(degrees: Float, px: Float, py: Float): Boolean {
        beginChange()
        return super.preRotate(degrees, px, py).also { endChange() }
    }

    override fun preScale(sx: Float, sy: Float, px: Float, py: Float): Boolean {
        beginChange()
        return super.preScale(sx, sy, px, py).also { endChange() }
    }

    override fun preSkew(kx: Float, ky: Float, px: Float, py: Float): Boolean {
        beginChange()
        return super.preSkew(kx, ky, px, py).also { endChange() }
    }

    override fun preTranslate(dx: Float, dy: Float): Boolean {
        beginChange()
        return super.preTranslate(dx, dy).also { endChange() }
    }

    override fun reset() {
        beginChange()
        super.reset()
        endChange()
    }

    override fun set(src: Matrix?) {
        beginChange()
        super.set(src)
        endChange()
    }

    override fun setConcat(a: Matrix?, b: Matrix?): Boolean {
        beginChange()
        return super.setConcat(a, b).also { endChange() }
    }

    override fun setPolyToPoly(
        src: FloatArray?,
        srcIndex: Int,
        dst: FloatArray?,
        dstIndex: Int,
        pointCount: Int
    ): Boolean {
        beginChange()
        // endChange runs even when super returns false, so a failed fit still raises the version
        // and causes caches to recompute.
        return super.setPolyToPoly(src, srcIndex, dst, dstIndex, pointCount).also { endChange() }
    }

    override fun setRectToRect(src: RectF?, dst: RectF?, stf: Matrix.ScaleToFit?): Boolean {
        beginChange()
        return super.setRectToRect(src, dst, stf).also { endChange() }
    }

    override fun setRotate(degrees: Float, px: Float, py: Float) {
        beginChange()
        super.setRotate(degrees, px, py)
        endChange()
    }

    override fun setScale(sx: Float, sy: Float, px: Float, py: Float) {
        beginChange()
        super.setScale(sx, sy, px, py)
        endChange()
    }

    override fun setSinCos(sinValue: Float, cosValue: Float, px: Float, py: Float) {
        beginChange()
        super.setSinCos(sinValue, cosValue, px, py)
        endChange()
    }

    override fun setSkew(kx: Float, ky: Float, px: Float, py: Float) {
        beginChange()
        super.setSkew(kx, ky, px, py)
        endChange()
    }

    override fun setTranslate(dx: Float, dy: Float) {
        beginChange()
        super.setTranslate(dx, dy)
        endChange()
    }

    override fun setValues(values: FloatArray?) {
        beginChange()
        super.setValues(values)
        endChange()
    }

    override fun postRotate(degrees: Float): Boolean {
        beginChange()
        return super.postRotate(degrees).also { endChange() }
    }

    override fun postScale(sx: Float, sy: Float): Boolean {
        beginChange()
        return super.postScale(sx, sy).also { endChange() }
    }

    override fun postSkew(kx: Float, ky: Float): Boolean {
        beginChange()
        return super.postSkew(kx, ky).also { endChange() }
    }

    override fun preRotate(degrees: Float): Boolean {
        beginChange()
        return super.preRotate(degrees).also { endChange() }
    }

    override fun preScale(sx: Float, sy: Float): Boolean {
        beginChange()
        return super.preScale(sx, sy).also { endChange() }
    }

    override fun preSkew(kx: Float, ky: Float): Boolean {
        beginChange()
        return super.preSkew(kx, ky).also { endChange() }
    }

    override fun setRotate(degrees: Float) {
        beginChange()
        super.setRotate(degrees)
        endChange()
    }

    override fun setScale(sx: Float, sy: Float) {
        beginChange()
        super.setScale(sx, sy)
        endChange()
    }

    override fun setSinCos(sinValue: Float, cosValue: Float) {
        beginChange()
        super.setSinCos(sinValue, cosValue)
        endChange()
    }

    override fun setSkew(kx: Float, ky: Float) {
        beginChange()
        super.setSkew(kx, ky)
        endChange()
    }

    // ---------------------------------------------------------------
    //  SUPPORTING CLASSES
    // ---------------------------------------------------------------

    /**
     * Inverse of [wrapper], recomputed on [refresh] when the wrapper's
     * version has changed.
     */
    class VersionedMatrix(
        private val wrapper: MatrixWrapper,
    ) : Matrix() {
        /**
         * Version of the wrapper that this inverse was last computed from.
         */
        private var version: Long = Long.MIN_VALUE

        init {
            // The argument is not the wrapper itself, so this invert call raises no listener
            // events and no version change.
            wrapper.invert(this)
            version = wrapper.getVersion()
        }

        fun refresh(): VersionedMatrix {
            // An unchanged version means the stored inverse is still current, so nothing is
            // recomputed.
            if (version == wrapper.getVersion()) return this

            wrapper.invert(this)
            version = wrapper.getVersion()
            return this
        }
    }

    /**
     * A Lazy that subclasses create once and then pass through transform whenever the wrapper's
     * version differs from the one recorded at the last store. Each re-transform takes the last
     * stored result as its input, not a fresh value from create.
     */
    abstract class MatrixLazyValue<T>(private val wrapper: MatrixWrapper) : Lazy<T> {
        /**
         * Long.MAX_VALUE works as a marker that does not match, because the wrapper's version
         * starts at Long.MIN_VALUE and is raised one step at a time.
         */
        private var updateVersion: Long = Long.MAX_VALUE

        private var cachedValue: T? = null

        override val value: T
            get() {
                val cached = cachedValue
                return when {
                    // A null cache, either before the first read or after transform produced null,
                    // leads to create followed by transform.
                    cached == null -> resolve()
                    updateVersion == wrapper.getVersion() -> cached
                    else -> store(cached)
                }
            }


        /**
         * Creates a new value, then transforms and stores it.
         */
        fun resolve(): T = store(create())

        /**
         * Sets the [updateVersion] to [Long.MAX_VALUE], so that the next read of
         * [value] transforms the stored value again
         */
        fun invalidate() {
            updateVersion = Long.MAX_VALUE
        }

        /**
         * Transforms the given [value] with the matrix and stores the result
         * along with the current version number from the matrix
         */
        fun store(value: T) : T {
            return transform(value, wrapper).also {
                cachedValue = it
                updateVersion = wrapper.getVersion()
            }
        }

        /**
         * True if a value has been stored
         */
        override fun isInitialized(): Boolean  = cachedValue != null

        protected abstract fun create(): T
        protected abstract fun transform(input: T, wrapper: MatrixWrapper): T
    }

    interface ChangeListener {
        fun onAfterChange(matrix: Matrix)
        fun onBeforeChange(matrix: Matrix)
    }

    interface MatrixDeltaListener {
        fun onMatrixUpdated(target: Matrix, matrix: Matrix, previous: Matrix)
    }

    /**
     * Keeps three scratch matrices, each allocated on first use: a copy taken before a change, the
     * inverse of that copy, and the computed delta.
     */
    private class MatrixChangeTracker(
        private val listener: MatrixDeltaListener,
    ): ChangeListener {
        private val targetMatrix: Lazy<Matrix> = lazy { createTargetMatrix() }

        private val currentMatrix: Lazy<Matrix> = lazy { createCurrentMatrix() }
        private val deltaMatrix: Lazy<Matrix> = lazy { createDeltaMatrix() }

        override fun onAfterChange(matrix: Matrix) {
            // Matrix equality compares values, so a call that left the values unchanged sends
            // nothing.
            if(targetMatrix.value != matrix) {
                targetMatrix.value.invert(deltaMatrix.value)

                currentMatrix.value.set(matrix)
                // This computes current = new × old⁻¹, the matrix that, post-concatenated onto the
                // old one, yields the new one. Example: old is translate(10, 0), and postScale(2,
                // 2) makes new = scale(2) × translate(10, 0), so the delta comes out as scale(2,
                // 2).
                currentMatrix.value.preConcat(deltaMatrix.value)

                // The arguments go out as the pre-change copy, the live matrix and the delta, in
                // that order.
                listener.onMatrixUpdated(targetMatrix.value, matrix, currentMatrix.value)
            }
        }

        /**
         * Copies the pre-change state. onAfterChange relies on this having run first for the same
         * change.
         */
        override fun onBeforeChange(matrix: Matrix) = targetMatrix.value.set(matrix)

        fun getCurrentMatrix(): Matrix = currentMatrix.value
        fun getTargetMatrix(): Matrix = targetMatrix.value
        fun getDeltaMatrix(): Matrix = deltaMatrix.value

        private fun createCurrentMatrix(): Matrix = Matrix()
        private fun createTargetMatrix(): Matrix = Matrix()
        private fun createDeltaMatrix(): Matrix = Matrix()
    }
}
