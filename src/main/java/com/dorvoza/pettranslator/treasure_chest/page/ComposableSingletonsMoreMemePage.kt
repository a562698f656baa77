/*
 * Supplies a lazy-grid item that renders nothing but a 30 dp tall Spacer, ignoring the
 * LazyGridItemScope it receives as its argument.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("NonJvmStaticInObject")
internal object ComposableSingletonsMoreMemePage {

    @Composable
    fun SpacerItem(item: LazyGridItemScope) {
        Spacer(modifier = Modifier.height(30.dp))
    }
}
