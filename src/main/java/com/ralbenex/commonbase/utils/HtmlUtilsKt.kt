/*
 * Turns HTML strings into Spanned text with the custom font tag handler, falling back to plain
 * parsing and then to unstyled text on failure, and adds small coroutine resume and unit
 * conversion helpers.
 */
package com.ralbenex.commonbase.utils

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import android.text.SpannedString
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import kotlinx.coroutines.CancellableContinuation

/**
 * One shared handler serves every call; it keeps only the tag name, and each parse gets a fresh
 * FontSizeContentHandler.
 */
private val FONT_SIZE_HANDLER = HtmlFontSizeTagHandler(TAG_FONT_SIZE)

internal fun String.toSpannedHtml(): Spanned {

    var result = runCatching {
        // The self-closing replacement tag is placed first so the content handler is swapped
        // before any real content is parsed.
        HtmlCompat.fromHtml("<${REPLACEMENT_TAG} />".plus(this), HtmlCompat.FROM_HTML_MODE_LEGACY, null, FONT_SIZE_HANDLER)
    }

    // Fall back to plain HTML parsing without the custom tag handler
    if (result.exceptionOrNull() != null)
        result = runCatching { HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null) }

    // If both parses fail, the raw string is shown as is, markup included.
    return result.getOrElse { SpannedString(this) }
}

internal fun TextView.setHtmlStringRes(@StringRes id: Int) {

    val text = context.getString(id)

    this.text = text.toSpannedHtml()
}

private const val TAG_FONT_SIZE = "afs"
const val REPLACEMENT_TAG = "ContentHandlerReplacementTag"
/**
 * Resumes the receiver with a [value] in case when the [Continuation] is still active.
 */
public inline fun <T> CancellableContinuation<T>.resumeValue(value: T) {
    // Resuming a continuation that is no longer active is skipped, so a late result after
    // cancellation is dropped.
    if (isActive) {
        resumeWith(Result.success(value))
    }
}

/**
 * Resumes the receiver with an [exception] in case when the [Continuation] is still active.
 */
public inline fun <T> CancellableContinuation<T>.resumeException(exception: Throwable) {
    if (isActive) {
        resumeWith(Result.failure(exception))
    }
}

/**
 * Uses the system display metrics, e.g. 2 at density 3 gives 6f.
 */
fun Int.dpToPx(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(), Resources.getSystem().displayMetrics
)

fun Float.dpToPx(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this, Resources.getSystem().displayMetrics
)

fun Int.spToPx(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
)

fun Float.spToPx(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this,
    Resources.getSystem().displayMetrics
)
