package album.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import album.picker.AlbumScreen
import album.picker.SystemAlbumPickerScreen
import app.backstack.BackStackController
import com.dorvoza.pettranslator.navigation.AlbumNavKey
import com.dorvoza.pettranslator.navigation.SystemAlbumPickerNavKey

/**
 * Registers the pages opened through navigateToAlbum: the app's album and the system photo picker.
 * Each reads its options from its key.
 */
fun EntryProviderScope<NavKey>.registerAlbumEntries(
    navigator: BackStackController,
) {
    entry<AlbumNavKey> { key ->
        AlbumScreen(navKey = key, navigator = navigator)
    }
    entry<SystemAlbumPickerNavKey> { key ->
        SystemAlbumPickerScreen(navKey = key, navigator = navigator)
    }
}
