/*
 * Builds a Compose dialog for adding a bath record for one or more pets, with rows for pets, date
 * and remark plus Cancel and Add buttons. DialogBody owns the shared state: the selected pets
 * list, the remark text and the bath time in milliseconds, all remembered across recompositions
 * and read both by the field rows and by the two bottom-sheet pickers. The pet list is streamed
 * from the database, and the first pet is preselected once it arrives. Tapping Add hands that
 * state to onConfirmClick, which on the IO dispatcher inserts one record per selected pet, logs
 * analytics events and hides the dialog.
 */
package com.dorvoza.pettranslator.bathing_record.dialog

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.composables.core.ModalBottomSheetState
import com.composables.core.SheetDetent
import com.composables.core.rememberModalBottomSheetState
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorvoza.pettranslator.bathing_record.R
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.PetBathRecord
import app.data.PetProfile
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.theme2.AppColors
import kotlinx.coroutines.CoroutineScope
import app.dao.PetBathRecordDao
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.Scrim
import app.bathing.ui.TransparentInput

private fun onRemarkChanged(remark: MutableState<String>, value: String) {
    // Truncates rather than rejects long input, so pasting 120 characters keeps only the first 100
    // and the field never holds more.
    remark.value = value.take(100)
}

private fun onRemarkClick() {

}

private fun dismissDialog(dialogState: DialogState) {
    // Hides the dialog by flipping the visibility flag on the shared DialogState; both Cancel and
    // a finished confirm end here.
    dialogState.visible = false
}

private fun CoroutineScope.onConfirmClick(
    dialogState: DialogState,
    petList: MutableList<PetProfile>,
    petBathRecordDao: PetBathRecordDao,
    bathingTime: MutableLongState,
    remark: MutableState<String>,
    buryPoint: BuriedPoint,
) {
    // Runs on the IO dispatcher so the database insert stays off the main thread; the coroutine
    // belongs to the caller's remembered scope.
    launch(Dispatchers.IO) {
        // Read once, so every record in this batch gets the same create and update time.
        val time = System.currentTimeMillis()

        // Builds one record per selected pet, all sharing the remark and the chosen bath time. For
        // example, two selected pets give two records that differ only in petProfileId.
        val records = petList.map {
            PetBathRecord(
                petProfileId = it.id ?: Long.MIN_VALUE,
                remark = remark.value,
                bathTime = bathingTime.longValue,
                createTime = time,
                updateTime = time,
            )
        }
        // Called even when the list is empty; in that case nothing is tracked below, but the
        // dialog is still dismissed.
        petBathRecordDao.insertRecords(records)

        if (records.isNotEmpty()){
            // Logs the success event once per confirm, no matter how many pets were saved; the
            // remark event below is logged in addition only when the remark is non-empty.
            buryPoint.trackParams("FunctionUse", "添加成功").flush()
            //输入了备注内容的，额外埋点
            if (remark.value.isNotEmpty()){
                buryPoint.trackParams("FunctionUse", "备注").flush()
            }
        }
        dismissDialog(dialogState)
    }
}

private fun onDateSelected(bathingTime: MutableLongState, date: Long) {
    bathingTime.longValue = date
}

@Composable
fun AddBathRecordDialog(dialogState: DialogState, buriedPoint: BuriedPoint) {

    Dialog(dialogState) {
        DialogContent(dialogState, buriedPoint)
    }
}

@Composable
private fun DialogScope.DialogContent(dialogState: DialogState, buryPoint: BuriedPoint) {

    Scrim()
    DialogPanel {
        DialogBody(dialogState, buryPoint)
    }
}

@Composable
private fun DialogBody(dialogState: DialogState, buryPoint: BuriedPoint) {

    val context = LocalContext.current
    // The DAOs are remembered so recomposition does not fetch them from the database singleton
    // again.
    val petDao = remember { AppDatabase.getInstance().petProfileDao() }
    val petBathRecordDao = remember { AppDatabase.getInstance().petBathRecordDao() }
    // Remembering the Flow keeps collectAsState attached to one subscription; a new Flow on each
    // recomposition would restart collection and fall back to the empty initial value.
    val petListFlow = remember { petDao.getAllProfiles() }
    val petListState = petListFlow.collectAsState(initial = emptyList())

    // Holds the user's current pet selection as a snapshot list, so PetNamesRow recomposes when it
    // changes; it is also passed to the pet picker as selectPets and read by onConfirmClick.
    val petList = remember { mutableStateListOf<PetProfile>() }
    val remark = remember { mutableStateOf("") }

    val petSelectDialogState = rememberModalBottomSheetState(initialDetent = SheetDetent.Hidden)
    val dateSelectDialogState = rememberModalBottomSheetState(initialDetent = SheetDetent.Hidden)

    val coroutineScope = rememberCoroutineScope()
    // Defaults to the current time, so confirming without opening the date picker records the bath
    // as happening now.
    val bathingTime = remember {
        mutableLongStateOf(System.currentTimeMillis())
    }

    // Reruns on each new pet list, but the petList.isEmpty() check means the first pet is
    // preselected only while nothing is selected, so a later emission does not override the user's
    // choice.
    LaunchedEffect(petListState.value) {
        if (petListState.value.isNotEmpty() && petList.isEmpty()) {
            petList.add(petListState.value[0])
        }
    }

    Column(
        modifier = Modifier
            .width(320.dp)
            .background(Color.White, shape = RoundedCornerShape(16.dp))
            .padding(horizontal = 24.dp)
            .padding(top = 40.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Item(
                hint = stringResource(R.string.choose_a_pet),
                itemContent = {
                    PetNamesRow(
                        modifier = it,
                        petList = petList,
                    )
                },
                onItemClick = {
                    onPetFieldClick(
                        coroutineScope = coroutineScope,
                        context = context,
                        petListState = petListState,
                        dialogState = petSelectDialogState,
                    )
                },
            )

            // DateRow ignores the weight modifier that Item passes and fills the width itself.
            Item(
                hint = stringResource(R.string.bathing_date),
                itemContent = {
                    DateRow(
                        bathingTime = bathingTime,
                    )
                },
                onItemClick = {
                    showDatePicker(coroutineScope, dateSelectDialogState)
                },
            )

            Item(
                hint = stringResource(R.string.remark),
                itemContent = {
                    RemarkField(
                        modifier = it,
                        remark = remark,
                    )
                },
                onItemClick = {
                    onRemarkClick()
                },
            )
        }


        // Separates the three field rows from the button row below.
        Spacer(Modifier.height(36.dp))

        // 按钮行
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top,
        ) {
            //取消
            Box(
                modifier = Modifier
                    .height(46.dp)
                    .weight(1f)
                    .border(2.dp, AppColors.Primary, CircleShape)
                    .noFeedbackClick {
                        dismissDialog(dialogState)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = AppColors.Primary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            //确认
            Box(
                modifier = Modifier
                    .height(46.dp)
                    .weight(1f)
                    .background(AppColors.Primary, shape = CircleShape)
                    .noFeedbackClick {
                        coroutineScope.onConfirmClick(
                            dialogState = dialogState,
                            petList = petList,
                            petBathRecordDao = petBathRecordDao,
                            bathingTime = bathingTime,
                            remark = remark,
                            buryPoint = buryPoint,
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.add),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }

    // Drawn outside the Column so the bottom sheet is not bound to the 320dp panel; it stays
    // hidden until onPetFieldClick expands it.
    PetProfileSelectDialog(
        modalBottomSheetState = petSelectDialogState,
        selectPets = petList,
    )

    // The Calendar and the initial values are remembered, so the picker opens on the date of first
    // composition, not on bathingTime after the user changes it.
    val c = remember { Calendar.getInstance() }
    DateSelectDialog(
        modalBottomSheetState = dateSelectDialogState,
        initialYear = remember { c.get(Calendar.YEAR) },
        initialMonth = remember { c.get(Calendar.MONTH) + 1 },
        initialDay = remember { c.get(Calendar.DATE) },
        onConfirm = { date -> onDateSelected(bathingTime, date) },
    )
}

@Composable
private fun PetNamesRow(modifier: Modifier, petList: List<PetProfile>) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {

        //宠物名字
        Text(
            modifier = Modifier.weight(1f),
            text = petList.joinToString(",", limit = 5) { it.name },
            color = AppColors.TextSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Spacer(Modifier.width(6.dp))

        AsyncImage(
            model = R.drawable.ic_right_arrow,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}

private fun onPetFieldClick(
    coroutineScope: CoroutineScope,
    context: Context,
    petListState: State<List<PetProfile>>,
    dialogState: ModalBottomSheetState,
) {
    //宠物名字字段点击事件
    coroutineScope.launch {
        // Reads the state at click time; before the database first emits, it still holds the empty
        // initial list, so an early tap shows the toast.
        if (petListState.value.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.please_add_pets_first), Toast.LENGTH_SHORT).show()
            // Posts true on the addPetProfileLiveEventBus channel so a listener elsewhere can
            // react; the pet picker is not opened in this branch.
            LiveEventBus.get("addPetProfileLiveEventBus", Boolean::class.java).post(true)
        } else {
            // animateTo suspends while the sheet animates, which is why it runs inside a
            // coroutine.
            dialogState.animateTo(SheetDetent.FullyExpanded)
        }
    }
}

@Composable
private fun DateRow(bathingTime: MutableLongState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        //日期
        Text(
            text = bathingTime.longValue.formatDate(),
            color = AppColors.TextSecondary,
            fontSize = 14.sp,
        )

        Spacer(Modifier.width(6.dp))

        AsyncImage(
            model = R.drawable.ic_right_arrow,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}

private fun showDatePicker(
    coroutineScope: CoroutineScope,
    dateSelectDialogState: ModalBottomSheetState,
) {
    // Opening the sheet is a suspending animation, so it is launched in the composable's scope
    // instead of being called directly from the click handler.
    coroutineScope.launch {
        dateSelectDialogState.animateTo(SheetDetent.FullyExpanded)
    }
}

@Composable
private fun ColumnScope.RemarkField(modifier: Modifier, remark: MutableState<String>) {
    // Every edit goes through onRemarkChanged, so the text shown is always the
    // 100-character-capped value.
    TransparentInput(
        value = remark.value,
        label = stringResource(R.string.remark_hint),
        modifier = Modifier
            .padding(start = 16.dp)
            .then(modifier)
            .align(Alignment.End),
        alignment = Alignment.CenterEnd,
        style = TextStyle(textAlign = TextAlign.End),
        textAlign = TextAlign.End,
        onChangeValue = {
            onRemarkChanged(remark, it)
        },
        labelAlignment = Alignment.CenterEnd,
    )
}

@Composable
fun Item(hint: String, itemContent: @Composable (Modifier) -> Unit, onItemClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noFeedbackClick {
                onItemClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        //字段名称
        Text(
            text = hint,
            color = AppColors.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )

        // Keeps a fixed 16dp gap between the label and the content, however long the label is.
        Spacer(Modifier.width(16.dp))

        //右侧内容
        itemContent(Modifier.weight(1f))
    }
}

/**
 * Formats a millisecond timestamp as a dotted four-digit year, two-digit month and two-digit day
 * in the device's default locale and time zone.
 */
private fun Long.formatDate(): String {
    // Zero is treated as "no date" and gives an empty string instead of the epoch date.
    if (this == 0L) {
        return ""
    }

    // 创建SimpleDateFormat对象，指定日期格式
    val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    // 创建Date对象，并将时间戳转换为Date对象
    val date = Date(this)
    // 使用SimpleDateFormat对象将Date对象格式化为字符串
    return sdf.format(date)
}
