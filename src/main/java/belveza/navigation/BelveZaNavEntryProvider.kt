package belveza.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.navigation.BelveZaNavKey
import com.dorvoza.pettranslator.navigation.BelveZaSoundSettingNavKey
import com.dorvoza.pettranslator.pet_camera.ui.BelveZaScreen
import com.dorvoza.pettranslator.pet_camera.ui.SoundSettingScreen

/** 注册 BelveZaNavKey 对应的 Entry */
fun EntryProviderScope<NavKey>.registerBelveZaNavEntry(
    homeNavigator: BackStackController,
) {
    // Matched by key class only, so every BelveZaNavKey instance shows the same screen, and no
    // metadata is attached.
    addEntryProvider(
        BelveZaNavKey::class,
        { it.toString() },
        emptyMap()
    ) {
        // The screen receives the shared navigator, not the key, so fields of the key never reach
        // it.
        BelveZaScreen(homeNavigator)
    }
}

/** 注册 BelveZaSoundSettingNavKey 对应的 Entry */
fun EntryProviderScope<NavKey>.registerSoundSettingNavEntry(
    homeNavigator: BackStackController,
) {
    addEntryProvider(
        BelveZaSoundSettingNavKey::class,
        { it.toString() },
        emptyMap()
    ) {
        SoundSettingScreen(homeNavigator)
    }
}
