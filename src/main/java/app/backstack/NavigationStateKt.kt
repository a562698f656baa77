/*
 * Creates a NavigationState around a saveable back stack and turns its keys into NavEntries. Each
 * entry is wrapped first by the saveable-state decorator and then by the ViewModel-store
 * decorator. toEntries copies the decorated entries into a new snapshot state list on each call.
 */
package app.backstack

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberDecoratedNavEntries
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator

/**
 * 实现了路由的 Key 的 保存
 */
@Composable
fun rememberNavigationState(startKey: NavKey): NavigationState {
    val routerStack = rememberNavBackStack(startKey)

    // Keyed on startKey, so the same NavigationState survives recomposition and is rebuilt only
    // when startKey changes; the stack itself is kept by rememberNavBackStack.
    return remember(startKey) {
        NavigationState(startKey = startKey, routerStack = routerStack)
    }
}

/**
 * 这里是装饰以后的 NavEntries，它装饰了ViewModel
 */
@Composable
fun NavigationState.toEntries(
    entryProvider: (NavKey) -> NavEntry<NavKey>
) = rememberDecoratedNavEntries(
    backStack = routerStack,
    entryDecorators = listOf(
        // 1.管理 screen 的可保存状态
        rememberSaveableStateHolderNavEntryDecorator(),
        // 2.管理 ViewModel 的作用域到它的 NavEntry
        rememberViewModelStoreNavEntryDecorator()
    ),
    entryProvider = entryProvider
).toMutableStateList()
