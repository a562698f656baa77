/*
 * Runs the image editing screen: it builds a WorkBean from the navigation key, keeps one
 * ValroRelView overlay, and wraps that overlay in a StickerTouchController that feeds state back
 * to the ViewModel. On first composition it loads local files and categories, then runs
 * WorkFileCoroutine on the IO dispatcher. When the controller reports a path, the camera-source
 * flag is updated and the material Uri is resolved into viewModel.imageUri. Any change to imageUri
 * reloads the overlay through UriLoadCoroutine. MainView lays out the top bar, the editor view
 * over a checkerboard, two animated panels and the bottom bar, and shares the same controller and
 * overlay with all of them.
 */
package com.dorvoza.pettranslator.cutout.ui

import analytics.Analytics
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.backstack.BackStackController
import app.backstack.NavigationActionHolder
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.component.BottomBar
import com.dorvoza.pettranslator.cutout.component.CategoriesSelection
import com.dorvoza.pettranslator.cutout.component.MaterialSelection
import com.dorvoza.pettranslator.cutout.component.Loading
import com.dorvoza.pettranslator.cutout.component.TopBar
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import com.dorvoza.pettranslator.navigation.ImageEditNavKey
import app.cutout.image.saveWork
import app.cutout.image.saveWorkPreview
import imaging.FilePaths
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.overlay.ValroRelView
import app.sticker.touch.StickerTouchController

// 透明区域以棋盘格作底，格子边长 12.5dp。
private fun Modifier.checkerboardBackground(): Modifier = drawBehind {
    // Cells are converted to pixels once per draw, and each dimension gets one extra cell to cover
    // the remainder. For example, a 100px width with 25px cells gives 4 + 1 = 5 columns, so the
    // fifth column starts at the right edge.
    val cellSize = 12.5.dp.toPx()
    val columns = (size.width / cellSize).toInt() + 1
    val rows = (size.height / cellSize).toInt() + 1
    for (row in 0 until rows) {
        for (column in 0 until columns) {
            // The colours alternate on the parity of row + column, so cell (0,0) is always the
            // lighter colour.
            val color = if ((row + column) % 2 == 0) Color(0xFFF5F5F5) else Color(0xFFDCDCDC)
            drawRect(
                color = color,
                topLeft = Offset(column * cellSize, row * cellSize),
                size = Size(cellSize, cellSize),
            )
        }
    }
}

private fun WorkBean.toMaterialUri(isCameraSource: Boolean): Uri? {
    // 非抠图结果且已有素材 Uri 时直接复用，否则按路径查找本地文件。
    if (!isCameraSource && materialUri != null) {
        return materialUri
    }
    // Camera-source works read the cutout file and all other works read the work data file. The
    // function returns null when the path is empty or the file does not exist.
    val path = if (isCameraSource) FilePaths.getCutoutPath(workName) else FilePaths.getWorkDataPath(workName)
    return path
        .takeIf(String::isNotEmpty)
        ?.let(::File)
        ?.takeIf(File::exists)
        ?.let(UriUtils::file2Uri)
}

// 入口页面组合函数：装配作品、绘制视图与触摸控制器，再把界面交给 MainView。
@Composable
fun ImageEditScreen(
    navKey: ImageEditNavKey,
    navigator: BackStackController,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // 页面级 ViewModel 由 Hilt 提供。
    val viewModel: ImageEditViewModel = hiltViewModel()

    // This is keyed on navKey, so the same WorkBean instance survives recomposition, and the
    // callbacks and onBack below capture it.
    val work = remember(navKey) {
        WorkBean(
            workName = navKey.workName,
            materialUri = navKey.materialUriString?.let(Uri::parse),
            source = navKey.source,
        )
    }
    val valroRel = remember { ValroRelView(Utils.getApp()) }
    // The controller is rebuilt only when lifecycleOwner changes. valroRel survives that rebuild
    // and is handed to the new controller.
    val controller = remember(lifecycleOwner) {
        StickerTouchController(
            context = context,
            lifecycleOwner = lifecycleOwner,
            valroRel = valroRel,
            onToggleLayerPickerShown = { },
            onToggleChangeBgShown = { },
            onToggleTabsShown = { },
            onDismissTabs = { },
        ).apply {
            // Each matrix change redraws the overlay so it follows the controller's transform.
            setOnMatrixChange { valroRel.refresh() }
        }
    }
    // This provider is registered again on every recomposition. It turns the boolean into "true"
    // or "false", and setOnPathChange parses it back strictly, so null or any other text becomes
    // false.
    controller.setExtraStateProvider {
        viewModel.isCameraSource.toString()
    }
    // 控制器回传的字符串解析为布尔值，并据此刷新图片 Uri。
    controller.setOnPathChange { path ->
        val isCameraSource = path?.toBooleanStrictOrNull() ?: false
        viewModel.isCameraSource = isCameraSource
        // imageUri changes only when a file resolves, so a missing file leaves the previous image
        // shown.
        work.toMaterialUri(isCameraSource)?.let { viewModel.imageUri = it }
    }
    // This stays null when the context is not a ComponentActivity, and every consumer receives a
    // nullable point.
    val point = remember {
        (context as? ComponentActivity)?.let { Analytics.getBuriedPoint("PetStickerPackPage", it) }
    }

    // This runs once while the screen stays composed. The two loads are issued before
    // WorkFileCoroutine, which runs on the IO dispatcher with the same work, ViewModel and
    // controller.
    LaunchedEffect(Unit) {
        viewModel.loadLocalFiles()
        viewModel.loadCategories()
        withContext(Dispatchers.IO) {
            WorkFileCoroutine(
                workBean = work,
                viewModel = viewModel,
                controller = controller,
            ).run()
        }
    }

    // 没有素材 Uri 时先保存作品与预览，然后返回上一页。
    val onBack: () -> Unit = remember(work) {
        {
            // The save and preview run on the calling thread, then the global navigation action
            // fires. pop runs in every case.
            if (work.materialUri == null) {
                saveWork(work, viewModel.isCameraSource, controller)
                saveWorkPreview(work.workName, controller, valroRel)
                NavigationActionHolder.INSTANCE.getAction()?.invoke()
            }
            navigator.pop()
        }
    }

    MainView(
        model = viewModel,
        work = work,
        valroRel = valroRel,
        controller = controller,
        point = point,
        onBack = onBack,
    )
    // This is drawn after MainView, so the loading text covers the editor whenever fileName is
    // non-empty.
    if (viewModel.fileName.isNotEmpty()) {
        Loading(text = viewModel.fileName)
    }
}

/**
 * Lays out the editor screen and passes the controller's undo, redo and history recording to the
 * bars.
 */
@Composable
private fun MainView(
    model: ImageEditViewModel,
    work: WorkBean,
    valroRel: ValroRelView,
    controller: StickerTouchController,
    point: BuriedPoint?,
    onBack: () -> Unit,
) {
    // These two flags hold only what the controller last reported and are passed to TopBar
    // positionally.
    var flagState by remember { mutableStateOf(false) }
    var editFlag by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // 控制器状态变化时回传两个开关，交给顶部栏展示。
    LaunchedEffect(controller) {
        // This is keyed on controller, so a controller rebuilt after a lifecycle change gets its
        // own state callback.
        controller.setOnStateChange { newFlagState, newEditFlag ->
            flagState = newFlagState
            editFlag = newEditFlag
        }
    }

    ConstraintLayout(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // refPanel is shared by both animated panels, so they occupy the same spot above the
        // bottom bar.
        val (refTopBar, refImageEditor, refBottomBar, refPanel) = createRefs()

        // imageUri 变化时重新加载到绘制视图。
        LaunchedEffect(model.imageUri) {
            // A new imageUri cancels this effect and starts a fresh load into the same overlay.
            UriLoadCoroutine(model, valroRel).run()
        }

        // The layout is built once by factory, and update does nothing, so later changes reach it
        // only through valroRel and controller.
        AndroidView(
            factory = { controller.AddClipmapLayout(valroRel) },
            modifier = Modifier
                .constrainAs(refImageEditor) {
                    top.linkTo(refTopBar.bottom)
                    bottom.linkTo(refBottomBar.top)
                    // The editor's height stretches to fill exactly the space between the top bar
                    // and the bottom bar.
                    height = Dimension.fillToConstraints
                }
                .checkerboardBackground(),
            update = {},
        )

        var dragTick by remember { mutableLongStateOf(0L) }

        TopBar(
            Modifier
                .background(Color.White)
                .constrainAs(refTopBar) { top.linkTo(parent.top) },
            flagState,
            editFlag,
            { controller.undo() },
            { controller.redo() },
            {
                dragTick = System.currentTimeMillis()
                // The preview save is launched in the composition scope on the IO dispatcher, so
                // it is cancelled if MainView leaves composition.
                scope.launch {
                    withContext(Dispatchers.IO) {
                        saveWorkPreview(work.workName, controller, valroRel)
                    }
                }
            },
            onBack,
        )

        // Only isEditing decides when the categories panel is shown.
        AnimatedVisibility(
            visible = model.isEditing,
            modifier = Modifier.constrainAs(refPanel) { bottom.linkTo(refBottomBar.top) },
        ) {
            CategoriesSelection(viewModel = model, stickersTouchValroRel = controller, point = point, workBean = work)
        }

        AnimatedVisibility(
            visible = model.isProcessing,
            modifier = Modifier.constrainAs(refPanel) { bottom.linkTo(refBottomBar.top) },
        ) {
            // This panel receives neither the ViewModel nor any other state, only the controller,
            // the point and the work.
            MaterialSelection(stickersTouchValroRel = controller, point = point, workBean = work)
        }

        // recordHistory is passed as a function reference, so the bottom bar records history on
        // the controller instance current at this composition.
        BottomBar(
            Modifier.constrainAs(refBottomBar) { bottom.linkTo(parent.bottom) },
            model,
            work.workName,
            work.materialUri,
            point,
            work.source,
            controller::recordHistory,
        )
    }
}
