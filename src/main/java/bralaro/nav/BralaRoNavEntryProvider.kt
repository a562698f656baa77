/*
 * Registers the entry for BralaRoNavKey. Its content hosts a LanguagePage1 fragment in the
 * activity's FragmentManager, and system back pops the back stack. The fragment is built from the
 * key's isGoogle flag and remembered per key, so recomposition reuses it and a new key builds a
 * new fragment.
 */
package bralaro.nav

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.common.utils.fragmentHost
import com.dorvoza.pettranslator.navigation.BralaRoNavKey
import com.dorvoza.pettranslator.pet_quotes.page.LanguagePage1

/**
 * Registers the BralaRo screen with the back stack, with no entry metadata.
 */
fun EntryProviderScope<NavKey>.addBralaRoEntry(navigator: BackStackController) {
    entry<BralaRoNavKey>(metadata = emptyMap()) { key: BralaRoNavKey ->
        bralaRoScreen(navigator, key)
    }
}

@Composable
private fun bralaRoScreen(navigator: BackStackController, key: BralaRoNavKey) {
    // Fragment 由 Activity 的 FragmentManager 承载
    val activity = LocalActivity.current as FragmentActivity

    // 参数从 key 获取
    val isGoogle: Boolean = key.isGoogle
    val fragment = remember(key) { LanguagePage1.newInstance(isGoogle) }

    BackHandler {
        goBack(navigator)
    }
    // The activity cast above throws unless the host is a FragmentActivity.
    fragmentHost(activity.supportFragmentManager, fragment)
}

private fun goBack(navigator: BackStackController) {
    navigator.pop()
}
