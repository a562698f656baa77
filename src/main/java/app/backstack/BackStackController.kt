/*
 * Mutates the shared NavigationState route list in place; pop and clearToRoot keep the first
 * entry, so they never empty a non-empty stack.
 */
package app.backstack

import androidx.navigation3.runtime.NavKey

class BackStackController(val state: NavigationState) {
    fun pop() {
        val stack = state.routerStack
        if (stack.size > 1) stack.removeLastOrNull()
    }
    fun push(key: NavKey) {
        state.routerStack.add(key)
    }
    fun replaceTop(key: NavKey) {
        val stack = state.routerStack
        val lastIndex = stack.size - 1

        // Adding before removing keeps the list from going empty in between; with [A],
        // replaceTop(B) goes [A, B] then [B].
        stack.add(key)

        if (lastIndex >= 0) stack.removeAt(lastIndex)

    }
    fun clearToRoot() {
        val stack = state.routerStack

        if (stack.size > 1) {
            val toRemove = stack.subList(1, stack.size)
            toRemove.clear()
        }
    }

}
