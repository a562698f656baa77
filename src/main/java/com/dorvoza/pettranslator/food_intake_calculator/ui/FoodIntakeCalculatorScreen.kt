/*
 * Builds the food-intake calculator input screen: a title bar, five input rows, a start button and
 * a bottom sheet for picking an exact weight. The screen composable owns all the state: the
 * expanded row index, display strings, numeric values, the sheet's scale text and a sound pool. It
 * hands that state down to the title, row and sheet composables. The sheet writes the chosen
 * weight back into the shared CalculatorStringData and CalculatorValueData. Both the start button
 * and the title's trailing text push the three numeric values to the result destination, but only
 * the start button plays vibration and sound through playConfirmFeedback.
 */
package com.dorvoza.pettranslator.food_intake_calculator.ui

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.Utils
import com.composables.core.ModalBottomSheet
import com.composables.core.ModalBottomSheetState
import com.composables.core.Scrim
import com.composables.core.Sheet
import com.composables.core.SheetDetent
import com.composables.core.rememberModalBottomSheetState
import com.dorvoza.pettranslator.food_intake_calculator.R
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorResultNavKey

import app.backstack.BackStackController

import com.dorvoza.pettranslator.food_intake_calculator.component.CaliperScale1
import calculator.select.CalculatorSelectItem
import calculator.select.CalculatorDefaultItem

import calculator.state.CalculatorStringData
import calculator.state.CalculatorValueData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun FoodIntakeCalculatorScreen(navigator: BackStackController) {
    // Used both to open the sound asset and to reach the vibrator system services in
    // playConfirmFeedback.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Resource IDs of the row labels. A label's position in this list is the row index that gets
    // compared with state, so reordering this list changes which row each index means.
    val list = remember {
        listOf(
            R.string.calculator_pet,
            R.string.calculator_weight,
            R.string.calculator_food,
            R.string.calculator_birthday,
            R.string.calculator_active
        )
    }

    // Index of the single expanded row. -1 matches no position in list, so every row starts
    // collapsed. Because this is one int, expanding a row collapses whichever row was open before.
    val state = remember { mutableIntStateOf(-1) }

    // Display text for each row, resolved through the application context on first composition and
    // then kept by remember.
    val stringData = remember {
        CalculatorStringData(
            petTypeField = mutableStateOf(Utils.getApp().getString(R.string.calculator_pet1)),
            petWeightField = mutableStateOf("18"),
            petTimeField = mutableStateOf(Utils.getApp().getString(R.string.calculator_morning)),
            petAgeField = mutableStateOf("10"),
            petActiveField = mutableStateOf(Utils.getApp().getString(R.string.calculator_active3)),
        )
    }

    // Numeric counterparts of the labels. These three floats, not the strings, are what gets
    // pushed to the result screen. Weight starts at 18f to match the "18" label.
    val valueData = remember {
        CalculatorValueData(
            petWeightField = mutableFloatStateOf(18f),
            petTimeField = mutableFloatStateOf(1.1f),
            petActiveField = mutableFloatStateOf(1f),
        )
    }
    // Seeds the sheet's scale with the same plain number as the weight label, so a confirm without
    // scrolling stores 18f and keeps the label at "18".
    val state2 = remember { mutableStateOf("18") }

    // A value of 0 means no sound has loaded. SoundPool.load returns a nonzero ID on success, so
    // playConfirmFeedback uses 0 to skip playback until loading succeeds, or for good if it
    // failed.
    val soundId = remember { mutableIntStateOf(0) }

    // Created once and kept by remember. Up to 32 streams may play at once, so rapid taps can
    // overlap instead of cutting each other off.
    val soundPool = remember {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        SoundPool.Builder()
            .setMaxStreams(32)
            .setAudioAttributes(audioAttributes)
            .build()
    }

    // Loads the click sound once and frees the pool when the screen leaves composition
    DisposableEffect(Unit) {
        // Reading the asset runs on the IO dispatcher, off the main thread. runCatching absorbs a
        // missing or unreadable file and leaves soundId at 0, so confirms still vibrate but stay
        // silent. use closes the file descriptor after load.
        scope.launch(Dispatchers.IO) {
            runCatching {
                context.assets.openFd("change.wav").use { soundPool.load(it, 1) }
            }.onSuccess {
                soundId.intValue = it
            }
        }
        onDispose { soundPool.release() }
    }

    // Starts hidden. CalculatorSelectItem receives this state, and the sheet's own confirm
    // animates it back to Hidden.
    val sheetState = rememberModalBottomSheetState(SheetDetent.Hidden)

    // Start-button action: feedback comes first, then the current weight, time and activity values
    // are pushed in that order.
    val confirm = {
        playConfirmFeedback(context, soundId.intValue, soundPool)
        navigator.push(
            FoodIntakeCalculatorResultNavKey(
                valueData.petWeightField.value,
                valueData.petTimeField.value,
                valueData.petActiveField.value
            )
        )
    }

    Box(modifier = Modifier.Companion.fillMaxSize()) {
        Column(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(Color.Companion.White)
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The trailing text pushes the same result key as confirm, but without any vibration
            // or sound.
            CalculatorTitleView(
                onBackClick = { navigator.pop() },
                onTrailingClick = {
                    navigator.push(
                        FoodIntakeCalculatorResultNavKey(
                            valueData.petWeightField.value,
                            valueData.petTimeField.value,
                            valueData.petActiveField.value
                        )
                    )
                }
            )

            CalculatorContentView(
                list = list,
                state = state,
                stringData = stringData,
                valueData = valueData,
                sheetState = sheetState,
                onConfirm = confirm
            )
        }

        // Placed after the Column inside the Box, so the sheet and its scrim draw above the screen
        // content. On confirm, the scale text is parsed: "18.5" stores 18.5f, and text that
        // toFloatOrNull cannot parse stores 18f. The label takes the raw text in both cases.
        AccurateWeightDialog(
            sheetState = sheetState,
            state2 = state2.value,
            onTextChange = { next ->
                state2.value = next
            },
            text = stringData.petWeightField.value,
            onConfirm = {
                valueData.petWeightField.value = state2.value.toFloatOrNull() ?: 18f
                stringData.petWeightField.value = state2.value
            }
        )
    }
}

/**
 * Gives a 20 ms vibration and then plays the click sound if it has loaded. From API 31 (S) onward,
 * the vibrator comes from VibratorManager and takes a VibrationEffect. Older versions use the
 * deprecated service and the duration overload, so both blocks check the same version boundary.
 */
fun playConfirmFeedback(context: Context, soundId: Int, soundPool: SoundPool) {
    val vibrator = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    } else {
        val vibratorManager =
            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        @Suppress("DEPRECATION")
        vibrator.vibrate(20L)
    } else {
        vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    if (soundId != 0) {
        // Plays at full volume on both channels, with priority 0, no loop (0) and normal rate 1f.
        soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
    }
}

/**
 * Title bar with a back icon at the start, a centered title and a trailing text at the end, each
 * placed by align inside one Box. The two click callbacks are its only behavior.
 */
@Composable
fun CalculatorTitleView(
    onBackClick: () -> Unit,
    onTrailingClick: () -> Unit
) {
    Box(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 14.dp),
        contentAlignment = Alignment.Companion.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = null,
            modifier = Modifier.Companion
                .size(24.dp)
                .align(Alignment.Companion.CenterStart)
                .clickable { onBackClick() }
        )

        Text(
            text = stringResource(R.string.home_hint31),
            modifier = Modifier.Companion.align(Alignment.Companion.Center),
            color = colorResource(R.color.text_33),
            fontSize = 16.sp,
            fontWeight = FontWeight.Companion.Normal
        )

        Text(
            text = stringResource(R.string.com),
            modifier = Modifier.Companion
                .align(Alignment.Companion.CenterEnd)
                .clickable { onTrailingClick() },
            color = colorResource(R.color.pink),
            fontSize = 16.sp,
            fontWeight = FontWeight.Companion.Normal
        )
    }
}

/**
 * Bottom sheet for picking the weight on a scale. It keeps no value of its own: the scale's text
 * lives in the caller and comes back through onTextChange, and the caller decides on confirm what
 * to store.
 */
@Composable
fun AccurateWeightDialog(
    sheetState: ModalBottomSheetState,
    state2: String,
    onTextChange: (String) -> Unit,
    text: String,
    onConfirm: () -> Unit
) {
    val scope = rememberCoroutineScope()

    ModalBottomSheet(sheetState) {
        // The scrim is placed before the Sheet so it draws underneath it and dims the screen
        // behind.
        Scrim()
        Sheet(Modifier.Companion.fillMaxWidth()) {
            Column(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .background(
                        Color.Companion.White,
                        RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.Companion.fillMaxWidth()
                ) {
                    Text(
                        //取消
                        text = stringResource(R.string.cancel),
                        modifier = Modifier.Companion
                            .padding(start = 22.dp, top = 12.dp)
                            .align(Alignment.Companion.CenterStart),
                        color = colorResource(R.color.text_33),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Companion.Medium
                    )
                    Text(
                        text = stringResource(R.string.calculator_weight_select),
                        modifier = Modifier.Companion
                            .padding(top = 14.dp)
                            .align(Alignment.Companion.Center),
                        color = colorResource(R.color.text_33),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Companion.Medium
                    )
                    Text(
                        //确定
                        text = stringResource(R.string.confirm),
                        modifier = Modifier.Companion
                            .padding(top = 12.dp, end = 22.dp)
                            .align(Alignment.Companion.CenterEnd)
                            .clickable {
                                // Hiding is awaited before onConfirm runs, so the caller's state
                                // changes land only after the sheet has finished animating out.
                                scope.launch {
                                    sheetState.animateTo(SheetDetent.Hidden)
                                    onConfirm()
                                }
                            },
                        color = Color(0xFFFF898D),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Companion.Medium
                    )
                }

                // The scale starts at the caller's pending text, or at the current weight label
                // when that text is blank. For example, state2 "" with text "18" starts the scale
                // at "18".
                CaliperScale1(
                    default = if (state2.isBlank()) text else state2,
                    valueChange = onTextChange
                )
            }
        }
    }
}

/**
 * Body below the title: a header image, the scrolling rows and the start button. The LazyColumn
 * takes weight(1f), so it fills whatever height the image and button leave and scrolls within it.
 * This keeps the button pinned at the bottom.
 */
@Composable
fun CalculatorContentView(
    list: List<Int>,
    state: MutableIntState,
    stringData: CalculatorStringData,
    valueData: CalculatorValueData,
    sheetState: ModalBottomSheetState,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier.Companion
            .fillMaxSize()
            .background(Color(0xFFF5F5F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The height follows from the padded width divided by 2.925. For example, a 351 dp wide
        // image area gives 120 dp of height.
        Image(
            painter = painterResource(R.drawable.calculator_top),
            contentDescription = null,
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .aspectRatio(2.925f)
        )

        LazyColumn(
            modifier = Modifier.Companion
                .fillMaxSize()
                .weight(1f),
            state = rememberLazyListState(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // index is the row position and listIndex is the label's resource ID. Only the row
            // whose index equals state is drawn with CalculatorSelectItem and gets the sheet
            // state. Every other row gets the label ID and the shared state.
            itemsIndexed(list) { index, listIndex ->
                if (state.intValue == index) {
                    CalculatorSelectItem(index, state, stringData, valueData, sheetState)
                } else {
                    CalculatorDefaultItem(listIndex, index, state, stringData)
                }
            }
            // Trailing gap after the last row, so it can scroll up clear of the list's bottom
            // edge.
            item {
                Spacer(modifier = Modifier.Companion.height(44.dp))
            }
        }

        // The order of the modifiers sets the layout. The bottom padding comes before the height,
        // so it adds a 24 dp margin outside the 50 dp button. The horizontal padding comes after
        // the size, so it insets the drawn button by 16 dp on each side.
        TextButton(
            onClick = onConfirm,
            modifier = Modifier.Companion
                .padding(bottom = 24.dp)
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 16.dp),
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(
                containerColor = Color(0xFFFF898D),
                contentColor = Color.Companion.White
            )
        ) {
            Text(
                text = stringResource(R.string.calculator_start),
                color = Color.Companion.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Companion.Medium
            )
        }
    }
}
