package app.route

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.common.utils.fragmentHost
import com.dorvoza.pettranslator.navigation.PetTranslatorNavKey
import com.dorvoza.pettranslator.pet_translator.page.TranslationPage

/**
 * Registers the translator tab: the TranslationPage fragment, hosted by the activity's fragment
 * manager.
 */
object RouteRegistry {
    fun register(scope: EntryProviderScope<NavKey>, navigator: BackStackController) {
        scope.entry<PetTranslatorNavKey>(metadata = emptyMap()) { key ->
            val activity = LocalActivity.current as FragmentActivity
            // One page per key across recompositions.
            val page = remember(key) { TranslationPage() }
            fragmentHost(activity.supportFragmentManager, page)
        }
    }
}
