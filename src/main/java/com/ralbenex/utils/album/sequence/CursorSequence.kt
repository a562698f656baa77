/*
 * Wraps a ContentResolver query as a MediaSequence of MediaFile items that runs lazily. The query
 * runs the first time delegate is read. On API 26 and up it uses a query-args Bundle; below that
 * it uses a SQL sortOrder string carrying LIMIT and OFFSET text. A failed or null query yields an
 * empty sequence. Rows go through transform with a column-to-index map, the cursor closes when
 * iteration reaches the end, and count, peek, getItem and snapshot only return data when delegate
 * is a CachedSequence.
 */
package com.ralbenex.utils.album.sequence

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.ralbenex.utils.album.data.MediaFile

class CursorSequence(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
    private val imageProjections: Array<String>,
    private val selection: String? = null,
    private val selectionArgs: Array<String> = emptyArray(),
    private val sortColumns: List<String> = emptyList(),
    private val sortDirection: Int = ContentResolver.QUERY_SORT_DIRECTION_DESCENDING,
    private val limit: Int = Int.MIN_VALUE,
    private val offset: Int = 0,
    private val transform: (Cursor, Map<String, Int>) -> MediaFile
) : MediaSequence {

    private val delegate: Sequence<MediaFile> by lazy {
        // runCatching turns a thrown query exception into null, and a null cursor also takes the
        // empty-sequence return.
        val cursor = contentResolver.runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val queryArgs = Bundle().apply {
                    putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, sortColumns.toTypedArray())
                    putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, sortDirection)
                    // Int.MIN_VALUE means no limit and 0 means no offset, so by default neither
                    // key is added.
                    if (limit != Int.MIN_VALUE) {
                        putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                    }
                    if (offset != 0) {
                        putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                    }
                    if (selection != null) {
                        putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    }
                    if (selectionArgs.isNotEmpty()) {
                        putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                    }
                }
                query(uri, imageProjections, queryArgs, null)
            } else {
                // Below API 26, sort, limit and offset share one string. For example, columns a
                // and b, descending, with limit 50 give "a, b DESC LIMIT 50".
                val sortOrder = buildString {
                    if (sortColumns.isNotEmpty()) {
                        append(sortColumns.joinToString(", "))
                        append(if (sortDirection == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else " ASC")
                    }
                    if (limit != Int.MIN_VALUE) {
                        append(" LIMIT $limit")
                    }
                    if (offset != 0) {
                        append(" OFFSET $offset")
                    }
                }
                query(uri, imageProjections, selection, selectionArgs, sortOrder)
            }
        }.getOrNull() ?: return@lazy emptySequence()

        // The cursor and its row count are kept for close and count; both are set only after the
        // query succeeds.
        _cursor = cursor
        _count = cursor.count

        val indices = mutableMapOf<String, Int>()
        imageProjections.forEach { column ->
            indices[column] = cursor.getColumnIndex(column)
        }
        // Columns missing from the cursor (index -1) are left out, so transform only sees columns
        // the cursor has.
        val validIndices = indices.filterValues { it != -1 }

        val mediaSequence = generateSequence {
            // Returns null to end the sequence when the cursor is exhausted or was closed by
            // close, and closes the cursor on that path.
            if (cursor.isClosed || !cursor.moveToNext()) {
                cursor.close()
                null
            } else {
                transform(cursor, validIndices)
            }
        }

        // cached(50, false) produces the CachedSequence that count, peek, getItem and snapshot
        // check for.
        mediaSequence.cached(50, false)
    }

    private lateinit var _cursor: Cursor

    /**
     * Stays -1 until the query succeeds.
     */
    private var _count: Int = -1

    override fun close() {
        // The isInitialized check skips the cursor when the query never ran or failed, and errors
        // from close are ignored.
        if (::_cursor.isInitialized){
            try {
                _cursor.close()
            } catch (e: Exception){
            }
        }
    }

    override fun count(): Int {
        // Reading delegate here runs the query if it has not run yet, so _count is set before it
        // is returned. The empty fallback sequence reports 0.
        return if (delegate is CachedSequence<MediaFile>) {
            _count
        } else 0
    }

    override fun iterator(): Iterator<MediaFile> = delegate.iterator()
    override fun peek(): MediaFile? = (delegate as? CachedSequence<MediaFile>)?.getFirstCached()
    override fun getItem(index: Int): MediaFile? = (delegate as? CachedSequence<MediaFile>)?.getCached(index)
    override fun snapshot(): List<MediaFile> = (delegate as? CachedSequence<MediaFile>)?.snapshot() ?: emptyList()
}
