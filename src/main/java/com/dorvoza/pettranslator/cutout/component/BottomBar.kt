/*
 * Draws the bottom toolbar of the image edit screen with three tabs, all driven by flags on the
 * shared ImageEditViewModel. The first tab swaps the shown image between the work's master picture
 * and its cutout, and runs cutoutImage in a coroutine when no usable cutout file exists. The other
 * two tabs toggle isProcessing and isEditing. Opening either of those two closes the other. All
 * state lives in the view model, so these composables only read and write its fields.
 */
package com.dorvoza.pettranslator.cutout.component

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.cutout.R
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import imaging.FilePaths
import app.cutout.image.cutoutImage
import app.cutout.image.isWorkFilesSameSize
import kotlinx.coroutines.launch
import java.io.File

/**
 * Tint shared by a selected tab's icon and label.
 */
val activeColor = Color(0xFFFF6C71)

/**
 * One tab: an icon above a label, with clicks handled through noFeedbackClick. When selected, both
 * the icon and the label take activeColor; otherwise the icon is untinted and the label is black.
 */
@Composable
fun BottomItem(
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.noFeedbackClick { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The model is a drawable resource id, loaded through Coil at 32dp.
        AsyncImage(
            model = iconRes,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            colorFilter = if (selected) ColorFilter.tint(activeColor) else null
        )
        Spacer(Modifier.height(2.dp))
        Text(
            text = stringResource(labelRes),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = if (selected) activeColor else Color.Black
        )
    }
}

/**
 * Row of three tabs over a white background. uri and workName are used to restore the original
 * image, and point with source feeds the tracking calls. onHistoryChanged runs after the displayed
 * image has been switched.
 */
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    viewModel: ImageEditViewModel,
    workName: String,
    uri: Uri?,
    point: BuriedPoint?,
    source: String,
    onHistoryChanged: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A thin divider appears only while the isProcessing panel is open.
        if (viewModel.isProcessing) {
            HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFCCCCCC))
        }
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The cutout tab reads as selected whenever isCameraSource is true, including while a
            // cutout is still being generated.
            BottomItem(
                iconRes = R.drawable.ic_cutout,
                labelRes = R.string.cutout,
                selected = viewModel.isCameraSource,
                onClick = {
                    if (viewModel.isCameraSource) {
                        viewModel.isCameraSource = false
                        (uri ?: workName.ifEmpty { null }?.let { UriUtils.file2Uri(File(FilePaths.getMasterPath(it))) })?.let {
                            viewModel.imageUri = it
                        }

                        onHistoryChanged()
                    } else {
                        val file = File(FilePaths.getCutoutPath(workName))
                        // An existing cutout is reused only when isWorkFilesSameSize(workName)
                        // also holds; otherwise a new cutout is produced.
                        if (file.exists() && isWorkFilesSameSize(workName)) {
                            viewModel.isCameraSource = true
                            viewModel.imageUri = UriUtils.file2Uri(file)
                            onHistoryChanged()
                        } else {
                            // Shows the cutout_in string as the file name while the cutout runs.
                            viewModel.fileName = StringUtils.getString(R.string.cutout_in)
                            // Both events are skipped when point is null.
                            point?.trackParams("ContentPage", "宠物抠图")?.flush()
                            point?.trackParams("Detail", source + "&宠物抠图")?.flush()
                            scope.launch {
                                // The flag is set before the cutout starts so the tab shows as
                                // selected during the work. If cutoutImage returns false, the flag
                                // and the original image are restored as at the start of this
                                // handler, and onHistoryChanged is not called.
                                viewModel.isCameraSource = true
                                val result = cutoutImage(viewModel, workName, scope, context)
                                if (result) {
                                    onHistoryChanged()
                                } else {
                                    viewModel.isCameraSource = false
                                    (uri ?: workName.ifEmpty { null }?.let { UriUtils.file2Uri(File(FilePaths.getMasterPath(it))) })?.let {
                                        viewModel.imageUri = it
                                    }
                                }

                            }
                        }
                    }
                }
            )

            // Toggles isProcessing. Opening it forces isEditing off, while closing it leaves
            // isEditing untouched.
            BottomItem(
                iconRes = R.drawable.ic_source_material,
                labelRes = R.string.source_material,
                selected = viewModel.isProcessing,
                onClick = {
                    val processing = viewModel.isProcessing
                    viewModel.isProcessing = !processing
                    if (!processing) {
                        viewModel.isEditing = false
                    }
                }
            )

            // Mirror of the previous tab. Opening isEditing forces isProcessing off, so these
            // clicks never leave both panels open.
            BottomItem(
                iconRes = R.drawable.ic_categories,
                labelRes = R.string.categories,
                selected = viewModel.isEditing,
                onClick = {
                    val editing = viewModel.isEditing
                    viewModel.isEditing = !editing
                    if (!editing) {
                        viewModel.isProcessing = false
                    }
                }
            )
        }

        // Fixed space below the row.
        Spacer(modifier = Modifier.height(21.dp))
    }
}
