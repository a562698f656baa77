/*
 * Applies color and font size to text inside a custom HTML tag during Html parsing by wrapping the
 * SAX handler that builds the Spanned output. Start and end events for the custom tag are kept
 * from the wrapped handler. Every other event is forwarded to it, so it keeps writing text and
 * standard tags into the same output. The start tag leaves a zero-width FontSizeStyle marker at
 * the current text end, and the matching end tag turns the latest marker into real spans, so an
 * end tag must follow its start.
 */
package com.ralbenex.commonbase.utils

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.roundToInt
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator

/**
 * tagName is compared to the element's local name exactly, so any other name, including a
 * differently cased one, is passed on to the wrapped handler.
 */
internal class FontSizeContentHandler(
    private val tagName: String,
    private val contentHandler: ContentHandler,
    private val output: Editable
) : ContentHandler by contentHandler {

    /**
     * The spans for the custom tag can only be applied once its end tag is reached,
     * because only then is the end position of the styled text known.
     */

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {

        if (localName == tagName) {

            // A start tag without attributes sets no marker, so its text gets no styling.
            attributes?.run { parseFontAttributes(this) }
        } else {

            contentHandler.startElement(uri, localName, qName, attributes)
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {

        if (localName == tagName) {

            applySpans()
        } else {

            contentHandler.endElement(uri, localName, qName)
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        contentHandler.characters(ch, start, length)
    }

    override fun endDocument() {
        contentHandler.endDocument()
    }

    override fun endPrefixMapping(prefix: String?) {
        contentHandler.endPrefixMapping(prefix)
    }

    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
        contentHandler.ignorableWhitespace(ch, start, length)
    }

    override fun processingInstruction(target: String?, data: String?) {
        contentHandler.processingInstruction(target, data)
    }

    override fun setDocumentLocator(locator: Locator?) {
        contentHandler.setDocumentLocator(locator)
    }

    override fun skippedEntity(name: String?) {
        contentHandler.skippedEntity(name)
    }

    override fun startDocument() {
        contentHandler.startDocument()
    }

    override fun startPrefixMapping(prefix: String?, uri: String?) {
        contentHandler.startPrefixMapping(prefix, uri)
    }

    private fun applySpans() {

        // Find span for font
        val fontSpans = output.getSpans(0, output.length, FontSizeStyle::class.java)
        // A marker is zero-width with SPAN_MARK_MARK flags as set in parseFontAttributes; if none
        // is found, for example after a start tag without usable attributes, the loop below does
        // nothing.
        val unfinishedFontSpans = fontSpans.filter { output.getSpanFlags(it) == Spannable.SPAN_MARK_MARK }

        for (markedFontSpan in unfinishedFontSpans.takeLast(1)) {

            // Get start and end position of the tag
            val from = output.getSpanStart(markedFontSpan)
            // The styled range ends at the current text length, because everything up to this end
            // tag has already been appended. Only the most recently opened marker is closed here,
            // so an enclosing tag keeps its styling until its own end tag.
            val to = output.length
            // The marker is removed before the checks so it is never closed twice, even when its
            // range is empty.
            output.removeSpan(markedFontSpan)

            // An element with no text appended since its start tag gets no span.
            if (from == to) {
                continue
            }

            // Color.TRANSPARENT means no color here, so a color attribute that parses to fully
            // transparent is skipped too.
            if (markedFontSpan.color != Color.TRANSPARENT.toInt()) {

                // Apply some color dynamically
                output.setSpan(
                    ForegroundColorSpan(markedFontSpan.color),
                    from,
                    to,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (markedFontSpan.size > 0) {

                // px truncates (12.7 becomes 12), dp rounds and lets AbsoluteSizeSpan scale by
                // density (1.6 becomes 2), sp is converted to pixels by SizeUtils, and em scales
                // the surrounding size, so 1.5 gives 150 percent.
                when(markedFontSpan.sizeUnit) {

                    "px" -> output.setSpan(AbsoluteSizeSpan(markedFontSpan.size.toInt(), false), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "dp" -> output.setSpan(AbsoluteSizeSpan(markedFontSpan.size.roundToInt(), true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "sp" -> output.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(markedFontSpan.size), false), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "em" -> output.setSpan(RelativeSizeSpan(markedFontSpan.size), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Builds one marker from the start tag's attributes; color and size are independent, and the
     * marker is set only when at least one of them is usable.
     */
    private fun parseFontAttributes(attributes: Attributes) {

        var color: Int = Color.TRANSPARENT
        var size: Float = -1f
        // Defaults mean no color, no size, and sp as the unit for a bare number.
        var sizeUnit: String = "sp"

        for (index in 0 until attributes.length) {
            val name = attributes.getLocalName(index)

            if (name == "color") {
                val value = attributes.getValue(index)!!

                if (value.isNotEmpty()) {

                    // An unparsable color is ignored and keeps the earlier value, so a later valid
                    // color attribute still wins.
                    runCatching { Color.parseColor(value) }.onSuccess { color = it }
                }
            } else if (name == "size") {
                val value = attributes.getValue(index)!!

                if (value.isEmpty()) continue

                val parsedSize: Float
                val parsedUnit: String

                // Suffix matching ignores case: "12PX" gives 12 px, "1.5em" gives 1.5 em, and a
                // number that fails to parse after dropping the suffix becomes 0, which the check
                // below discards.
                when {
                    value.endsWith(suffix = "px", ignoreCase = true) -> {
                        parsedSize = value.dropLast(2).toFloatOrNull() ?: 0f
                        parsedUnit = "px"
                    }

                    value.endsWith(suffix = "dp", ignoreCase = true) -> {
                        parsedSize = value.dropLast(2).toFloatOrNull() ?: 0f
                        parsedUnit = "dp"
                    }

                    value.endsWith(suffix = "sp", ignoreCase = true) -> {
                        parsedSize = value.dropLast(2).toFloatOrNull() ?: 0f
                        parsedUnit = "sp"
                    }

                    value.endsWith(suffix = "em", ignoreCase = true) -> {
                        parsedSize = value.dropLast(2).toFloatOrNull() ?: 0f
                        parsedUnit = "em"
                    }

                    else -> {
                        // A bare number such as "14" is taken as 14 sp.
                        parsedUnit = "sp"

                        parsedSize = value.toFloatOrNull() ?: 0f
                    }
                }

                // Only a positive size replaces the previous one
                if (parsedSize > 0) {
                    size = parsedSize
                    sizeUnit = parsedUnit
                }
            }
        }

        if (color != Color.TRANSPARENT || size > 0) {

            // Mark the start; the real spans are applied when the end tag is reached
            val from = output.length
            output.setSpan(FontSizeStyle(color, size, sizeUnit), from, from, Spannable.SPAN_MARK_MARK)
        }
    }
}
