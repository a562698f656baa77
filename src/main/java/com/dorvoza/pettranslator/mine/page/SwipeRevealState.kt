package com.dorvoza.pettranslator.mine.page

/**
 * The two anchors of [SwipeToReveal]: the row at rest, or pushed aside to show its action.
 */
enum class SwipeRevealState {
    Hidden,
    Revealed,
}
