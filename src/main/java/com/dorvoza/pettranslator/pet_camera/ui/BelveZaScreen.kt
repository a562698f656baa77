/*
 * Builds a full-screen pet camera: a top bar, a live preview with a decoration and zoom overlay,
 * and a bottom shutter row, with each part obtaining the same BelveZaViewModel through
 * hiltViewModel(). The preview exists only while the lifecycle is resumed. Its AndroidView factory
 * reads a SurfaceProvider from the inflated preview view by reflection and stores it in shared
 * state, and an effect binds the camera once the screen is resumed and a provider is present. On
 * pause the flag and provider are cleared and the camera is unbound, so the next resume inflates a
 * fresh view and binds again. Each shutter press plays a white flash and asks the view model for a
 * photo, whose uri opens image editing.
 */
package com.dorvoza.pettranslator.pet_camera.ui

import analytics.Analytics
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.backstack.BackStackController
import app.backstack.launchImageEdit
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.DarkStatusBarEffect
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import app.theme2.throttledClickable
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset
import com.dorvoza.pettranslator.navigation.BelveZaSoundSettingNavKey
import com.dorvoza.pettranslator.navigation.PetEmoticonsShowNavKey
import com.dorvoza.pettranslator.pet_camera.R
import com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel
import kotlinx.coroutines.launch
import app.sound.PetSoundSettings
import app.theme2.AppColors
import zoom2.ZoomController

@Composable
fun BelveZaScreen(
    navigator: BackStackController,
) {
    DarkStatusBarEffect()
    val lifeCycleOwner = LocalLifecycleOwner.current
    val viewModel: BelveZaViewModel = hiltViewModel()

    // A counter rather than a boolean, so each press yields a new key for the flash effect, even
    // while the previous flash is still fading.
    var tapCount by remember { mutableIntStateOf(0) }
    // 白色闪光叠加层
    val flashAlpha = remember { mutableFloatStateOf(0f) }

    // Because the effect is keyed on tapCount, a new press cancels a running fade and restarts it
    // at full alpha; the first composition with 0 does nothing. The fade from 1 to 0 lasts 350 ms,
    // and the overlay is removed once alpha reaches 0.
    LaunchedEffect(tapCount) {
        if (tapCount > 0) {
            flashAlpha.floatValue = 1f
            animate(
                initialValue = 1f, targetValue = 0f,
                animationSpec = tween(350),
            ) { value, _ -> flashAlpha.floatValue = value }
        }
    }

    // remember keeps one buried point across recompositions, created with the lifecycle owner seen
    // on first composition.
    val buriedPoint = remember {
        Analytics.getBuriedPoint("CameraAlbum", lifeCycleOwner)
    }
    // Gates both the AndroidView and camera binding; it is set true here on resume and set false
    // only by the pause observer below.
    var isResume by remember {
        mutableStateOf(false)
    }
    // Holds the preview's SurfaceProvider; null means there is nothing to bind to, which is the
    // state after a pause.
    val state = remember { mutableStateOf<Preview.SurfaceProvider?>(null) }

    // repeatOnLifecycle runs the block each time the lifecycle reaches RESUMED; the block only
    // raises the flag and returns at once.
    LaunchedEffect(lifeCycleOwner) {
        lifeCycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            isResume = true
        }
    }

    // On ON_PAUSE the flag and provider are cleared before unbinding, so the binding effect cannot
    // rebind with the old provider. On resume the AndroidView is composed again, the factory
    // stores a new provider, and that state change triggers the bind. onDispose also unbinds, so
    // leaving the screen releases the camera even without a pause; unbindCamera may therefore run
    // twice in a row.
    DisposableEffect(lifeCycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    isResume = false
                    state.value = null

                    viewModel.unbindCamera()
                }

                else -> {}
            }
        }
        lifeCycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifeCycleOwner.lifecycle.removeObserver(observer)
            viewModel.unbindCamera()
        }
    }


    val isUsingFlashlight by viewModel.torchOnFlow.collectAsState()
    val context = LocalContext.current
    val minZoom by viewModel.minZoomRatioFlow.collectAsState()
    val maxZoom by viewModel.maxZoomRatioFlow.collectAsState()

    // 监听恢复状态、cameraSelector 和 SurfaceProvider 变化，自动重新绑定相机
    LaunchedEffect(isResume, viewModel.cameraSelector, state.value) {
        // Binds only when both conditions hold: the screen is resumed and a provider exists.
        if (isResume) {
            state.value?.let {
                viewModel.bindCamera(context, lifeCycleOwner, it)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .systemBarsPadding()
    ) {
        // The flashlight lambda toggles the torch first and then reads the collected torch state,
        // logging only when that state still reads off at the time of the tap.
        TopBar(
            onBack = {
                navigator.pop()
            },
            isFlashlightOn = isUsingFlashlight,
            onToggleFlashlight = {
                // 切换闪光灯状态
                viewModel.toggleTorch()

                if (!isUsingFlashlight) {

                    buriedPoint.trackParams(
                        "Camera",
                        "闪光灯"
                    ).flush()
                }
            },
        )

        // weight(1f) gives the preview area all height left between the top bar and the bottom
        // controller.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black)
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            if (isResume) {
                // The factory inflates the layout against a throwaway FrameLayout with
                // attachToRoot false, so layout params resolve without attaching. findViewById
                // must find previewView, or the !! throws. update reads the provider again on
                // every recomposition of this view.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { viewContext ->
                        val view = LayoutInflater.from(viewContext).inflate(
                            R.layout.view_pet_camera_preview,
                            FrameLayout(viewContext),
                            false,
                        )
                        val previewViewInternal = view.findViewById<View>(R.id.previewView)!!
                        previewViewInternal.configureForBelveZa()
                        state.value = previewViewInternal.requireSurfaceProvider()
                        view
                    },
                    update = { view ->
                        val previewViewInternal: View = view.findViewById<View>(R.id.previewView)!!
                        state.value = previewViewInternal.requireSurfaceProvider()
                    }
                )
            }

            // Drawn after the preview, so its pinch detector and controls sit above it; zoom
            // values go straight to setZoomRatio.
            CameraDecoration(
                minZoom = minZoom,
                maxZoom = maxZoom,
                onZoomChange = {
                    viewModel.setZoomRatio(it)
                },
                onSettingClick = {
                    // 跳转音效设置
                    navigator.push(BelveZaSoundSettingNavKey.INSTANCE)
                },
            )

            // 拍照闪光叠加层
            if (flashAlpha.floatValue > 0f) {
                // Drawn last in the Box, so the flash covers both the preview and the decoration.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = flashAlpha.floatValue))
                )
            }
        }

        // tapCount rises before takePhoto, so the flash starts at the press, independent of the
        // capture result. The photo callback logs the upload and passes the uri as a string to
        // launchImageEdit.
        BottomController(
            navigator = navigator,
            onClick = {
                tapCount++
                viewModel.takePhoto { uri ->
                    // 图片编辑
                    buriedPoint.trackParams(
                        "albumOperations",
                        "上传"
                    ).flush()
                    navigator.launchImageEdit(
                        "",
                        uri.toString(),
                        "萌宠相机"
                    )
                }
            }
        )
    }
}

@Composable
fun TopBar(
    onBack: () -> Unit,
    isFlashlightOn: Boolean = false,
    onToggleFlashlight: () -> Unit = {},
) {
    // hiltViewModel() under the same ViewModelStoreOwner returns the same instance as
    // BelveZaScreen, so cameraSelector and the flows are shared across these composables.
    val viewModel = hiltViewModel<BelveZaViewModel>()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = R.drawable.ic_back,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick(onBack),
        )

        // The flash icon is shown only when the back camera selector is active; switching to the
        // front camera hides it.
        val supportFlashlight =
            viewModel.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA

        if (supportFlashlight) {
            AsyncImage(
                model = if (isFlashlightOn) {
                    R.drawable.ic_flash_on
                } else {
                    R.drawable.ic_flash_off
                },
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterEnd)
                    .noFeedbackClick(onToggleFlashlight),
            )
        }
    }
}

@Composable
fun BottomController(
    navigator: BackStackController,
    onClick: () -> Unit = {},
) {
    val viewModel = hiltViewModel<BelveZaViewModel>()
    // photos starts as null, so the album thumbnail appears only once a value arrives, using its
    // filePath as the image model.
    val album by viewModel.photos.collectAsState(null)
    val isTakingPhoto by viewModel.capturingFlow.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    val buriedPoint = remember {
        Analytics.getBuriedPoint("CameraAlbum", lifecycleOwner)
    }

    // While capturingFlow is true the shutter shrinks to 0.85; the spring with damping 0.5 makes
    // it overshoot as it returns to 1.
    val scale by animateFloatAsState(
        targetValue = if (isTakingPhoto) 0.85f else 1f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "shutter_scale",
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 43.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        if (album != null) {
            AsyncImage(
                model = album?.filePath,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .align(Alignment.CenterStart)
                    .noFeedbackClick { navigator.push(PetEmoticonsShowNavKey.INSTANCE) },
                contentScale = ContentScale.Crop,
            )
        }

        AsyncImage(
            model = R.drawable.ic_take_photo,
            contentDescription = null,
            modifier = Modifier
                .size(72.dp)
                .align(Alignment.Center)
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .throttledClickable(1500L) {
                    // Presses pass two guards: throttledClickable(1500L) and this check, which
                    // drops presses while a capture is in progress.
                    if (!isTakingPhoto) {
                        onClick()
                    }
                },
        )

        AsyncImage(
            model = R.drawable.ic_swap_lens,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.CenterEnd)
                .noFeedbackClick {
                    // Logs the direction and then flips cameraSelector. BelveZaScreen's binding
                    // effect is keyed on cameraSelector and rebinds with the other lens, and
                    // TopBar's flash icon follows the same value.
                    if (viewModel.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                        buriedPoint.trackParams(
                            "Camera",
                            "翻转-前摄像头"
                        ).flush()
                        viewModel.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                    } else {
                        buriedPoint.trackParams(
                            "Camera",
                            "翻转-后摄像头"
                        ).flush()
                        viewModel.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    }
                },
        )
    }
}

@Composable
fun CameraDecoration(
    minZoom: Float = 0.5f,
    maxZoom: Float = 10f,
    onZoomChange: (Float) -> Unit = {},
    onSettingClick: () -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()
    val lifeCycleOwner = LocalLifecycleOwner.current
    val buriedPoint = remember {
        Analytics.getBuriedPoint("CameraAlbum", lifeCycleOwner)
    }
    val context = LocalContext.current
    val isVisible = remember { mutableStateOf(true) }
    // Local base for pinch zoom, starting at 1 and not read from the view model. Each pinch
    // multiplies it and clamps: at 2 with a factor of 1.5 it becomes 3; at 8 with 1.5 it would be
    // 12, so it clamps to maxZoom 10.
    val zoomRatio = remember { mutableFloatStateOf(1f) }
    // Non-null during a pinch and passed to ZoomController as targetZoom; cleared when
    // ZoomController reports its own change.
    var showAdjustingZoom: Float? by remember { mutableStateOf(null) }

    val viewModel = hiltViewModel<BelveZaViewModel>()
    val playingSoundFlow by viewModel.playingSoundFlow.collectAsState()
    val isSoundPlaying = playingSoundFlow != null


    // The infinite transition is composed only while a sound plays, swinging between -12 and 12
    // degrees in 220 ms legs with reversal; otherwise the angle is 0.
    val soundSwingRotation = if (isSoundPlaying) {
        rememberInfiniteTransition(label = "bell_swing")
            .animateFloat(
                initialValue = -12f,
                targetValue = 12f, // 摆幅（度）
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 220), // 摆动速度
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "bell_rotation",
            ).value
    } else {
        0f
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(minZoom, maxZoom) {
                detectTransformGestures(
                    panZoomLock = false,
                ) { _, _, zoom, _ ->
                    // zoom<1 表示缩小，zoom>1 表示放大
                    val newZoomRatio =
                        (zoomRatio.floatValue * zoom).coerceIn(minZoom, maxZoom)
                    zoomRatio.floatValue = newZoomRatio
                    showAdjustingZoom = newZoomRatio
                    onZoomChange(newZoomRatio)
                }
            }
    ) {
        // One corner drawable is rotated -90, 0, 180 and 90 degrees to frame the four corners. The
        // lower row holds only a 36 dp spacer plus padding, so the lower corner marks stay above
        // that strip.
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // 左上角
                AsyncImage(
                    model = R.drawable.ic_photo_decoration,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .size(44.dp)
                        .offset(x = 16.dp, y = 25.dp)
                        .rotate(-90f),
                )
                // 右上角
                AsyncImage(
                    model = R.drawable.ic_photo_decoration,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(44.dp)
                        .offset(x = (-16).dp, y = 25.dp),
                )
                // 左下角
                AsyncImage(
                    model = R.drawable.ic_photo_decoration,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .size(44.dp)
                        .offset(x = 16.dp, y = (-25).dp)
                        .rotate(180f),
                )
                // 右下角
                AsyncImage(
                    model = R.drawable.ic_photo_decoration,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(44.dp)
                        .offset(x = (-16).dp, y = (-25).dp)
                        .rotate(90f),
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Spacer(Modifier.size(36.dp))
            }
        }

        // The callbacks keep zoomRatio in step with the controller, so the next pinch continues
        // from the value it set. Visibility is inverted: while the controller reports itself
        // visible, the sound controls are hidden.
        ZoomController(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            minZoom = minZoom,
            maxZoom = maxZoom,
            targetZoom = showAdjustingZoom,
            onZoomChange = {
                zoomRatio.floatValue = it
                showAdjustingZoom = null
                onZoomChange(it)
            },
            onVisibilityChange = {
                isVisible.value = !it
            },
        )

        if (isVisible.value) {
            // isFlashEnabled switches between the expanded sound list and the collapsed bell
            // button; the arrow item sets it false and the bell sets it true.
            if (viewModel.isFlashEnabled) {
                CustomColumnLayout(
                    modifier = Modifier
                        .fillMaxHeight(0.75f)
                        .offset(x = (-20).dp, y = (-18).dp)
                        .align(Alignment.BottomEnd),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
                ) {
                    // Lists sounds in getSoundOrder order, keeping only those isSoundEnabled
                    // accepts, and marks the one equal to playingSoundFlow as selected.
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // 主要音效 - 只显示开启的音效
                        items(
                            PetSoundSettings.getSoundOrder().filter {
                                PetSoundSettings.isSoundEnabled(it)
                            }
                        ) { sound ->
                            SoundSelectItem(
                                icon = sound.previewIcon,
                                isSelected = playingSoundFlow == sound,
                            ) {
                                // Runs in the remembered scope, which is cancelled when
                                // CameraDecoration leaves composition. The log label is the
                                // sound's string resource text.
                                coroutineScope.launch {
                                    viewModel.togglePlay(sound)
                                }

                                buriedPoint.trackParams(
                                    "Camera",
                                    context.getString(sound.stringRes)
                                ).flush()
                            }
                        }

                        // The settings entry always comes after the sounds and is never shown
                        // selected.
                        item {
                            // 音效设置
                            SoundSelectItem(R.drawable.ic_sound_setting, false) {
                                onSettingClick()
                            }
                        }
                    }

                    // Placed outside the LazyColumn, so CustomColumnLayout measures it after the
                    // list and places it below.
                    SoundSelectItem(R.drawable.ic_sound_arrow_down, false) {
                        viewModel.isFlashEnabled = false
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(36.dp)
                        .offset(x = (-20).dp, y = (-18).dp)
                        .background(Color(0x99000000), CircleShape)
                        .noFeedbackClick {
                            viewModel.isFlashEnabled = true
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    AsyncImage(
                        model = R.drawable.ic_bell,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .graphicsLayer {
                                // An origin of (0.5, 0) pivots at the top center, so the bell
                                // swings from its top like a hanging bell.
                                rotationZ = soundSwingRotation
                                transformOrigin = TransformOrigin(0.5f, 0f)
                            },
                    )
                }
            }
        }
    }
}

/**
 * Stacks children vertically. Children are measured in order, and each one's height plus the
 * spacing is removed from the height left to later children, so earlier children are sized first.
 * All children are placed at x = 0.
 */
@Composable
fun CustomColumnLayout(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
    ) { measurables, constraints ->
        var childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // minWidth and minHeight drop to 0 so children are not stretched by the fixed size the
        // caller sets with fillMaxHeight. With a maximum height of 600 px and 16 px of spacing, a
        // first child of 400 px leaves the next a maximum of 600 - 400 - 16 = 184 px.
        val spacingPx = verticalArrangement.spacing.roundToPx()

        var heightUsed = 0
        var widthUsed = 0

        val placeables = measurables.map { measurable ->
            val placeable = measurable.measure(childConstraints)
            // 后续子项的可用高度减去当前子项高度和间距
            childConstraints = childConstraints.offset(vertical = -placeable.height - spacingPx)
            widthUsed = maxOf(widthUsed, placeable.width)
            heightUsed += placeable.height
            placeable
        }

        if (placeables.isNotEmpty()) {
            // Spacing is counted once per gap: three children add two spacings, and one child adds
            // none.
            heightUsed += (placeables.size - 1) * verticalArrangement.spacing.roundToPx()
        }

        // The total is clamped into the incoming constraints. With fillMaxHeight(0.75f) at the
        // call site the height is fixed, so any slack stays inside the layout.
        heightUsed = constraints.constrainHeight(heightUsed)
        layout(
            width = constraints.constrainWidth(widthUsed),
            height = heightUsed,
        ) {
            val sizes = IntArray(placeables.size) { placeables[it].height }
            val outPositions = IntArray(placeables.size)

            // arrange fills outPositions using the caller's Arrangement; with spacedBy(8.dp,
            // Alignment.Bottom) the group sits at the bottom of the fixed height.
            with(verticalArrangement) { arrange(heightUsed, sizes, outPositions) }

            placeables.forEachIndexed { index, placeable ->
                placeable.place(x = 0, y = outPositions[index])
            }
        }
    }
}

@Composable
fun SoundSelectItem(
    @DrawableRes icon: Int,
    isSelected: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Selected items use the theme highlight; others use black with 0x99 alpha.
    val backgroundColor = if (isSelected) {
        AppColors.highlight()
    } else {
        Color(0x99000000)
    }
    Box(
        modifier = Modifier
            .size(36.dp)
            .background(backgroundColor, CircleShape)
            .noFeedbackClick(onClick),
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            modifier = Modifier.size(20.dp),
            model = icon,
            contentDescription = null,
        )
    }
}

/**
 * Sets the implementation mode to COMPATIBLE and the scale type to FILL_CENTER by reflection,
 * looked up by class and constant name. Each step sits in its own runCatching, so a missing class
 * or method skips that step without stopping the other, and no exception leaves this function.
 * enumConstants is null for a non-enum class, and a missing constant is skipped silently.
 */
fun View.configureForBelveZa() {
    runCatching {
        val implementationModeClass =
            Class.forName("androidx.camera.view.PreviewView\$ImplementationMode")
        val compatibleMode = implementationModeClass.enumConstants
            ?.firstOrNull { it is Enum<*> && it.name == "COMPATIBLE" }
        if (compatibleMode != null) {
            javaClass.getMethod("setImplementationMode", implementationModeClass)
                .invoke(this, compatibleMode)
        }
    }

    runCatching {
        val scaleTypeClass = Class.forName("androidx.camera.view.PreviewView\$ScaleType")
        val fillCenter = scaleTypeClass.enumConstants
            ?.firstOrNull { it is Enum<*> && it.name == "FILL_CENTER" }
        if (fillCenter != null) {
            javaClass.getMethod("setScaleType", scaleTypeClass).invoke(this, fillCenter)
        }
    }
}

// 通过反射读取 PreviewView 的 SurfaceProvider
fun View.requireSurfaceProvider(): Preview.SurfaceProvider {
    // Unlike configureForBelveZa this is not wrapped in runCatching. A view without
    // getSurfaceProvider throws NoSuchMethodException, and a null or non-SurfaceProvider result
    // fails requireNotNull. Either error is raised inside the AndroidView factory or update.
    val provider = javaClass.getMethod("getSurfaceProvider").invoke(this) as? Preview.SurfaceProvider
    return requireNotNull(provider) { "PreviewView surfaceProvider is null" }
}
