/*
 * Builds boxed, multi-line logcat messages. Each public level method passes a tag and its
 * arguments to print, which captures the stack, picks the caller frame using config.offset, and
 * joins three parts: a header with file and thread name, the frames from formatStack, and the
 * numbered arguments from formatAll. formatObject turns each argument into text. The shared
 * LogConfig is made on first access to config and is read on every call, so changes to it affect
 * later calls from any thread.
 */
package com.belroro.ads.utils

import android.graphics.Bitmap
import android.util.Log

object AdLogUtils {
    /**
     * lazy is synchronized by default, so concurrent first reads of config still get a single
     * LogConfig.
     */
    private val configLazy = lazy { createConfig() }

    private fun createConfig(): LogConfig = LogConfig()

    private val DEFAULT_TAG = "LogUtils"

    val config: LogConfig
        get() = configLazy.value

    /**
     * These values equal android.util.Log's priorities, from VERBOSE 2 to ASSERT 7, and go
     * straight to Log.println; with SOURCE retention the annotation itself does not exist at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TYPE {
        companion object {
            const val V: Int = 2

            const val D: Int = 3

            const val I: Int = 4

            const val W: Int = 5

            const val E: Int = 6

            const val A: Int = 7
        }
    }

    /**
     * print reads enabled and offset, and formatStack reads count, on every call.
     */
    class LogConfig {
        // 跳过的调用栈层数
        var offset: Int = 0

        // 输出的调用栈行数
        var count: Int = 1

        // 是否允许输出
        var enabled: Boolean = true
    }

    /**
     * Numbers the arguments from 0, one per line; for example, ("a", null) gives "|| [0] a\n|| [1]
     * null\n". With no arguments it returns an empty string, so the box then has no body.
     */
    private fun formatAll(vararg os: Any?): String {
        if (os.isEmpty()) {
            return ""
        }
        val buf = StringBuilder()
        var i = 0
        for (obj in os) {
            buf.append("|| [").append(i).append("] ").append(formatObject(obj)).append("\n")
            i++
        }
        return buf.toString()
    }

    /**
     * Throwables give their full stack trace, Bitmaps add size and state flags, and every array
     * type goes through Arrays.toString so its contents print instead of an identity string.
     */
    private fun formatObject(obj: Any?): String {
        var parm: String
        if (null == obj) {
            parm = "null"
            return parm
        } else {
            parm = when (obj) {
                is String -> obj
                is Throwable -> {
                    Log.getStackTraceString(obj)
                }

                is Bitmap -> {
                    obj.toString() + "{ width = " + obj.width + " , height = " + obj.height + " , isRecycled = " + obj.isRecycled + " , isMutable = " + obj.isMutable + " }"
                }

                is Array<*> -> {
                    java.util.Arrays.toString(obj)
                }

                is LongArray -> {
                    java.util.Arrays.toString(obj)
                }

                is IntArray -> {
                    java.util.Arrays.toString(obj)
                }

                is ShortArray -> {
                    java.util.Arrays.toString(obj)
                }

                is ByteArray -> {
                    java.util.Arrays.toString(obj)
                }

                is CharArray -> {
                    java.util.Arrays.toString(obj)
                }

                is BooleanArray -> {
                    java.util.Arrays.toString(obj)
                }

                is DoubleArray -> {
                    java.util.Arrays.toString(obj)
                }

                is FloatArray -> {
                    java.util.Arrays.toString(obj)
                }

                else -> {
                    obj.toString()
                }
            }
            // Indents continuation lines so they stay inside the box; for example, "x\ny" becomes
            // "x\n||     y".
            if (parm.contains('\n')) {
                val stringBuilder = StringBuilder()
                val splitVals: Array<String?> =
                    parm.split("\n".toRegex()).toTypedArray()
                stringBuilder.append(splitVals[0])
                for (i in 1..<splitVals.size) {
                    stringBuilder.append("\n").append("||     ").append(splitVals[i])
                }
                parm = stringBuilder.toString()
            }
            return parm
        }
    }

    /**
     * Prefers the file name stored in the frame. Otherwise it derives one from the class name:
     * "com.a.Foo$Bar" keeps its last dotted segment, is cut at the first '$' and becomes
     * "Foo.java", even for Kotlin classes.
     */
    private fun resolveFileName(stackTraceElement: StackTraceElement): String {
        val fileName = stackTraceElement.fileName
        if (fileName != null) return fileName
        var className: String = stackTraceElement.className
        val classNameInfo: Array<String?> =
            className.split("\\.".toRegex()).toTypedArray()
        if (classNameInfo.size > 0) {
            className = classNameInfo[classNameInfo.size - 1] ?: className
        }
        val index = className.indexOf('$')
        if (index != -1) {
            className = className.substring(0, index)
        }
        return "$className.java"
    }

    /**
     * Returns count frames starting at index it, clipped at the end of the array. With 10 frames,
     * it 2 and count 3, it prints frames 2, 3 and 4; a count of 0 or less prints none.
     */
    private fun formatStack(stackTrace: Array<StackTraceElement?>, it: Int): String {
        if (this.config.count <= 0) {
            return ""
        }
        if (this.config.count == 1) {
            return "|| at " + stackTrace[it] + "\n"
        }
        val stringBuilder = StringBuilder()
        val min = stackTrace.size.coerceAtMost(it + this.config.count)
        for (i in it..<min) {
            stringBuilder.append("|| at ").append(stackTrace[i]).append("\n")
        }
        return stringBuilder.toString()
    }

    /**
     * The enabled check comes before Throwable() is created, so a disabled logger skips the stack
     * capture entirely.
     */
    private fun print(type: Int, tag: String, vararg contents: Any?) {
        if (!config.enabled) {
            return
        }
        val stackTrace = Throwable().stackTrace
        // Frame 0 is print and frame 1 is the public level method, so index 2 is the code that
        // called it; each step of offset moves one frame further out.
        val it = config.offset + 2
        val thread = Thread.currentThread().name
        val stringBuilder = formatAll(*contents)
        val stackTraceElement: StackTraceElement = stackTrace[it]
        val classFileName = resolveFileName(stackTraceElement)
        val log = ("FileName: $classFileName"
                + " , ThreadName: " + thread + '\n' +
                "=====================================================================================" + '\n' +
                formatStack(stackTrace, it) +
                "||===================================================================================" + '\n' +
                stringBuilder +
                "=====================================================================================" + '\n')

        Log.println(type, tag, log)
    }

    @JvmStatic
    fun init() {
    }

    /**
     * Every level has an untagged form using DEFAULT_TAG and a Tagged form. Both call print
     * directly, so the caller frame stays at index 2.
     */
    @JvmStatic
    fun wtf(vararg contents: Any?) {
        print(TYPE.A, DEFAULT_TAG, *contents)
    }

    @JvmStatic
    fun wtfTagged(tag: String, vararg contents: Any?) {
        print(TYPE.A, tag, *contents)
    }

    @JvmStatic
    fun e2(vararg contents: Any?) {
        print(TYPE.E, DEFAULT_TAG, *contents)
    }

    @JvmStatic
    fun eTagged(tag: String, vararg contents: Any?) {
        print(TYPE.E, tag, *contents)
    }

    @JvmStatic
    fun w(vararg contents: Any?) {
        print(TYPE.W, DEFAULT_TAG, *contents)
    }

    @JvmStatic
    fun wTagged(tag: String, vararg contents: Any?) {
        print(TYPE.W, tag, *contents)
    }

    @JvmStatic
    fun i2(vararg contents: Any?) {
        print(TYPE.I, DEFAULT_TAG, *contents)
    }

    @JvmStatic
    fun iTagged(tag: String, vararg contents: Any?) {
        print(TYPE.I, tag, *contents)
    }

    @JvmStatic
    fun d2(vararg contents: Any?) {
        print(TYPE.D, DEFAULT_TAG, *contents)
    }

    @JvmStatic
    fun dTagged(tag: String, vararg contents: Any?) {
        print(TYPE.D, tag, *contents)
    }

    @JvmStatic
    fun v(vararg contents: Any?) {
        print(TYPE.V, DEFAULT_TAG, *contents)
    }

    /**
     * The tag is passed to Log.println unchanged.
     */
    @JvmStatic
    fun vTagged(tag: String, vararg contents: Any?) {
        print(TYPE.V, tag, *contents)
    }
}
