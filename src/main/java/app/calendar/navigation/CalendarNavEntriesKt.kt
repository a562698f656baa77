/*
 * Registers the add-task and pet-calendar destinations with a Navigation 3 entry provider, mapping
 * each nav key type to a private composable that draws its screen. Each register function is an
 * extension on EntryProviderScope, so it must be called inside the provider builder; the calendar
 * entry threads two back-stack controllers through, the add-task entry one.
 */
package app.calendar.navigation

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import app.calendar.addtask.AddCalendarTaskScreen
import com.dorvoza.pettranslator.calendar.ui.CalendarScreen
import com.dorvoza.pettranslator.navigation.AddCalendarTaskNavKey
import com.dorvoza.pettranslator.navigation.PetCalendarNavKey

fun EntryProviderScope<NavKey>.registerAddCalendarTaskEntry(
    navigator: BackStackController,
) {
    entry<AddCalendarTaskNavKey> { key ->
        AddCalendarTaskContent(navigator = navigator, key = key)
    }
}

@Composable
private fun AddCalendarTaskContent(
    navigator: BackStackController,
    key: AddCalendarTaskNavKey,
) {
    AddCalendarTaskScreen(navigator = navigator)
}

fun EntryProviderScope<NavKey>.registerPetCalendarEntry(
    navigator: BackStackController,
    homeNavigator: BackStackController,
) {
    entry<PetCalendarNavKey> { key ->
        PetCalendarContent(navigator = navigator, homeNavigator = homeNavigator, key = key)
    }
}

@Composable
private fun PetCalendarContent(
    navigator: BackStackController,
    homeNavigator: BackStackController,
    key: PetCalendarNavKey,
) {
    // CalendarScreen receives homeNavigator alongside navigator, so it can act on a second back
    // stack besides the one it lives in.
    CalendarScreen(
        navigator = navigator,
        homeNavigator = homeNavigator,
    )
}
