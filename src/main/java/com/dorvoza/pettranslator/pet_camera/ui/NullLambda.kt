package com.dorvoza.pettranslator.pet_camera.ui

/**
 * Shared function object that ignores its argument and always returns null.
 */
object NullLambda : Function1<Any?, Nothing?> {
    override fun invoke(nothing: Any?): Nothing? = null
}
