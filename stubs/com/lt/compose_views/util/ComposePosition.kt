// Stand-in for ComposeViews (io.github.ltttttttttttt:ComposeViews), not served by the registry: the
// side of a layout a component sits on. Only the members the app calls.
package com.lt.compose_views.util

enum class ComposePosition {
    Start,
    End,
    Top,
    Bottom;

    fun isHorizontal(): Boolean = this == Start || this == End

    fun isVertical(): Boolean = this == Top || this == Bottom
}
