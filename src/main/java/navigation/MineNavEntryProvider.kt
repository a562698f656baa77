/*
 * Registers navigation3 entries: MineNavKey hosts a cached MinePage fragment whose click pushes
 * PetProfileNavKey onto homeNavigator, while the three pet profile keys map to screens driven by
 * navigator.
 */
package navigation

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.common.utils.fragmentHost
import com.dorvoza.pettranslator.mine.page.AddPetProfileScreen
import com.dorvoza.pettranslator.mine.page.PetProfileDetailScreen
import com.dorvoza.pettranslator.mine.page.PetProfileScreen
import com.dorvoza.pettranslator.mine.ui.MinePage
import com.dorvoza.pettranslator.navigation.AddPetProfileNavKey
import com.dorvoza.pettranslator.navigation.MineNavKey
import com.dorvoza.pettranslator.navigation.PetProfileDetailNavKey
import com.dorvoza.pettranslator.navigation.PetProfileNavKey

fun EntryProviderScope<NavKey>.mineNavEntry(
    navigator: BackStackController,
    homeNavigator: BackStackController,
) {
    entry<MineNavKey>(
        metadata = emptyMap(),
    ) { key ->
        val activity = LocalActivity.current as FragmentActivity
        // One MinePage is kept per key across recompositions, so fragmentHost keeps getting the
        // same instance.
        val page = remember(key) {
            MinePage().apply {
                onClickCallback = {
                    homeNavigator.push(PetProfileNavKey.INSTANCE)
                }
            }
        }.apply {
            // If the cached page's callback is null, a lambda remembered per homeNavigator is
            // attached to push the same key.
            if (onClickCallback == null) {
                onClickCallback = remember<() -> Unit>(homeNavigator) {
                    {
                        homeNavigator.push(PetProfileNavKey.INSTANCE)
                    }
                }
            }
        }
        fragmentHost(activity.supportFragmentManager, page)
    }
}

fun EntryProviderScope<NavKey>.petProfileNavEntry(
    navigator: BackStackController,
) {
    entry<PetProfileNavKey>(
        metadata = emptyMap(),
    ) {
        PetProfileScreen(navigator)
    }
    entry<AddPetProfileNavKey>(
        metadata = emptyMap(),
    ) {
        AddPetProfileScreen(navigator)
    }
    // The detail screen receives the petId carried by its key.
    entry<PetProfileDetailNavKey>(
        metadata = emptyMap(),
    ) { key ->
        PetProfileDetailScreen(navigator, key.petId)
    }
}
