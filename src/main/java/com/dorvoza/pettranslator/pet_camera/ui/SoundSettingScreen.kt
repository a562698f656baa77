/*
 * Shows a settings list of pet sounds where each row can be previewed, shown or hidden with a
 * switch, and dragged to a new position. The order and the on/off flags are read once from
 * PetSoundSettings into local Compose state, and every change is applied to that state and written
 * back to PetSoundSettings right away. Playback goes through the view model, whose playing-sound
 * flow picks the play or pause icon on each row. Every play or toggle tap also sends a set of
 * analytics events, the last of which waits on a VIP check run in a coroutine.
 */
package com.dorvoza.pettranslator.pet_camera.ui

import analytics.Analytics
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.backstack.BackStackController
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.pet_camera.R
import com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel
import kotlinx.coroutines.launch
import app.sound.PetSoundSettings
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import petsound.PetSound
import app.theme2.AppColors
import imaging.ChannelUtils
import imaging.VipGate

@Composable
fun SoundSettingScreen(navigator: BackStackController) {

    // This scope is tied to the screen's composition and is cancelled when the screen leaves it,
    // so a Details event whose VIP check has not finished by then is never sent.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    val model: BelveZaViewModel = hiltViewModel()

    // Each row compares its sound with this value to choose the pause or play icon and the action
    // label sent to analytics.
    val playingSound by model.playingSoundFlow.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the same tracker object is reused across recompositions instead of being
    // created again on each one.
    val buriedPoint = remember {
        Analytics.getBuriedPoint(
            "CameraAlbum",
            lifecycleOwner
        )
    }

    // With a Unit key the effect starts only once, and its onDispose stops playback when the
    // screen leaves the composition, for example after the back icon pops it.
    DisposableEffect(Unit) {
        onDispose {
            model.stopSound()
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {

        TopBar {
            navigator.pop()
        }

        Hint()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Seeded only on first composition; after that only the drag callback changes it, so
            // writes made to PetSoundSettings elsewhere are not picked up while the screen is
            // shown.
            var soundList by remember {
                mutableStateOf(PetSoundSettings.getSoundOrder())
            }

            // A snapshot state map, so writing one entry recomposes the rows that read it; like
            // the list, it is seeded once.
            val enabledMap = remember {
                mutableStateMapOf<PetSound, Boolean>().apply {
                    putAll(PetSoundSettings.getSoundEnabledMap())
                }
            }

            val lazyListState = rememberLazyListState()

            // Moves the dragged sound to its new position and persists the order
            val reorderableLazyListState =
                rememberReorderableLazyListState(lazyListState) { from, to ->

                    soundList =
                        soundList.toMutableList().apply {
                            // Example: with order [A, B, C], dragging from index 0 to 2 removes A
                            // to get [B, C], then inserts it at 2 to get [B, C, A].
                            add(to.index, removeAt(from.index))
                        }

                    // Runs on every step of a drag, so the stored order is updated at each swap
                    // and not only when the item is dropped.
                    PetSoundSettings.setSoundOrder(soundList)
                }

            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(Color.White, RoundedCornerShape(12.dp))
            ) {
                // The item key must equal the key given to ReorderableItem, and keys must be
                // unique per sound, or the dragged row cannot be tracked across moves.
                items(
                    items = soundList,
                    key = { sound -> sound.name }
                ) { sound ->
                    ReorderableItem(
                        state = reorderableLazyListState,
                        key = sound.name
                    ) {

                        // A sound missing from the stored map is treated as enabled.
                        val enabled = enabledMap[sound] ?: true

                        SoundItem(
                            sound = sound,
                            enabled = enabled,
                            playing = playingSound == sound,
                            isLast = sound == soundList.last(),
                            modifier = Modifier.longPressDraggableHandle(),
                            onPlay = {
                                val type =
                                    if (playingSound == sound)
                                        "暂停播放"
                                    else
                                        "播放"

                                buriedPoint.trackParams("Camera", "音效")
                                    .flush()

                                buriedPoint.trackParams(
                                    "soundEffects",
                                    sound.analyticsName()
                                ).flush()

                                buriedPoint.trackParams(
                                    "soundOperations",
                                    type
                                ).flush()

                                val channel =
                                    if (ChannelUtils.isGoogleChannel())
                                        "国外"
                                    else
                                        "国内"

                                scope.launch {
                                    // The VIP check and the Details event run in the launched
                                    // coroutine, while togglePlay below is called without waiting,
                                    // so this event can arrive after the other three and after
                                    // playback has changed.
                                    val vipType =
                                        if (VipGate.checkVip(context))
                                            "会员"
                                        else
                                            "非会员"

                                    // The value joins four parts with an ampersand: channel label,
                                    // VIP label, the sound's analytics name, then the play or
                                    // pause label chosen above.
                                    buriedPoint.trackParams(
                                        "Details",
                                        "$channel&$vipType&${sound.analyticsName()}&$type"
                                    ).flush()
                                }

                                model.togglePlay(sound)
                            },

                            onToggle = { checked ->

                                val type = if (checked) "显示" else "隐藏"

                                buriedPoint.trackParams("Camera", "音效").flush()

                                buriedPoint.trackParams(
                                    "soundEffects",
                                    sound.analyticsName()
                                ).flush()

                                buriedPoint.trackParams(
                                    "soundOperations",
                                    type
                                ).flush()

                                val channel =
                                    if (ChannelUtils.isGoogleChannel()) "国外" else "国内"

                                scope.launch {
                                    // Same sequence as the play path, but the action label follows
                                    // the new checked value; the map and PetSoundSettings are
                                    // updated right after launching, without waiting for the VIP
                                    // check.
                                    val vipType =
                                        if (VipGate.checkVip(context)) "会员" else "非会员"

                                    buriedPoint.trackParams(
                                        "Details",
                                        "${channel}&${vipType}&${sound.analyticsName()}&$type"
                                    ).flush()
                                }

                                enabledMap[sound] = checked
                                PetSoundSettings.setSoundEnabled(sound, checked)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Hint() {
    // Full-width box with 12dp of vertical padding that centres the hint text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.sound_settings_hint),
            color = Color(0xFFAAAAAA),
            fontSize = 12.sp
        )
    }
}

@Composable
private fun TopBar(
    onBack: () -> Unit
) {
    // Background comes before statusBarsPadding, so the white fill reaches behind the status bar
    // while the icon and title sit below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .padding(horizontal = 12.dp, vertical = 13.dp),
        contentAlignment = Alignment.TopStart
    ) {

        // No content description is given; a tap calls onBack without a ripple through
        // noFeedbackClick.
        AsyncImage(
            R.drawable.ic_back,
            null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick(onBack),
            colorFilter = ColorFilter.tint(Color(0xFF333333))
        )

        // Aligned to the centre of the whole bar, so the title stays centred regardless of the
        // back icon's width.
        Text(
            stringResource(id = R.string.sound_settings),
            color = Color(0xFF333333),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
private fun SoundItem(
    sound: PetSound,
    enabled: Boolean,
    playing: Boolean,
    isLast: Boolean,
    modifier: Modifier,
    onPlay: () -> Unit,
    onToggle: (Boolean) -> Unit
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied first, so the long-press drag handle covers the whole
        // row including its padding.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .padding(start = 24.dp, top = 0.dp, end = 21.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // Only this icon is clickable for playback; a tap on the label or elsewhere in the row
            // starts no playback.
            AsyncImage(
                if (playing) R.drawable.ic_sound_pause else R.drawable.ic_sound_play,
                null,
                modifier = Modifier
                    .size(20.dp)
                    .noFeedbackClick { onPlay() }
            )

            Spacer(Modifier.width(8.dp))

            VerticalDivider(
                modifier = Modifier.height(12.dp),
                thickness = 1.dp,
                color = Color(0xFFF0F0F0)
            )

            Spacer(Modifier.width(8.dp))

            // The sound's own icon is tinted with the app's primary colour.
            AsyncImage(
                sound.iconRes(),
                null,
                modifier = Modifier
                    .size(20.dp),
                colorFilter = ColorFilter.tint(AppColors.primary())
            )

            Spacer(Modifier.width(8.dp))

            // Weight 1f lets the label take the remaining width, pushing the switch to the end of
            // the row.
            Text(
                text = stringResource(sound.labelRes()),
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                fontSize = 14.sp
            )

            val enabledState = enabled
            // The switch keeps no state of its own; it shows whatever enabled value the caller
            // passes and reports the requested new value through onToggle.
            PetSoundSwitch(
                enabled = enabledState,
                onToggle = { onToggle(it) }
            )
        }

        // Only the final row omits its divider, which the caller signals through isLast.
        if (!isLast) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 20.dp),
                thickness = 1.dp,
                color = Color(0xFFF0F0F0)
            )
        }
    }
}

@Composable
fun PetSoundSwitch(
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // Enabled moves the thumb by 19dp: with the 1dp start padding its left edge goes from 1dp to
    // 20dp and its 18dp body ends at 38dp inside the 40dp track. The medium-bouncy spring lets it
    // overshoot slightly before settling.
    val thumbOffset by animateDpAsState(
        targetValue = if (enabled) 19.dp else 0.dp,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium
        ),
        label = "thumb_offset"
    )

    // Fades the track between the primary colour when on and light grey when off.
    val trackColor by animateColorAsState(
        targetValue = if (enabled) AppColors.primary() else Color(0xFFCCCCCC),
        label = "track_color"
    )

    // A tap sends the opposite of the current value, so the thumb and colour only change after the
    // caller stores it and recomposes with the new flag.
    Box(
        modifier = Modifier
            .width(40.dp)
            .height(20.dp)
            .background(
                color = trackColor,
                shape = CircleShape
            )
            .noFeedbackClick { onToggle(!enabled) },
        contentAlignment = Alignment.CenterStart
    ) {
        // White 18dp circle in the 20dp-high track, leaving 1dp above and below when vertically
        // centred.
        Box(
            modifier = Modifier
                .padding(start = 1.dp)
                .offset(x = thumbOffset)
                .size(18.dp)
                .background(
                    color = Color.White,
                    shape = CircleShape
                )
        )
    }
}
