/*
 * Provides a composable grid item that draws only a 30 dp vertical spacer; the LazyGridItemScope
 * parameter is accepted but never read.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("NonJvmStaticInObject")
internal object ComposableSingletonsMemePage {

    @Composable
    fun SpacerItem(item: LazyGridItemScope) {
        Spacer(modifier = Modifier.height(30.dp))
    }
}
