package testing

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.PI
import kotlin.math.sin

/**
 * The host's microphone under Robolectric: it hands AudioRecord a voice-like signal (0.2 s bursts
 * of a tone, peak [amplitude], between 0.4 s of silence) at the real-time pace of 16 kHz.
 */
class Microphone(private val amplitude: Int) : ShadowAudioRecord.AudioRecordSource {
    private var position = 0L

    override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
        Thread.sleep(sizeInShorts / 16L)
        for (i in 0 until sizeInShorts) {
            val t = position++
            val level = if ((t / 3200) % 3 == 0L) amplitude else 0
            audioData[offsetInShorts + i] = (level * sin(2 * PI * 300 * t / 16000)).toInt().toShort()
        }
        return sizeInShorts
    }

    companion object {
        /** Holds [view] for [millis] with this microphone, then lets go and settles the main looper. */
        fun hold(view: View, amplitude: Int, millis: Long = 1300) {
            ShadowAudioRecord.setSource(Microphone(amplitude))
            touch(view, MotionEvent.ACTION_DOWN)
            settle(millis)
            touch(view, MotionEvent.ACTION_UP)
            settle(800)
        }

        fun touch(view: View, action: Int) {
            val now = SystemClock.uptimeMillis()
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            val event = MotionEvent.obtain(now, now, action, location[0] + 1f, location[1] + 1f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }

        /** Runs the main looper until [done] holds or [millis] of real time have passed. */
        fun settleUntil(millis: Long, done: () -> Boolean) {
            val end = System.currentTimeMillis() + millis
            while (!done() && System.currentTimeMillis() < end) settle(20)
        }

        /** Runs the main looper for [millis] of real time, so worker threads can post to it. */
        fun settle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            do {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            } while (System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

/** The text of the latest toast; blankj's ToastUtils shows it in a view of its own. */
fun latestToastText(): String? {
    val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
    org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { return it }
    fun find(v: View?): String? = when (v) {
        is android.widget.TextView -> v.text.toString()
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    @Suppress("DEPRECATION")
    return find(toast.view)
}
