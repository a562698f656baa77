package stdlib

// Saturating conversion: NaN and values <= 0 give 0, values beyond the range give UInt.MAX_VALUE
fun doubleToUIntSaturated(value: Double): UInt = when {
    value.isNaN() -> 0u
    value <= 0.0 -> 0u
    // 4.294967295E9 is UInt.MAX_VALUE; anything at or beyond it saturates.
    value >= 4.294967295E9 -> UInt.MAX_VALUE
    // Fits Int, so truncation toward zero applies: 1.9 gives 1.
    value <= 2.147483647E9 -> value.toInt().toUInt()
    else -> (value - Int.MAX_VALUE).toInt().toUInt() + Int.MAX_VALUE.toUInt()
}

// Saturating conversion: NaN and values <= 0 give 0, values beyond the range give ULong.MAX_VALUE
fun doubleToULongSaturated(value: Double): ULong = when {
    value.isNaN() -> 0uL
    value <= 0.0 -> 0uL
    value >= 1.8446744073709552E19 -> ULong.MAX_VALUE
    // Below 2^63, toLong is exact apart from dropping the fraction.
    value < 9.223372036854776E18 -> value.toLong().toULong()
    else -> (value - 9.223372036854776E18).toLong().toULong() + Long.MIN_VALUE.toULong()
}

fun floatToUIntSaturated(value: Float): UInt = doubleToUIntSaturated(value.toDouble())

fun floatToULongSaturated(value: Float): ULong = doubleToULongSaturated(value.toDouble())

// Unsigned comparison by flipping the sign bit
fun uintCompare(v1: Int, v2: Int): Int = (v1 xor Int.MIN_VALUE).compareTo(v2 xor Int.MIN_VALUE)

/**
 * Widening to Long keeps both operands non-negative; a zero divisor throws ArithmeticException.
 */
fun uintDivide(v1: UInt, v2: UInt): UInt = (v1.toLong() / v2.toLong()).toUInt()

fun uintRemainder(v1: UInt, v2: UInt): UInt = (v1.toLong() % v2.toLong()).toUInt()

// Low 31 bits plus the top bit weighted as 2^31
fun uintToDouble(v: Int): Double = (v and Int.MAX_VALUE).toDouble() + ((v ushr 31) shl 30).toDouble() * 2

fun uintToFloat(v: Int): Float = uintToDouble(v).toFloat()

fun uintToLong(v: Int): Long = v.toLong() and 0xFFFF_FFFFL

fun uintToString(v: Int): String = (v.toLong() and 0xFFFF_FFFFL).toString()

fun uintToStringRadix(v: Int, base: Int): String = ulongToStringRadix(v.toLong() and 0xFFFF_FFFFL, base)

fun uintToULong(v: Int): ULong = (v.toLong() and 0xFFFF_FFFFL).toULong()

// Unsigned comparison by flipping the sign bit
fun ulongCompare(v1: Long, v2: Long): Int = (v1 xor Long.MIN_VALUE).compareTo(v2 xor Long.MIN_VALUE)

fun ulongDivide(v1: ULong, v2: ULong): ULong {
    val dividend = v1.toLong()
    val divisor = v2.toLong()
    // Divisor >= 2^63: the quotient can only be 0 or 1
    if (divisor < 0) {
        // ULong comparison here is unsigned.
        return if (v1 < v2) 0uL else 1uL
    }
    if (dividend >= 0) {
        return (dividend / divisor).toULong()
    }
    // Halve the dividend to stay in signed range, then correct by the remainder
    val quotient = ((dividend ushr 1) / divisor) shl 1
    // The halved estimate is at most one short; the unsigned remainder check adds it back.
    val rem = dividend - quotient * divisor
    return (quotient + if (rem.toULong() < divisor.toULong()) 0 else 1).toULong()
}

fun ulongRemainder(v1: ULong, v2: ULong): ULong {
    val dividend = v1.toLong()
    val divisor = v2.toLong()
    // Divisor >= 2^63: subtract it at most once
    if (divisor < 0) {
        return if (v1 < v2) v1 else v1 - v2
    }
    if (dividend >= 0) {
        return (dividend % divisor).toULong()
    }
    val quotient = ((dividend ushr 1) / divisor) shl 1
    val rem = dividend - quotient * divisor
    // Subtracts the divisor once more when the estimated quotient was one short.
    return (rem - if (rem.toULong() < divisor.toULong()) 0L else divisor).toULong()
}

// High 53 bits times 2048 plus the low 11 bits
fun ulongToDouble(v: Long): Double = (v ushr 11).toDouble() * 2048 + (v and 2047L)

fun ulongToFloat(v: Long): Float = ulongToDouble(v).toFloat()

fun ulongToString(v: Long): String = ulongToStringRadix(v, 10)

/**
 * base must be 2..36, or toString throws IllegalArgumentException.
 */
fun ulongToStringRadix(v: Long, base: Int): String {
    if (v >= 0) {
        return v.toString(base)
    }
    // Split off the last digit so the leading part fits in a signed long
    val beta = base.toLong()
    // For -1 in base 10: quotient 1844674407370955160 and rem 15, corrected to ...161 and 5,
    // giving 18446744073709551615.
    var quotient = ((v ushr 1) / beta) shl 1
    var rem = v - quotient * beta
    if (rem >= beta) {
        rem -= beta
        quotient += 1
    }
    return quotient.toString(base) + rem.toString(base)
}
