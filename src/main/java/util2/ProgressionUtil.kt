/*
 * Computes the last value that a stepped progression from start toward end actually reaches, in
 * Int and Long versions; if start is already at or past end, end itself is returned.
 */
package util2

internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int =
    when {
        // Example: start 0, end 10, step 3 gives differenceModulo(10, 0, 3) = 1, so the last
        // element is 9.
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long =
    when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }


private fun differenceModulo(a: Int, b: Int, step: Int): Int {
    return mod(mod(a, step) - mod(b, step), step)
}

private fun differenceModulo(a: Long, b: Long, step: Long): Long {
    return mod(mod(a, step) - mod(b, step), step)
}

private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // The % operator keeps the sign of a, so a negative remainder is shifted into 0 until b; for
    // example, -1 % 3 gives -1, which becomes 2.
    return if (mod >= 0) mod else mod + b
}

private fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
