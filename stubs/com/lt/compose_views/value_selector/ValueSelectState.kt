// Stand-in for ComposeViews (io.github.ltttttttttttt:ComposeViews), not served by the registry: the
// state of its value selector, the wheel of texts whose middle row is the selected one. Only the
// members the app calls (rememberValueSelectState is already in the tree, in ui.valueselector).
package com.lt.compose_views.value_selector

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** Which row of a value selector is selected; in loop mode the index runs past the list size. */
@Stable
class ValueSelectState {
    var selectedIndex by mutableIntStateOf(0)
}
