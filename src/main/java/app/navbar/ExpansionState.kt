package app.navbar

/**
 * Whether the floating menu is folded or open.
 */
enum class ExpansionState {
    Collapsed,
    Expanded,
}
