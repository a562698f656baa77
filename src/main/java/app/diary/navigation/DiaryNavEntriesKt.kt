/*
 * Registers the pet diary list and add-diary destinations with a Navigation 3 entry provider; each
 * register function binds one nav key type to a private composable that builds its screen with the
 * shared BackStackController.
 */
package app.diary.navigation

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.diary.ui.AddPetDiaryScreen
import com.dorvoza.pettranslator.diary.ui.PetDiaryScreen
import com.dorvoza.pettranslator.navigation.AddPetDiaryNavKey
import com.dorvoza.pettranslator.navigation.PetDiaryNavKey

fun EntryProviderScope<NavKey>.registerAddPetDiaryEntry(
    navigator: BackStackController,
) {
    entry<AddPetDiaryNavKey> { key ->
        AddPetDiaryContent(navigator = navigator, key = key)
    }
}

@Composable
private fun AddPetDiaryContent(
    navigator: BackStackController,
    key: AddPetDiaryNavKey,
) {
    // The key's diaryId is the only key data that any entry in this file passes on to its screen.
    AddPetDiaryScreen(
        navigator = navigator,
        diaryId = key.diaryId,
    )
}

fun EntryProviderScope<NavKey>.registerPetDiaryEntry(
    navigator: BackStackController,
) {
    entry<PetDiaryNavKey> { key ->
        PetDiaryContent(navigator = navigator, key = key)
    }
}

@Composable
private fun PetDiaryContent(
    navigator: BackStackController,
    key: PetDiaryNavKey,
) {
    PetDiaryScreen(navigator = navigator)
}
