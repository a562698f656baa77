/*
 * Registers the emoticon screens on a Navigation 3 entry provider by mapping each nav key type to
 * its composable. Both album browsing and material display open the full-screen preview by pushing
 * PetImagePreviewNavKey. Its isAlbum flag sets the preview's selectMode. Each onBack callback
 * shown here pops homeNavigator.
 */
package app.emoticon

import androidx.compose.ui.platform.LocalContext
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.emoticons.ui.AlbumShowScreen
import com.dorvoza.pettranslator.emoticons.ui.EmoticonsScreen
import com.dorvoza.pettranslator.emoticons.ui.ImagePreviewScreen
import com.dorvoza.pettranslator.emoticons.ui.MaterialShowScreen
import com.dorvoza.pettranslator.navigation.PetEmoticonsNavKey
import com.dorvoza.pettranslator.navigation.PetEmoticonsShowNavKey
import com.dorvoza.pettranslator.navigation.PetImagePreviewNavKey
import com.dorvoza.pettranslator.navigation.PetMaterialShowNavKey

/**
 * Unlike the other entries, it passes EmoticonsScreen both controllers, with navigator going in as
 * _navigator.
 */
fun EntryProviderScope<NavKey>.addEmoticonsEntry(
    navigator: BackStackController,
    homeNavigator: BackStackController
) {
    entry<PetEmoticonsNavKey> {
        EmoticonsScreen(
            _navigator = navigator,
            homeNavigator = homeNavigator
        )
    }
}

/**
 * onPageChange pushes a preview with isAlbum = true, so album images open in select mode.
 */
fun EntryProviderScope<NavKey>.addShowEntry(homeNavigator: BackStackController) {
    entry<PetEmoticonsShowNavKey> {
        AlbumShowScreen(
            onBack = {
                // 从浏览页面返回
                homeNavigator.pop()
            },
            navigator = homeNavigator,
            onPageChange = { pathList, initIndex ->
                // 跳转到全屏预览
                homeNavigator.push(
                    PetImagePreviewNavKey(
                        isAlbum = true,
                        pathList = pathList,
                        initIndex = initIndex
                    )
                )
            }
        )
    }
}

fun EntryProviderScope<NavKey>.addImagePreviewEntry(homeNavigator: BackStackController) {
    // The key's fields go straight to the screen: isAlbum as selectMode and initIndex as
    // initPosition.
    entry<PetImagePreviewNavKey> { key ->
        ImagePreviewScreen(
            selectMode = key.isAlbum,
            onBack = {
                // 从预览页面返回
                homeNavigator.pop()
            },
            initPosition = key.initIndex,
            pathList = key.pathList,
            homeNavigator = homeNavigator
        )
    }
}

/**
 * Previews pushed from here use isAlbum = false. onImport opens the album picker and copies the
 * picked images to internal storage. It calls onMaterialImported only when at least one copy
 * succeeds.
 */
fun EntryProviderScope<NavKey>.addMaterialShowEntry(homeNavigator: BackStackController) {
    entry<PetMaterialShowNavKey> {
        // The context is read during composition because LocalContext cannot be read inside the
        // later onImport callback.
        val context = LocalContext.current
        MaterialShowScreen(
            onBack = {
                // 从素材展示页面返回
                homeNavigator.pop()
            },
            onImport = { onMaterialImported ->
                // 导入素材
                homeNavigator.importMaterials(
                    context = context,
                    onMaterialImported = onMaterialImported
                )
            },
            onPreview = { pathList, initIndex ->
                // 从素材预览跳转到大图预览
                homeNavigator.push(
                    PetImagePreviewNavKey(
                        isAlbum = false,
                        pathList = pathList,
                        initIndex = initIndex
                    )
                )
            }
        )
    }
}
