/*
 * Shows the user's pet diaries as a live list read from the database, with an empty-state view
 * when there are none. Tapping a card opens the editor for that diary. Swiping a card reveals a
 * delete action, which stores the chosen diary in selectedPet and opens a confirmation dialog;
 * confirming deletes it through the same DAO. A floating add button goes through VipGate:
 * non-members with three or more diaries are sent to the membership page, and everyone else gets
 * an empty editor. userStatus is filled by a membership check when the screen starts and is
 * attached to each analytics event.
 */
package com.dorvoza.pettranslator.diary.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.ralbenex.accountservices.logic.startMemPageWithSource
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.diary.R
import com.dorvoza.pettranslator.navigation.AddPetDiaryNavKey
import analytics.Analytics
import app.backstack.BackStackController
import app.data.PetDiaryWithImages
import app.theme2.AppColors
import diary.component.DiaryCommonDialog
import diary.component.DiaryTopBar
import diary.component.SwipeToReveal
import imaging.VipGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.composables.core.rememberDialogState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun PetDiaryScreen(navigator: BackStackController) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on lifecycleOwner keeps one tracker across recompositions and builds a new
    // one only when the owner changes.
    val buriedPoint = remember(lifecycleOwner) {
        Analytics.getBuriedPoint("PetNote", lifecycleOwner)
    }
    PetDiaryContent(buriedPoint, navigator)
}

/**
 * Holds all screen state: the diary picked for deletion, the dialog visibility, the collected
 * diary list and the membership label used in analytics.
 */
@Composable
fun PetDiaryContent(buriedPoint: BuriedPoint, navigator: BackStackController) {
    val scope = rememberCoroutineScope()
    // Set by a card's delete action and read by the dialog's confirm handler. It is not cleared
    // after a delete.
    var selectedPet by remember { mutableStateOf<PetDiaryWithImages?>(null) }
    val dialogState = rememberDialogState(false)
    val dao = remember { AppDatabase.getInstance().petDiaryDao() }
    // The flow is created once inside remember, so recomposition does not resubscribe. The initial
    // empty list means the empty-state view shows until the first emission arrives.
    val diaries by remember { dao.observeAll() }.collectAsState(initial = emptyList())
    val context = LocalContext.current
    // Starts empty and becomes "VIP" or "no VIP" once the check in the effect below calls back.
    // Events sent before that carry the empty value.
    var userStatus by remember { mutableStateOf("") }
    // The Unit key runs this check once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Main) {
            VipGate.runIfVip(
                context,
                vipFun = { userStatus = "VIP" },
                noVipFun = { userStatus = "no VIP" }
            )
        }
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .statusBarsPadding()
        .navigationBarsPadding(),
        horizontalAlignment = Alignment.Start) {
        DiaryTopBar(stringResource(R.string.pet_diary)) {
            navigator.pop()
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFFFAFAFA)), contentAlignment = Alignment.TopStart
        ) {
            // Both branches sit in the same Box, so the add button drawn after them overlays
            // either the list or the empty view.
            if (diaries.isNotEmpty()) {
                LazyColumn(
                    Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keying by diary id keeps each row's state, such as its swipe offset, tied to
                    // the same diary when the list changes. A null id falls back to
                    // Long.MIN_VALUE.
                    items(
                        items = diaries,
                        key = { it.diary.id ?: Long.MIN_VALUE }
                    ) { item ->
                        DiaryItem(item,
                            onClick = {
                                buriedPoint.trackParams("FunctionUse", "查看日记")
                                    .flush()
                                buriedPoint.trackParams("Identity", userStatus)
                                    .flush()
                                navigator.push(AddPetDiaryNavKey(item.diary.id ?: -1))

                            }) {
                            // The item is stored before the dialog opens, so the confirm handler
                            // knows which diary to delete.
                            selectedPet = item
                            dialogState.visible = true
                        }
                    }
                }
            } else {
                // A vertical bias of -0.5 places the view a quarter of the free height from the
                // top, halfway between the top edge and the centre; the horizontal bias of 0
                // centres it.
                DiaryEmpty(Modifier.align(BiasAlignment(0f, -0.5f)))
            }

            AsyncImage(
                model = R.mipmap.ic_pet_profile_add,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp, bottom = 32.dp)
                    .size(56.dp)
                    .align(Alignment.BottomEnd)
                    .noFeedbackClick {
                        scope.launch {
                            // Members skip the count check. Non-members are limited by the size of
                            // the currently collected list.
                            VipGate.runIfVip(context, noVipFun = {
                                // Without membership at most three diaries can be added
                                if (diaries.size >= 3) {
                                    context.startMemPageWithSource(
                                        "宠物日记-会员入口"
                                    )
                                } else {
                                    buriedPoint.trackParams("FunctionUse", "添加")
                                        .flush()
                                    buriedPoint.trackParams("Identity", userStatus)
                                        .flush()
                                    navigator.push(
                                        AddPetDiaryNavKey(-1)
                                    )
                                }


                            }, vipFun = {
                                buriedPoint.trackParams("FunctionUse", "添加")
                                    .flush()
                                buriedPoint.trackParams("Identity", userStatus)
                                    .flush()
                                navigator.push(
                                    AddPetDiaryNavKey(-1)
                                )
                            })

                        }

                    }
            )

        }

        // Cancel does nothing extra. The trailing lambda is the confirm action.
        DiaryCommonDialog(
            dialogState = dialogState,
            content = stringResource(R.string.are_you_sure_you_want_to_delete_this_diary),
            onLeftClick = {},
            leftButton = stringResource(R.string.cancel),
            rightButton = stringResource(R.string.confirm),
        ) {
            // The selected diary is copied into a local val so the null check and the delete use
            // the same value.
            scope.launch {
                val pet = selectedPet
                if (pet != null) {
                    buriedPoint.trackParams("FunctionUse", "删除成功")
                        .flush()
                    buriedPoint.trackParams("Identity", userStatus)
                        .flush()
                    // Nothing removes the card by hand. The list comes only from observeAll, so
                    // the card disappears once that flow emits a list without this row.
                    dao.delete(pet)

                } else {
                    // Reached only if the dialog is confirmed while no diary is selected.
                    ToastUtils.showShort(R.string.delete_failed)

                }
            }

        }
    }
}

/**
 * Shows a placeholder image, a 24dp gap and a hint text, positioned by the caller's modifier.
 */
@Composable
private fun DiaryEmpty(modifier: Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AsyncImage(
            model = R.mipmap.ic_pet_profile_empty,
            contentDescription = null,
            modifier = Modifier
                .size(120.dp, 96.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.pet_profile_empty_tip),
            color = AppColors.textSecondary(),
            fontSize = 12.sp
        )
    }
}

/**
 * Wraps a diary card in a swipe container whose hidden action is a 60dp delete button. actionWidth
 * matches the Box width, so a full swipe exposes the whole button.
 */
@Composable
private fun DiaryItem(
    item: PetDiaryWithImages, onClick: () -> Unit, onDelete: () -> Unit
) {
    SwipeToReveal(Modifier.padding(horizontal = 16.dp),
        content = { DiaryCard(item, onClick) },
        action = {
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .fillMaxHeight()
                    .background(
                        AppColors.deleteBackground(), RoundedCornerShape(8.dp)
                    )
                    .noFeedbackClick(onDelete), contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = R.drawable.ic_delete_pet_profile,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        },
        actionWidth = 60.dp
    )
}

/**
 * The text and image column takes weight 1f, so the date on the right keeps its natural width and
 * long titles are cut with an ellipsis instead of pushing the date out.
 */
@Composable
private fun DiaryCard(item: PetDiaryWithImages, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp)
            .noFeedbackClick(onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Empty titles are skipped entirely, so spacedBy does not leave a 16dp gap for a
            // missing line.
            if (item.diary.title.isNotEmpty()) {
                Text(
                    text = item.diary.title,
                    color = AppColors.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Like the title, the content preview is limited to one line and omitted when empty.
            if (item.diary.content.isNotEmpty()) {

                Text(
                    text = item.diary.content,
                    color = AppColors.textPrimary(),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }


            // The thumbnail row is added only when there are images, again avoiding an empty
            // spaced slot.
            if (item.images.isNotEmpty()) {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // Each thumbnail is a 60dp square, cropped to fill and clipped to rounded
                    // corners, loaded from the stored image path.
                    items(item.images.size) { index ->
                        val img = item.images[index]
                        AsyncImage(
                            img.imagePath, null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(60.dp)
                                .clip(RoundedCornerShape(10.dp))
                        )
                    }
                }
            }
        }
        // The date sits at the top right, nudged down 3dp.
        Text(
            text = formatDate(item.diary.createTime),
            modifier = Modifier.padding(top = 3.dp),
            color = AppColors.textSecondary(),
            fontSize = 12.sp
        )
    }
}

/**
 * A value of 0 is treated as no timestamp and gives an empty string. Any other value is read as
 * epoch milliseconds and formatted as year/month/day, with two-digit month and day, in the
 * device's default locale and time zone. A new formatter is built on every call.
 */
private fun formatDate(time: Long): String {
    if (time == 0L) return ""
    val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    return sdf.format(Date(time))
}
