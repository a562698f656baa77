package app.navigation.bathing

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.bathing_record.page.BathingRecordScreen
import com.dorvoza.pettranslator.navigation.PetBathingNavKey

/**
 * 注册洗澡模块导航入口
 * @param navigator 导航控制器
 */
fun EntryProviderScope<NavKey>.petBathingNavEntry(
    navigator: BackStackController,
) {
    // Registers the bathing record screen for every PetBathingNavKey, with no extra entry
    // metadata.
    addEntryProvider(
        PetBathingNavKey::class,
        ContentKeyMapper,
        emptyMap(),
    ) {
        BathingRecordScreen(
            navigator = navigator,
        )
    }
}

/**
 * The content key is derived from the nav key itself, as navigation3's default does (its string).
 */
private object ContentKeyMapper : (PetBathingNavKey) -> Any {
    override fun invoke(key: PetBathingNavKey): Any =
        key.toString()
}
