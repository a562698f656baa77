/*
 * Argument and state checks that build their message only on failure and then throw
 * IllegalArgumentException or IllegalStateException.
 */
package app.util2

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
fun checkState(expression: Boolean, lazyMessage: () -> String) {
    // The contract lets callers treat expression as true after a normal return, so their smart
    // casts hold.
    contract {
        returns() implies expression
    }
    if (!expression) {
        throwIllegalState(lazyMessage())
    }

}

@OptIn(ExperimentalContracts::class)
fun checkArgument(expression: Boolean, lazyMessage: () -> String) {
    contract {
        returns() implies expression
    }
    if (!expression) {
        throwIllegalArgument(lazyMessage())
    }

}

@PublishedApi
internal fun throwIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}

@PublishedApi
internal fun throwIllegalState(message: String) {
    throw IllegalStateException(message)
}
