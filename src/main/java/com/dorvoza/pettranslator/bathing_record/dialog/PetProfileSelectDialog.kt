/*
 * Shows a bottom-sheet picker where the user ticks pet profiles read from the database, then hands
 * the chosen set back to the caller through a shared snapshot list. The sheet collects every
 * profile from a Flow into Compose state and keeps a local working copy of the caller's selection.
 * Tapping rows only edits that copy. Confirm writes the copy back into the caller's list, while
 * cancel just hides the sheet and leaves the caller's list untouched. Each row shows a fixed
 * avatar, name, sex icon, variety, formatted birthday and a checkbox.
 */
package com.dorvoza.pettranslator.bathing_record.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.composables.core.ModalBottomSheet
import com.composables.core.ModalBottomSheetState
import com.composables.core.Scrim
import com.composables.core.Sheet
import com.composables.core.SheetDetent
import com.dorvoza.pettranslator.bathing_record.R
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import app.data.PetProfile
import app.theme2.AppColors
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 寵物檔案選擇底部彈窗
 */
@Composable
fun PetProfileSelectDialog(
    modalBottomSheetState: ModalBottomSheetState,
    selectPets: SnapshotStateList<PetProfile>
) {
    // 获取协程作用域
    val scope = rememberCoroutineScope()

    ModalBottomSheet(modalBottomSheetState) {
        Scrim()
        Sheet {
            // The DAO and its Flow are remembered, so recomposition neither repeats the lookup nor
            // hands collectAsState a new Flow to resubscribe to. Until the first emission arrives
            // the list is empty and no rows are drawn.
            val dao = remember { AppDatabase.getInstance().petProfileDao() }
            // 调用 getAllProfiles 方法获取宠物资料列表
            val allPetsFlow = remember { dao.getAllProfiles() }
            // 收集 Flow 数据
            val allPets by allPetsFlow.collectAsState(initial = emptyList())
            // The working copy is seeded from selectPets only when it is first remembered. Later
            // changes the caller makes to selectPets are not pulled in while this remembered value
            // lives. Edits land here rather than in selectPets, so cancel can discard them.
            val alreadyPets = remember { mutableStateListOf<PetProfile>().apply { addAll(selectPets) } }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 16.dp)
            ) {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .noFeedbackClick {
                                // animateTo is a suspend function, so it runs in the
                                // composition-scoped coroutine scope instead of directly inside
                                // the click lambda.
                                scope.launch {
                                    // 点击关闭当前的 BottomSheet
                                    modalBottomSheetState.animateTo(SheetDetent.Hidden)
                                }
                            },
                        color = AppColors.textPrimary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // Confirm both hides the sheet and commits the working selection to the
                    // caller's list.
                    Text(
                        text = stringResource(R.string.confirm),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .noFeedbackClick {
                                scope.launch {
                                    // 点击关闭当前的 BottomSheet
                                    modalBottomSheetState.animateTo(SheetDetent.Hidden)
                                }
                                // launch returns at once, so this replacement happens right away
                                // rather than after the hide animation. Clearing before addAll
                                // replaces the caller's contents instead of appending duplicates
                                // to them.
                                selectPets.clear()
                                selectPets.addAll(alreadyPets)
                            },
                        color = AppColors.accent(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                LazyColumn(
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Membership is tested with contains, so a row shows as checked only if
                    // PetProfile's equals treats the loaded profile as the same as one in the
                    // working copy.
                    items(allPets) { pet ->
                        val isChecked = alreadyPets.contains(pet)
                        PetItem(pet, isChecked) {
                            // isChecked is read while composing. Reading the snapshot list means
                            // adding or removing an entry recomposes this item, so the next tap
                            // sees the updated value and toggles the other way.
                            if (isChecked) {
                                alreadyPets.remove(pet)
                            } else {
                                alreadyPets.add(pet)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable row. Both the whole-row click and the checkbox call the same callback. The
 * checkbox holds no state of its own and only reflects checked, so its tick flips only after the
 * parent changes its list and recomposes.
 */
@Composable
private fun PetItem(
    petProfile: PetProfile,
    checked: Boolean,
    onCheckedChange: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFFFAFAFA),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
            .noFeedbackClick {
                // 处理点击事件
                onCheckedChange.invoke()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every pet gets the same bundled portrait; the profile itself supplies no image here.
        AsyncImage(
            model = R.mipmap.img_pet_head_portraits,
            contentDescription = null,
            modifier = Modifier.size(50.dp)
        )
        Spacer(modifier = Modifier.width(14.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = petProfile.name,
                    color = AppColors.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.width(4.dp))
                AsyncImage(
                    model = when (petProfile.sex) {
                        1 -> R.drawable.ic_male  // 假设 sex 为 1 时显示男性图标
                        2 -> R.drawable.ic_female //   假设 sex 为 2 时显示女性图标
                        else -> 0  // 默认不显示
                    },
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = petProfile.variety,
                    color = AppColors.textSecondary(),
                    fontSize = 10.sp,
                )
                Text(
                    text = " | ",
                    color = AppColors.textSecondary(),
                    fontSize = 10.sp,
                )
                // The birthday is inserted into a formatted string resource. An unset birthday of
                // 0 inserts an empty string, so only the resource's surrounding text appears.
                Text(
                    text = stringResource(R.string.birthday_1, formatBirthday(petProfile.birthday)),
                    color = AppColors.textSecondary(),
                    fontSize = 10.sp,
                )
            }
        }
        // The weighted spacer takes all the remaining width, pushing the checkbox to the row's
        // end.
        Spacer(modifier = Modifier.weight(1f))
        Checkbox(
            checked = checked,
            onCheckedChange = {
                onCheckedChange.invoke()
            },
            colors = CheckboxDefaults.colors(
                checkedColor = AppColors.accent(),
                uncheckedColor = Color(0xFFDADADA)
            )
        )
    }
}

/**
 * Treats 0 as an unset birthday and returns an empty string. Any other value is read as epoch
 * milliseconds and formatted as year-month-day in the device's default time zone. For example,
 * 86400000 gives 1970-01-02 when that zone is UTC, but a zone behind UTC gives 1970-01-01. A new
 * formatter is built on each call.
 */
private fun formatBirthday(birthday: Long): String {
    if (birthday == 0L) {
        return ""
    }
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = Date(birthday)
    return dateFormat.format(date)
}
