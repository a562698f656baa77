// Stand-in for material3-adaptive navigation3 (androidx.compose.material3.adaptive:adaptive-navigation3),
// not served by the registry: the list-detail scene strategy. It lays out side by side only entries
// whose metadata marks them as list or detail panes, on a wide window; the app marks none and runs on
// a phone-sized window, so it returns no scene and NavDisplay shows each entry as a single pane.
// Only the members the app calls.
package androidx.compose.material3.adaptive.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SceneStrategyScope

class ListDetailSceneStrategy<T : Any> : SceneStrategy<T> {

    override fun SceneStrategyScope<T>.calculateScene(entries: List<NavEntry<T>>): Scene<T>? = null
}

@Composable
fun <T : Any> rememberListDetailSceneStrategy(): ListDetailSceneStrategy<T> = remember { ListDetailSceneStrategy() }
