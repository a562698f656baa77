/*
 * Pairs the start key with the back stack and exposes currentKey as the top entry, which throws if
 * the stack is ever empty.
 */
package app.backstack

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

class NavigationState(
    val startKey: NavKey,
    val routerStack: NavBackStack<NavKey>
) {

    /**
     * 当前显示的路由
     */
    private val currentKeyState = derivedStateOf {
        routerStack.last()
    }

    val currentKey by currentKeyState
}
