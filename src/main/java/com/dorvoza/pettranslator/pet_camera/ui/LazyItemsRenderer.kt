/*
 * Renders one row of a lazy list of pet sounds as a selectable sound item. A row shows as selected
 * when it equals the sound now playing. Tapping a row records analytics events, launches a details
 * report in the given coroutine scope, then toggles playback through the view model.
 */
package com.dorvoza.pettranslator.pet_camera.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel
import imaging.ChannelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import petsound.PetSound

class LazyItemsRenderer(
    private val items: List<PetSound>,
    private val playingState: State<PetSound?>,
    private val point: BuriedPoint,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val viewModel: BelveZaViewModel
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val itemTitle = item.iconRes()
        // The check uses equality, so when nothing is playing (null) no row is selected.
        val isChecked = playingState.value.let { playing -> playing == item }
        
        // The click handler is remembered per item and per collaborator. It reads playingState
        // only when tapped, so the operation label matches the state at tap time.
        val onItemClick: () -> Unit = remember(playingState, item, point, coroutineScope, context, viewModel) {
            itemClickHandler@ {
                val operations = if (playingState.value == item) {
                    "暂停播放"
                } else {
                    "播放"
                }
                
                point.trackParams("Camera", "音效").flush()
                point.trackParams("soundEffects", item.analyticsName()).flush()
                point.trackParams("soundOperations", operations).flush()
                
                val channelUtils = if (ChannelUtils.isGoogleChannel()) {
                    "国外"
                } else {
                    "国内"
                }
                
                // launch returns at once, so togglePlay below may run before the report is done.
                coroutineScope.launch {
                    membershipDetailsTask(context, point, channelUtils, item, operations)
                }
                
                viewModel.togglePlay(item)
            }
        }
        
        SoundSelectItem(
            icon = itemTitle,
            isSelected = isChecked,
            onClick = onItemClick
        )
    }
}
