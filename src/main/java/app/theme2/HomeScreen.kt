/*
 * Renders the home area: an inner navigation stack rooted at PetTranslatorNavKey fills the space
 * above NavBottomBar. Feature entries get two controllers. The inner navigator switches pages
 * within this area, and homeNavigator, the outer controller passed in, lets them push onto the
 * top-level stack. Back events received by this NavDisplay pop only the inner stack.
 */
package app.theme2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.adaptive.navigation3.rememberListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import app.backstack.BackStackController
import app.backstack.toEntries
import app.calendar.navigation.registerPetCalendarEntry
import app.emoticon.addEmoticonsEntry
import app.navbar2.NavBottomBar
import app.route.RouteRegistry
import com.dorvoza.pettranslator.navigation.PetTranslatorNavKey
import navigation.mineNavEntry

@Composable
fun HomeScreen(homeNavigator: BackStackController) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val navigationState = app.backstack.rememberNavigationState(PetTranslatorNavKey.INSTANCE)
        // remember keeps one controller across recompositions, bound to the navigationState from
        // the first composition; NavBottomBar and every registered entry share this instance.
        val navigator = remember { BackStackController(navigationState) }
        val sceneStrategy = rememberListDetailSceneStrategy<NavKey>()


        //使用 EntryProviderScope 作用域注册各页面
        val entryProvider = entryProvider {
            RouteRegistry.register(this,navigator)
            registerPetCalendarEntry(navigator,homeNavigator)
            addEmoticonsEntry(navigator,homeNavigator)
            toolBoxNavEntry(navigator,homeNavigator)
            mineNavEntry(navigator,homeNavigator)
        }

        NavDisplay(
            //获取 具体的 路由 集合
            entries =  navigationState.toEntries(entryProvider),
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f),
            sceneStrategies = listOf(sceneStrategy),
            onBack = { onBack(navigator) },
        )

        NavBottomBar(navigator)
    }
}
private  fun onBack(navigator: BackStackController){
    navigator.pop()
}
