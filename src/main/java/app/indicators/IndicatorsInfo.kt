/*
 * Stores indicator positions in a flat IntArray, wrapped without allocation. It reads the start,
 * midpoint and end of an indicator by its index and writes all three as a group.
 */
package app.indicators

// Each indicator occupies three consecutive slots: first, middle, third.
@JvmInline
value class IndicatorsInfo(
    val data: IntArray,
) {

    fun getFirst(index: Int): Int {
        // Reads outside the array, including negative indices, give 0. The OrDefault variants pass
        // the raw array offset to the fallback instead.
        return data.getOrElse(index * 3) { 0 }
    }

    fun getFirstOrDefault(index: Int, defaultValue: (Int) -> Int): Int {
        return data.getOrElse(index * 3, defaultValue)
    }

    fun getSecond(index: Int): Int {
        return data.getOrElse(index * 3 + 1) { 0 }
    }

    fun getSecondOrDefault(index: Int, defaultValue: (Int) -> Int): Int {
        return data.getOrElse(index * 3 + 1, defaultValue)
    }


    fun getThird(index: Int): Int {
        return data.getOrElse(index * 3 + 2) { 0 }
    }

    fun getThirdOrDefault(index: Int, defaultValue: (Int) -> Int): Int {
        return data.getOrElse(index * 3 + 2, defaultValue)
    }

    fun getSpan(index: Int): Int {
        return getThird(index) - getFirst(index)
    }

    fun setValues(index: Int, first: Int, third: Int) {
        when {
            // Writes out of range are dropped silently. For example, a size-6 array holds indices
            // 0 and 1, so index 2 is ignored.
            index < 0 || index * 3 + 2 >= data.size -> return
            else -> {
                data[index * 3] = first
                // The middle is an integer midpoint, so first 10 and third 15 store 12.
                data[index * 3 + 1] = (first + third) / 2
                data[index * 3 + 2] = third
            }
        }
    }
}
