/*
 * Builds the pet sticker screen as a vertical stack of an optional title bar, a banner, two action
 * tiles, a gallery card and a materials card. EmoticonsScreen owns one analytics buried point and
 * an integer counter, and hands each child a click lambda. Each lambda calls a private helper that
 * records a "Summary" event and then pushes a nav key or opens a flow on homeNavigator. The camera
 * tile asks for permission before navigating, and the import tile opens the album picker and sends
 * a single picked image to the editor. When a material import finishes, its callback bumps the
 * counter, and MaterialItem re-reads the material directory.
 */
package com.dorvoza.pettranslator.emoticons.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.theme2.AppColors
import app.backstack.AlbumResult
import app.backstack.BackStackController
import app.backstack.launchImageEdit
import app.backstack.navigateToAlbum
import app.emoticon.importMaterials
import analytics.Analytics
import coil3.compose.AsyncImage
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.permissions.PermissionRequester
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.database.dao.PhotoAlbumDao
import com.dorvoza.pettranslator.emoticons.R
import com.dorvoza.pettranslator.navigation.BelveZaNavKey
import com.dorvoza.pettranslator.navigation.PetEmoticonsShowNavKey
import com.dorvoza.pettranslator.navigation.PetMaterialShowNavKey
import emoticons.dialog.AddMaterialButton
import imaging.FilePaths
import java.io.File

/**
 * 宠物表情页面
 */

@Composable
fun TopBar() {
    // statusBarsPadding comes after background, so the white fill reaches under the status bar
    // while the title sits below it. The child's own align(Center) overrides the box's TopStart
    // alignment.
    Box(
        modifier = Modifier
            .background(color = Color.White)
            .statusBarsPadding()
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(id = R.string.pet_emoticons_title),
            color = AppColors.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

/**
 * Only the height is fixed at 150dp, so the width follows the image's aspect ratio.
 */
@Composable
fun TopBanner() {
    AsyncImage(
        model = R.drawable.ic_top_banner,
        contentDescription = null,
        modifier = Modifier.height(150.dp)
    )
}

/**
 * Two fixed 170dp tiles with a 12dp gap make the row 352dp wide, and the parent column centres it.
 */
@Composable
fun FunBar(
    onCameraClick: () -> Unit,
    onImportClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        FunBarItem(
            text = stringResource(id = R.string.pet_camera),
            res = R.drawable.ic_camera,
            brush = Brush.verticalGradient(
                colors = mutableListOf(Color(0xFFDEECFF), Color.White)
            ),
            onClick = onCameraClick
        )

        FunBarItem(
            text = stringResource(id = R.string.import_and_create_images),
            res = R.drawable.ic_add_image,
            brush = Brush.verticalGradient(
                colors = mutableListOf(Color(0xFFFFD8DC), Color.White)
            ),
            onClick = onImportClick
        )
    }
}

/**
 * The gradient runs top to bottom, from the given tint to white, inside an 8dp rounded shape. The
 * tap goes through noFeedbackClick on the whole tile.
 */
@Composable
fun FunBarItem(
    text: String,
    res: Int,
    brush: Brush,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(width = 170.dp, height = 92.dp)
            .background(brush = brush, shape = RoundedCornerShape(8.dp))
            .noFeedbackClick(onClick),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            AsyncImage(model = res, contentDescription = null, modifier = Modifier.size(42.dp))
            Spacer(Modifier.height(4.dp))
            Text(
                text = text,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun MaterialItem(
    currentCounter: Int,
    onAddClick: () -> Unit = {},
    onItemClick: () -> Unit
) {
    // The list is keyed on currentCounter, so the directory is read again only when the counter
    // changes, for example from 0 to 1 after an import. listFiles returns null when the path is
    // missing or is not a directory, and that case falls back to an empty list. Subdirectories are
    // filtered out, and only the two most recently modified files are kept. The read runs on the
    // composing thread.
    val iconList = remember(currentCounter) {
        // 返回目录下最近修改的两个文件
        File(FilePaths.getMaterialDir())
            .listFiles()
            ?.filter { it.isFile }
            ?.sortedByDescending { it.lastModified() }
            ?.take(2)
            ?: emptyList()
    }
    // The outer 12dp padding comes before background, so the card is inset from the screen edges.
    // The click is applied before the inner padding, so taps anywhere on the white card, including
    // its padding, open the materials page.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .noFeedbackClick(onItemClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.create_assets),
            color = AppColors.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 添加素材按钮始终在第一个位置
            AddMaterialButton(
                size = 88.dp,
                onClick = onAddClick
            )

            // 显示最近创建的图片
            iconList.forEach { file ->
                AsyncImage(
                    model = file,
                    contentDescription = null,
                    modifier = Modifier
                        .size(88.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            // The weighted spacer fills the leftover width, which pins the arrow to the right end
            // after the add button and up to two thumbnails.
            Spacer(Modifier.weight(1f))
            AsyncImage(model = R.drawable.ic_next, contentDescription = null, modifier = Modifier.size(16.dp))
        }
    }
}


@Composable
fun AlbumItem(
    onClick: () -> Unit
) {
    // The DAO and its flow are both remembered, so recomposition does not start a new query or a
    // new collection. collectAsState begins with an empty list, so the first frame shows the
    // compact layout until the flow emits.
    val photoAlbumDao: PhotoAlbumDao = remember {
        AppDatabase.getInstance().photoAlbumDao()
    }
    val albumFlow = remember { photoAlbumDao.getAllAlbums() }
    val albumListState = albumFlow.collectAsState(initial = emptyList())
    val albumList = albumListState.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .noFeedbackClick(onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no albums, the title and arrow share one row. Otherwise the title sits above a row
        // of thumbnails.
        if (albumList.isEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.gallery),
                    color = AppColors.textPrimary(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )

                Spacer(Modifier.weight(1f))
                AsyncImage(model = R.drawable.ic_next, contentDescription = null, modifier = Modifier.size(16.dp))
            }
        } else {
            Text(
                text = stringResource(id = R.string.gallery),
                color = AppColors.textPrimary(),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One 88dp cropped thumbnail is drawn per album the flow emits, loaded from its
                // filePath.
                albumList.forEach { photoAlbum ->
                    AsyncImage(
                        model = photoAlbum.filePath,
                        contentDescription = null,
                        modifier = Modifier
                            .size(88.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop
                    )
                }


                Spacer(Modifier.weight(1f))
                AsyncImage(model = R.drawable.ic_next, contentDescription = null, modifier = Modifier.size(16.dp))
            }
        }
    }
}


/**
 * The event is flushed before the push, so it is recorded even though the page changes right
 * after.
 */
private fun openAlbumPage(bp: BuriedPoint, navigator: BackStackController) {
    bp.trackParams("Summary", "相册").flush()
    navigator.push(PetEmoticonsShowNavKey.INSTANCE)
}

/**
 * The lambda given to importMaterials runs after an import and bumps the counter, which re-keys
 * MaterialItem's file listing.
 */
private fun onCreateAssetsClick(
    navigator: BackStackController,
    activity: ComponentActivity,
    counter: MutableIntState
) {
    navigator.importMaterials(activity) {
        incrementCounter(counter)
    }
}

/**
 * Writing intValue on the shared state triggers recomposition of readers such as EmoticonsScreen,
 * which passes the new value down as MaterialItem's key.
 */
private fun incrementCounter(counter: MutableIntState) {
    counter.intValue = counter.intValue + 1
}

private fun openMaterialPage(bp: BuriedPoint, navigator: BackStackController) {
    bp.trackParams("Summary", "制作素材").flush()
    navigator.push(PetMaterialShowNavKey.INSTANCE)
}

/**
 * LocalActivity.current is cast to ComponentActivity, so the cast throws if the host is not one or
 * is absent. The buried point is created once per entry into composition, and the counter state
 * starts at 0 and lives as long as this composable stays composed.
 */
@Composable
fun EmoticonsScreen(
    _navigator: BackStackController,
    homeNavigator: BackStackController,
    showTopBar: Boolean = true
) {
    val activity = LocalActivity.current as ComponentActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    val bp = remember { Analytics.getBuriedPoint("PetStickerPackPage", lifecycleOwner) }

    // 简单的计数器状态，用于触发刷新
    val counter = remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.pageBackground()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When showTopBar is false nothing is drawn here, and the banner becomes the first item in
        // the column.
        if (showTopBar) {
            TopBar()
        } else {

        }

        TopBanner()

        // Every click path navigates on homeNavigator.
        FunBar(
            onCameraClick = { requestCameraPermission(activity, bp, homeNavigator) },
            onImportClick = { onImportImageClick(bp, homeNavigator) }
        )

        AlbumItem(
            onClick = { openAlbumPage(bp, homeNavigator) }
        )

        MaterialItem(
            currentCounter = counter.intValue,
            onAddClick = { onCreateAssetsClick(homeNavigator, activity, counter) },
            onItemClick = { openMaterialPage(bp, homeNavigator) }
        )
    }
}


/**
 * The rationale is shown and no extra permissions are requested, and the outcome is passed on as a
 * boolean.
 */
private fun requestCameraPermission(
    activity: ComponentActivity,
    bp: com.ralbenex.analytics.buriedpoint.BuriedPoint,
    mainNavigator: BackStackController
) {
    PermissionRequester.requestCameraWithCallback(
        activity = activity,
        showRationale = true,
        otherPermission = emptyArray<String>()
    ) { granted ->
        onCameraPermissionResult(bp, mainNavigator, activity, granted)
    }
}

/**
 * A grant records the camera event and then pushes the camera nav key. A denial only shows a short
 * toast built from a string resource.
 */
private fun onCameraPermissionResult(
    bp: com.ralbenex.analytics.buriedpoint.BuriedPoint,
    mainNavigator: BackStackController,
    activity: ComponentActivity,
    isGranted: Boolean
) {
    if (isGranted) {
        bp.trackParams("Summary", "萌宠相机").flush()
        mainNavigator.push(BelveZaNavKey.INSTANCE)
    } else {
        ToastUtils.showShort(activity.getString(R.string.camera_permission_required))
    }
}

private fun onImportImageClick(
    bp: com.ralbenex.analytics.buriedpoint.BuriedPoint,
    mainNavigator: BackStackController
) {
    // The event is logged before the picker opens, so it is counted even if the user then cancels.
    bp.trackParams("Summary", "导入制作图片").flush()
    mainNavigator.navigateToAlbum { res ->
        onImportResult(mainNavigator, res)
    }
}

/**
 * Only a single pick moves on: its URI is converted to a string and the editor is launched with an
 * empty workName and source. Multiple picks and any other result are ignored.
 */
private fun onImportResult(mainNavigator: BackStackController, res: AlbumResult) {
    when (res) {
        is AlbumResult.Single -> {
            mainNavigator.launchImageEdit(
                workName = "",
                materialUriString = res.uri.toString(),
                source = ""
            )
        }

        is AlbumResult.Multiple -> {
            // 多选暂不处理
        }

        else -> {
            // 取消则不处理
        }
    }
}
