/*
 * Wraps an Okio Source so reads pass through an internal buffer. Each read fills the buffer, then
 * copies bytes up to and including each GRAPHIC_CONTROL_PREFIX match. When the five bytes after a
 * match meet a test, it writes a rewritten version of them, then copies the rest.
 */
package gif

import java.io.IOException
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

internal class GifTransparencyFilterSource(source: Source) : ForwardingSource(source) {
  private val buffer = Buffer()

  @Throws(IOException::class)
  private fun indexOf(pattern: ByteString): Long {
    // 先查找 pattern 的首字节，再确认该位置是否与整个 pattern 相同
    var fromIndex = -1L
    while (true) {
      // The search restarts one past the last candidate, so a first-byte hit that fails the full
      // comparison is not checked again.
      val indexA = buffer.indexOf(pattern[0], fromIndex + 1)
      if (indexA == -1L) return -1L
      fromIndex = indexA
      // rangeEquals returns false when the pattern would run past the buffered bytes, and then the
      // search moves on.
      if (request(pattern.size.toLong()) && buffer.rangeEquals(indexA, pattern)) {
        // indexA 才是真正存在等到的下标
        return indexA
      }
    }
  }

  @Throws(IOException::class)
  private fun request(byteCount: Long): Boolean {
    // With 3 bytes buffered and 5 requested, one upstream read asks for 2 and returns true only if
    // it gets exactly 2.
    if (buffer.size >= byteCount) return true
    val toRead = byteCount - buffer.size
    return super.read(buffer, toRead) == toRead
  }

  fun readBuffered(sink: Buffer, byteCount: Long): Long {
    // buffer 为空时 read 返回 -1，这里按 0 计
    val read = buffer.read(sink, byteCount)
    // The result never goes below 0, so callers can add it to a running total.
    return read.coerceAtLeast(0L)
  }

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    request(byteCount)
    // With nothing buffered this signals end of stream, except that a zero-byte request returns 0.
    if (buffer.size == 0L) return if (byteCount == 0L) 0L else -1L
    var totalBytesRead = 0L
    while (true) {
      val offset = indexOf(GRAPHIC_CONTROL_PREFIX)
      if (offset == -1L) {
        break
      }
      // 读到匹配位置之后（包含 GRAPHIC_CONTROL_PREFIX）
      totalBytesRead += readBuffered(sink, offset + PREFIX_LENGTH)
      // 第 1、2 字节组成的小端数值小于 PACKED_LIMIT 时，改写为 LINE_FEED 和 0
      if (request(5) && buffer[4] == 0.toByte() &&
        ((buffer[2].toUByte().toInt() shl 8) or buffer[1].toUByte().toInt()).let { m -> m < PACKED_LIMIT }) {
        // Example: bytes 04 01 00 xx 00 give m = 1, which is below PACKED_LIMIT, so 04, LINE_FEED
        // and 0 are written and those three bytes are skipped.
        sink.writeByte(buffer[0].toInt())
        sink.writeByte(LINE_FEED)
        sink.writeByte(0)
        buffer.skip(3)
      }
    }
    // 之后就是正常的读取内容
    if (totalBytesRead < byteCount) {
      totalBytesRead += readBuffered(sink, byteCount - totalBytesRead)
    }
    // Returns -1 only when nothing was copied.
    return if (totalBytesRead == 0L) -1L else totalBytesRead
  }

  companion object {
    private val GRAPHIC_CONTROL_PREFIX = "0021F904".decodeHex()
    const val PREFIX_LENGTH = 4 // === GRAPHIC_CONTROL_PREFIX.size
    const val PACKED_LIMIT = 2
    const val LINE_FEED = 0x0a
  }
}
