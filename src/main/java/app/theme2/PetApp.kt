/*
 * Sets up the app's top-level navigation: a desktop stack rooted at HomeNavKey, shown full screen
 * on a white background by a NavDisplay. The root entry draws HomeScreen, which runs its own inner
 * stack and bottom bar. The other registered destinations are pushed on top of it through
 * homeNavigator. Both the system back key and the display's back callback pop this desktop stack
 * through the same controller.
 */
package app.theme2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.adaptive.navigation3.rememberListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import app.backstack.BackStackController
import app.backstack.toEntries
import app.calendar.navigation.registerAddCalendarTaskEntry
import app.diary.navigation.registerAddPetDiaryEntry
import app.diary.navigation.registerPetDiaryEntry
import app.emoticon.addImagePreviewEntry
import app.emoticon.addMaterialShowEntry
import app.emoticon.addShowEntry
import app.navigation.bathing.petBathingNavEntry
import app.tools.registerToolsEntry
import com.dorvoza.pettranslator.navigation.HomeNavKey
import navigation.petProfileNavEntry
import navigation2.register
import belveza.navigation.registerBelveZaNavEntry
import belveza.navigation.registerSoundSettingNavEntry
import album.navigation.registerAlbumEntries
import com.dorvoza.pettranslator.cutout.navigation.registerImageEditEntry
import bralaro.nav.addBralaRoEntry

/**
 * PetApp 是宠物翻译应用的根组件。
 *
 * 职责：
 * 1. 内部管理应用级“桌面栈”（desktopNavState）；
 * 2. 所有页面路由通过 entryProvider 注册，主界面交给 HomeScreen 渲染。
 */
@Composable
fun PetApp() {
    //桌面导航状态（顶层导航栈）
    val desktopNavState = app.backstack.rememberNavigationState(HomeNavKey.INSTANCE)
    // Remembered once, so the same controller is handed to HomeScreen and to every registration
    // below across recompositions.
    val homeNavigator = remember { BackStackController(desktopNavState) }
    // A size of 1 means only the HomeNavKey root remains, so canGoBack is false and the handler
    // below stays disabled, letting the back press go past it, for example to the activity.
    val canGoBack = desktopNavState.routerStack.size > 1

    // 物理返回键处理：返回栈多于一页时启用
    BackHandler(enabled = canGoBack) {
        homeNavigator.pop()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val sceneStrategy = rememberListDetailSceneStrategy<NavKey>()
        // 使用 EntryProviderScope 作用域注册各页面
        val entryProvider = entryProvider {
            // The root destination: the whole home area, including its nested navigation and
            // bottom bar, is a single entry of the desktop stack.
            entry<HomeNavKey>{
                HomeScreen(homeNavigator)
            }
            // Each call below receives homeNavigator, which gives those entries the desktop-level
            // controller for opening further pages and going back.
            registerAddCalendarTaskEntry(homeNavigator)
            register(homeNavigator)
            registerPetDiaryEntry(homeNavigator)
            registerAddPetDiaryEntry(homeNavigator)
            petBathingNavEntry(homeNavigator)
            petProfileNavEntry(navigator = homeNavigator)
            addBralaRoEntry(homeNavigator)
            addShowEntry(homeNavigator)
            addMaterialShowEntry(homeNavigator)
            addImagePreviewEntry(homeNavigator)
            registerBelveZaNavEntry(homeNavigator)
            registerSoundSettingNavEntry(homeNavigator)
            registerToolsEntry(homeNavigator)
            registerAlbumEntries(homeNavigator)
            registerImageEditEntry(homeNavigator)
        }

        NavDisplay(
            entries = desktopNavState.toEntries(entryProvider),
            modifier = Modifier.fillMaxSize(),
            sceneStrategies = listOf(sceneStrategy),
            onBack = { homeNavigator.pop() },
        )
    }
}
