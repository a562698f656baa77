/*
 * Installs FontSizeContentHandler when Html parsing opens the replacement tag, so the custom tag's
 * start and end events, with attributes, reach that handler instead of the default one.
 */
package com.ralbenex.commonbase.utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Html.fromHtml 扩展标签处理
 */
internal class HtmlFontSizeTagHandler(private val tagName: String) : Html.TagHandler {

    override fun handleTag(
        opening: Boolean,
        tag: String?,
        output: Editable?,
        reader: XMLReader?
    ) {

        if (reader != null && output != null && opening && tag == REPLACEMENT_TAG) {
            val baseContentHandler = reader.contentHandler
            reader.contentHandler = FontSizeContentHandler(tagName, baseContentHandler!!, output)
        }

    }
}
