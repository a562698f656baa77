/*
 * A shared function that ignores its argument and always returns null.
 */
package com.dorvoza.pettranslator.emoticons.ui

val NullLambda: (Any?) -> Nothing? = { null }
