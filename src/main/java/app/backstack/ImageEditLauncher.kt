/*
 * Passes the optional action, null included, to NavigationActionHolder, then pushes
 * ImageEditNavKey, in the same order navigateToAlbum uses for its callback.
 */
package app.backstack

import com.dorvoza.pettranslator.navigation.ImageEditNavKey

/**
 * 启动图片编辑页面
 *
 * 回调通过 [NavigationActionHolder] 临时存储。
 */
fun BackStackController.launchImageEdit(
    workName: String,
    materialUriString: String? = null,
    source: String,
    action: (() -> Unit)? = null
) {
    NavigationActionHolder.INSTANCE.setAction(action)
    push(
        ImageEditNavKey(
            workName = workName,
            materialUriString = materialUriString,
            source = source
        )
    )
}
