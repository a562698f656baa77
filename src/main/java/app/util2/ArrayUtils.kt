/*
 * Shared zero-length arrays, binary searches over the sorted prefix of a primitive array, and
 * helpers that round a needed element count up to a capacity.
 */
package app.util2

@kotlin.jvm.JvmField
val EMPTY_INTS = IntArray(0)

@kotlin.jvm.JvmField
val EMPTY_LONGS = LongArray(0)

@kotlin.jvm.JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

/**
 * Searches only indices 0 until size, which must be sorted ascending. It returns the match index,
 * or else the inverse of the insertion point, which is always negative. For [1,3,5] with value 4,
 * lo ends at 2 and it returns -3.
 */
fun binarySearch(array: IntArray, size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1

    while (lo <= hi) {
        // ushr 1 halves the sum as unsigned, so mid stays correct even when lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val midVal = array[mid]

        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid  // value found
        }
    }
    return lo.inv()  // value not present
}

fun binarySearch(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1

    while (lo <= hi) {
        val mid = (lo + hi) ushr 1
        val midVal = array[mid]

        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid  // value found
        }
    }
    return lo.inv()  // value not present
}

fun objectEquals(a: Any?, b: Any?): Boolean = a == b

/**
 * Returns the smallest 2^i - 12 with i in 4..31 that is at least need. For example, need 20 gives
 * 20 and need 21 gives 52. If no size fits, need comes back unchanged.
 */
fun idealByteArraySize(need: Int): Int {
    for (i in 4..31) {
        if (need <= (1 shl i) - 12) {
            return (1 shl i) - 12
        }
    }
    return need
}

/**
 * Need 6 becomes 24 bytes, which rounds up to 52 bytes and comes back as 13 ints.
 */
fun idealIntArraySize(need: Int): Int {
    return idealByteArraySize(need * 4) / 4
}

fun idealLongArraySize(need: Int): Int {
    return idealByteArraySize(need * 8) / 8
}
