/*
 * Registers a navigation entry for TreasureChestNavKey that hosts a ToolPage1 fragment inside
 * Compose. The fragment is remembered per key and built from the navigator and the key's two
 * flags. The system back action pops the shared back stack controller.
 */
package navigation2

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.common.utils.fragmentHost
import com.dorvoza.pettranslator.navigation.TreasureChestNavKey
import com.dorvoza.pettranslator.treasure_chest.page.ToolPage1

fun EntryProviderScope<NavKey>.register(
    navigator: BackStackController
) {
    addEntryProvider(
        TreasureChestNavKey::class,
        { it.toString() },
        emptyMap()
    ) { key ->

        val activity = LocalActivity.current as FragmentActivity

        // Keyed on key, so a new key builds a new fragment while recompositions reuse the existing
        // one.
        val fragment = remember(key) {
            ToolPage1.newInstanceWithNavigator(
                navigator,
                key.isOppo,
                key.isGoogle
            )
        }

        BackHandler {
            navigator.pop()
        }

        fragmentHost(activity.supportFragmentManager, fragment)
    }
}
