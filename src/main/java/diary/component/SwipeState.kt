package diary.component

/**
 * The two anchors of [SwipeToReveal]: the row at rest, or pushed aside to show its action.
 */
enum class SwipeState {
    Hidden,
    Revealed,
}
