/*
 * Shows a pet's bath history as a vertical timeline, with a row of chips that filters the records
 * by pet and a floating button that opens the add-record dialog. BathingRecordScreen builds the
 * analytics tracker and hands a back-stack pop to BathingRecordContent as its close action. The
 * content screen holds the selected pet and reads bath records from the database for that pet's
 * id, and PetList reads all profiles so it can draw the chips. Each record becomes a BathItem: a
 * dot with a dashed connector sized from the measured card height, and a card showing the
 * formatted date and an optional remark.
 */
package com.dorvoza.pettranslator.bathing_record.page

import analytics.Analytics
import app.backstack.BackStackController
import app.bathing.ui.BathTopBar
import app.data.PetProfile
import app.theme2.AppColors
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import com.dorvoza.pettranslator.bathing_record.R
import com.dorvoza.pettranslator.bathing_record.dialog.AddBathRecordDialog
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import coil3.compose.AsyncImage
import com.composables.core.rememberDialogState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun BathingRecordContent(buriedPoint: BuriedPoint, onClose: () -> Unit) {
    // The add dialog starts hidden and is only made visible by the floating add button below.
    val dialogState = rememberDialogState(false)
    // A null selection means the "all records" chip is active, and it is also the starting state.
    var selectedPet by remember { mutableStateOf<PetProfile?>(null) }

    // 根据选中的宠物获取记录
    val recordsFlow = remember(selectedPet) {
        // Keyed on selectedPet, so a new query flow is built each time the selection changes, and
        // null is passed as the id when no pet is chosen.
        AppDatabase.getInstance().petBathRecordDao().selectBathRecordsWithProfile(selectedPet?.id)
    }
    // The initial empty list means the empty-state view shows until the flow's first emission
    // arrives.
    val records by recordsFlow.collectAsState(initial = emptyList())

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // TopBar
        BathTopBar(title = stringResource(R.string.pet_bath), onBack = onClose)

        // 宠物选择器（左右滑动）
        PetList(selectedPet = selectedPet,
            onPetSelected = { pet -> selectedPet = pet })

        // weight(1f) gives this box all the height left under the top bar and chips, so the add
        // button stays at the bottom of the screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFFFAFAFA)),
            contentAlignment = Alignment.TopStart
        ) {
            if (records.isNotEmpty()) {
                LazyColumn(modifier=Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = 8.dp)) {
                    // Index is used only to mark the first and last rows, which style the timeline
                    // dot and drop the trailing connector.
                    itemsIndexed(records) { index, record ->
                        BathItem(
                            title = record.profile?.name ?: "",
                            bathingTime = record.bathRecord.bathTime,
                            remark = record.bathRecord.remark,
                            isFirst = index == 0,
                            isLast = index == records.lastIndex
                        )
                    }
                }
            } else {
                // A vertical bias of -0.5 places the empty view halfway between the top and the
                // centre of the box, centred horizontally.
                Empty(modifier = Modifier.align(BiasAlignment(0f, -0.5f)))
            }

            // Declared after the list inside the Box, so it draws above the records as a floating
            // button anchored to the bottom-end corner.
            AsyncImage(model = R.mipmap.ic_pet_profile_add, contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp, bottom = 32.dp)
                    .size(56.dp)
                    .align(Alignment.BottomEnd)
                    .noFeedbackClick {
                        // The analytics event is flushed right away, before the dialog opens.
                        buriedPoint.trackParams("FunctionUse","添加").flush()
                        dialogState.visible = true
                    })
        }
    }

    // Placed outside the Column so the dialog is not part of the page layout, and its visibility
    // is driven only by dialogState.
    AddBathRecordDialog(dialogState= dialogState, buriedPoint)
}

@Composable
private fun Empty(
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The picture has a fixed 120×96 dp size, so the layout does not move while it loads.
        AsyncImage(
            model = R.mipmap.ic_pet_profile_empty,
            contentDescription = null,
            modifier = Modifier.size(width = 120.dp, height = 96.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.pet_profile_empty_tip),
            fontSize = 12.sp,
            color = AppColors.textSecondary
        )
    }
}

@Composable
private fun PetList(
    selectedPet: PetProfile?,
    onPetSelected: (PetProfile?) -> Unit
) {
    // With no keys, remember keeps the same DAO and the same profile flow for as long as this list
    // stays in the composition.
    val petTypeDao = remember { AppDatabase.getInstance().petProfileDao() }
    val petTypesFlow = remember { petTypeDao.getAllProfiles() }
    val petTypes by petTypesFlow.collectAsState(initial = emptyList())

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFAFAFA))
            .padding(vertical = 16.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        // "全部记录"项
        item {
            // The fixed first chip clears the filter by reporting null.
            PetItem(
                name = stringResource(R.string.all_records),
                selected = selectedPet == null,
                onClick = { onPetSelected(null) }
            )
        }

        // A chip is highlighted when its id matches the selection, so a re-emitted profile with
        // the same id stays selected.
        items(petTypes) { pet ->
            PetItem(
                name = pet.name,
                selected = pet.id == selectedPet?.id,
                onClick = { onPetSelected(pet) }
            )
        }
    }
}

@Composable
private fun PetItem(
    name: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The 21 dp corner radius on a 40 dp tall chip is more than half its height, so both ends are
    // fully round.
    Box(
        modifier = Modifier
            .height(40.dp)
            .rsBlurShadow(
                radius = 4.dp,
                color = if (selected) Color.Transparent else Color(
                    alpha = 0x1A,
                    red = 0x00,
                    green = 0x00,
                    blue = 0x00
                ),
                shape = RoundedCornerShape(21.dp),
                offset = DpOffset(0.dp, 1.dp)
            )
            .background(
                color = if (selected) AppColors.primary else Color.White,
                shape = RoundedCornerShape(21.dp)
            )
            .padding(horizontal = 18.dp)
            .noFeedbackClick { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            color = if (selected) Color.White else AppColors.textSecondary
        )
    }
}

@Composable
private fun BathItem(
    title: String,
    bathingTime: Long,
    remark: String,
    isFirst: Boolean,
    isLast: Boolean
) {
    val density = LocalDensity.current
    // Holds the content column's pixel height, which sizes the dashed connector, and starts at 0
    // before the first measurement.
    var measuredHeight by remember { mutableIntStateOf(0) }

    Row(
        modifier = Modifier.padding(start = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // 时间点线
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Canvas(modifier = Modifier.size(16.dp)) {
                // Half the 16 dp canvas, so the ring fills the canvas; the white fill first covers
                // anything drawn behind the dot.
                val radius = size.width / 2
                drawCircle(color = Color.White, radius = radius)
                drawCircle(
                    color = if (isFirst) AppColors.primary else Color(0xFFCCCCCC),
                    radius = radius,
                    style = Stroke(width = 4.dp.toPx())
                )
            }

            // The last row draws no connector, so the timeline ends at its dot.
            if (!isLast) {
                Canvas(
                    modifier = Modifier
                        .width(1.dp)
                        .height(with(density) { measuredHeight.toDp() })
                        .zIndex(-1f)
                ) {
                    val dashWidth = 4.dp.toPx()
                    val gapWidth = 2.dp.toPx()
                    // The dash pattern is 4 dp of line followed by a 2 dp gap, starting at phase 0
                    // from the top of the canvas.
                    drawLine(
                        color = Color(0xFFCCCCCC),
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth, gapWidth), 0f)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.width(10.dp))

        // 内容
        Column(
            modifier = Modifier
                .weight(1f)
                .onSizeChanged { measuredHeight = it.height },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The pet name and the bath label are joined with no separator, and the name is empty
            // when the record has no profile.
            Text(
                text = title + stringResource(R.string.pet_bath),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFFAAAAAA)
            )

            Spacer(modifier = Modifier.height(10.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(
                        model = R.mipmap.ic_bath_tub,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = stringResource(R.string.bathing_time) + ":" + bathingTime.formatBathTime(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF333333)
                    )
                }

                // A remark that is empty or only whitespace skips both the spacer and the grey
                // box.
                if (remark.isNotBlank()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                Color(0xFFF5F5F5),
                                RoundedCornerShape(10.dp)
                            )
                            .padding(12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = remark,
                            fontSize = 12.sp,
                            color = Color(0xFF333333)
                        )
                    }
                }
            }
        }
    }
}

private fun Long.formatBathTime(): String {
    // A zero timestamp is shown as an empty string instead of being formatted as the epoch date.
    if (this == 0L) return ""
    // The value is read as epoch milliseconds in the default time zone; for example, 86_400_000 in
    // UTC formats as "1970.01.02".
    val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    return sdf.format(Date(this))
}

@Composable
fun BathingRecordScreen(navigator: BackStackController) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the tracker is rebuilt only when that owner changes.
    val buriedPoint = remember(lifecycleOwner) {
        Analytics.getBuriedPoint("PetShower", lifecycleOwner)
    }

    BathingRecordContent(buriedPoint) {
        // Closing the page pops it off the back stack.
        navigator.pop()
    }
}
