/*
 * Shows one pet's profile, looked up by id, and lets the user switch from read-only rows to an
 * edit form and save the changes. The DAO's flow is collected into state; while that state is
 * null, only a top bar and an empty-state tip are drawn. Once a record arrives, draft states are
 * seeded from it, and the edit widgets write into those drafts through small extension helpers
 * that enforce the length limit and the sex and sterilization codes. Save checks that the name and
 * variety are not blank, writes a rebuilt PetProfile on the IO dispatcher, then shows a toast and
 * leaves edit mode.
 */
package com.dorvoza.pettranslator.mine.page

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.mine.R
import app.backstack.BackStackController
import app.dao.PetProfileDao
import app.data.PetProfile
import app.theme2.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun PetProfileDetailScreen(navigator: BackStackController, petId: Long) {

    val context = LocalContext.current

    // Kept across recompositions, so the database lookup for the DAO runs once per time this
    // composable enters composition.
    val dao = remember { AppDatabase.getInstance().petProfileDao() }

    // Keyed on petId, so the same flow is collected across recompositions and a new query starts
    // only when the id changes. Because the initial value is null, the first frames always take
    // the empty branch below until the flow emits, and they stay there if it emits null.
    val petRecord = remember(petId) { dao.findProfileById(petId) }.collectAsState(
        initial = null
    )

    val coroutineScope = rememberCoroutineScope()

    // Not keyed, so edit mode persists across re-emissions of the record. Only enableEditMode
    // turns it on and only a successful save turns it off.
    val isEdit = remember {
        mutableStateOf(false)
    }

    val pet = petRecord.getPetRecord()

    // The early return sits before the draft remember calls, so those drafts exist only while a
    // record is present.
    if (pet == null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PetProfileTopBar(stringResource(R.string.pet_profile_information)) {
                navigateBackOnEmpty(navigator)
            }

            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.pet_profile_empty_tip),
                    color = Color(0xFF666666)
                )
            }
        }

        return
    }

    val title = stringResource(R.string.pet_profile_information)

    // The drafts are keyed on pet.id, so a re-emission of the same record after a save does not
    // overwrite what the form holds. A record with a different id reseeds every draft.
    val petName = remember(pet.id) { mutableStateOf(pet.name) }
    val petVariety = remember(pet.id) { mutableStateOf(pet.variety) }
    val sex = remember(pet.id) { mutableIntStateOf(pet.sex) }
    val sterilization = remember(pet.id) { mutableIntStateOf(pet.sterilization) }
    val birthday = remember(pet.id) { mutableLongStateOf(pet.birthday) }
    val adoptionDate = remember(pet.id) { mutableLongStateOf(pet.adoptionDate) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top
    ) {
        // The edit icon is the trailing slot; EditIcon draws nothing once edit mode is on, so
        // there is no way back to read-only except saving or leaving.
        PetProfileTopBar(title = title, trailing = { EditIcon(edit = isEdit) }) {
            navigateBack(navigator)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFFF5F5F5))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(36.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Read-only rows read from the collected record, not from the drafts, so unsaved
                // edits never show here.
                if (!isEdit.isEditMode()) {

                    ReadonlyRow(label = stringResource(R.string.name), value = pet.name)

                    ReadonlyRow(
                        label = stringResource(R.string.variety), value = pet.variety
                    )

                    // A sex code of 1 shows as male; every other value, including 0, shows as
                    // female.
                    ReadonlyRow(
                        label = stringResource(R.string.sex), value = stringResource(
                            if (pet.sex == 1) R.string.male else R.string.female
                        )
                    )

                    // A sterilization code of 1 shows as unsterilized and every other value shows
                    // as sterilized; the codes match selectUnsterilized and selectSterilized
                    // below.
                    ReadonlyRow(
                        label = stringResource(R.string.sterilization_situation),
                        value = stringResource(
                            if (pet.sterilization == 1) R.string.unsterilized else R.string.sterilized
                        )
                    )

                    ReadonlyRow(
                        label = stringResource(R.string.time_of_birth),
                        value = formatDate(pet.birthday)
                    )

                    ReadonlyRow(
                        label = stringResource(R.string.home_time),
                        value = formatDate(pet.adoptionDate)
                    )
                } else {

                    // Each field is controlled by its draft, so input rejected by onNameChanged
                    // leaves the field showing the old text.
                    EditTextItem(
                        label = stringResource(R.string.name),
                        value = petName.getPetName()
                    ) {
                        petName.onNameChanged(it)
                    }

                    EditTextItem(
                        label = stringResource(R.string.variety),
                        value = petVariety.getPetVariety()
                    ) {
                        petVariety.onVarietyChanged(it)
                    }

                    // The first option counts as selected only when the draft equals 1; selectMale
                    // writes 1 and selectFemale writes 2.
                    SelectItem(
                        label = stringResource(R.string.sex),
                        option1 = stringResource(R.string.male),
                        option2 = stringResource(R.string.female),
                        isOption1Selected = sex.getSex() == 1,
                        onOption1 = {
                            sex.selectMale()
                        },
                        onOption2 = {
                            sex.selectFemale()
                        })

                    SelectItem(
                        label = stringResource(R.string.sterilization_situation),
                        option1 = stringResource(R.string.unsterilized),
                        option2 = stringResource(R.string.sterilized),
                        isOption1Selected = sterilization.getSterilization() == 1,
                        onOption1 = {
                            sterilization.selectUnsterilized()
                        },
                        onOption2 = {
                            sterilization.selectSterilized()
                        })

                    // The picker opens on the draft's current day, and the chosen day is written
                    // back into the same draft.
                    DateRow(
                        label = stringResource(R.string.time_of_birth),
                        value = formatDate(birthday.getBirthTime())
                    ) {
                        birthday.pickBirthDate(context)
                    }

                    DateRow(
                        label = stringResource(R.string.home_time),
                        value = formatDate(adoptionDate.getHomeTime())
                    ) {
                        adoptionDate.pickHomeDate(context)
                    }
                }
            }

            // The save button appears only in edit mode. It sits below the white card but inside
            // the grey weighted area.
            if (isEdit.isEditMode()) {
                Spacer(Modifier.height(24.dp))

                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .background(AppColors.accentColor(), shape = CircleShape)
                        .padding(vertical = 14.dp)
                        .noFeedbackClick {
                            // The record is passed along so the save can reuse its id and
                            // createTime; the drafts supply every other field.
                            coroutineScope.saveProfile(
                                petName, petVariety, dao, pet, birthday, sex, sterilization, adoptionDate, isEdit
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {

                    Text(
                        text = stringResource(R.string.save),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}


@Composable
private fun EditIcon(edit: MutableState<Boolean>) {
    if (edit.isEditMode()) {
        return
    }

    AsyncImage(
        model = R.drawable.ic_pet_edit,
        contentDescription = null,
        modifier = Modifier
            .noFeedbackClick {
                edit.enableEditMode()
            }
            .height(24.dp)
    )
}

@Composable
private fun EditTextItem(label: String, value: String, onValueChange: (String) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterStart),
            color = AppColors.labelColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                color = AppColors.inputColor(),
                fontSize = 14.sp,
                textAlign = TextAlign.End
            ),
            singleLine = true
        )
    }
}

@Composable
private fun DateRow(label: String, value: String, onClick: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .noFeedbackClick(onClick),
        contentAlignment = Alignment.TopStart) {
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.CenterStart),
            fontWeight = FontWeight.Medium
        )
        Text(
            text = value, modifier = Modifier
                .align(Alignment.CenterEnd), fontSize = 14.sp
        )
    }
}


@Composable
fun ReadonlyRow(label: String, value: String) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterStart),
            color = AppColors.labelColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Text(text = value, color = AppColors.valueColor(), fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun SelectItem(
    label: String,
    option1: String,
    option2: String,
    isOption1Selected: Boolean,
    onOption1: () -> Unit,
    onOption2: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = AppColors.labelColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Tapping an option only calls its callback; the filled bullet moves once the caller's
            // state changes and recomposes this item.
            Text(text = (if (isOption1Selected) "● " else "○ ") + option1,
                modifier = Modifier.noFeedbackClick {
                    onOption1.invokeFirstCallback()
                },
                color = AppColors.inputColor(),
                fontSize = 13.sp)

            Text(text = (if (!isOption1Selected) "● " else "○ ") + option2,
                modifier = Modifier.noFeedbackClick {
                    onOption2.invokeSecondCallback()
                },
                color = AppColors.inputColor(),
                fontSize = 13.sp)
        }
    }
}

/**
 * Each helper just invokes the lambda it extends.
 */
private fun (() -> Unit).invokeFirstCallback() = this()

private fun (() -> Unit).invokeSecondCallback() = this()


/**
 * A new formatter is built on each call, using the device's default locale and time zone, so the
 * same millisecond value can print as a different day on another device. A value of 0 still
 * formats, as the epoch day in the local zone.
 */
private fun formatDate(time: Long): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
}

/**
 * The draft-state helpers from here on only read or write the wrapped value. The read helpers call
 * the matching get helper and are the ones saveProfile uses.
 */
private fun MutableState<String>.setPetName(value: String) {
    this.value = value
}

private fun MutableState<String>.getPetName(): String {
    return this.value
}

private fun MutableState<String>.setPetVariety(petVariety: String) {
    this.value = petVariety
}

private fun MutableState<String>.getPetVariety(): String {
    return this.value
}

private fun MutableState<String>.readPetName(): String {
    return this.getPetName()
}

private fun MutableState<String>.readPetVariety(): String {
    return this.getPetVariety()
}

private fun MutableIntState.setSex(value: Int) {
    this.intValue = value
}

private fun MutableIntState.getSex(): Int {
    return this.intValue
}

private fun MutableIntState.setSterilization(value: Int) {
    this.intValue = value
}

private fun MutableIntState.getSterilization(): Int {
    return this.intValue
}

private fun MutableIntState.readSex(): Int {
    return this.getSex()
}

private fun MutableIntState.readSterilization(): Int {
    return this.getSterilization()
}

/**
 * The edit flag has two writers, enableEditMode (true) and applyEditMode (false, after a save).
 */
private fun MutableState<Boolean>.setEditMode(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.isEditMode(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.enableEditMode() {
    this.setEditMode(true)
}

private fun MutableState<Boolean>.applyEditMode(value: Boolean) {
    this.setEditMode(value)
}

/**
 * Returns whatever the collected flow last produced, or the null initial value before the first
 * emission.
 */
private fun State<PetProfile?>.getPetRecord(): PetProfile? {
    return this.value
}

private fun MutableLongState.setBirthTime(value: Long) {
    this.longValue = value
}

private fun MutableLongState.getBirthTime(): Long {
    return this.longValue
}

private fun MutableLongState.readBirthTime(): Long {
    return this.getBirthTime()
}

private fun MutableLongState.setHomeTime(value: Long) {
    this.longValue = value
}

private fun MutableLongState.getHomeTime(): Long {
    return this.longValue
}

private fun MutableLongState.readHomeTime(): Long {
    return this.getHomeTime()
}

/**
 * Both back helpers pop the back stack. One serves the normal top bar and the other serves the
 * empty-state top bar.
 */
private fun navigateBack(navigator: BackStackController) {
    navigator.pop()
}

private fun navigateBackOnEmpty(navigator: BackStackController) {
    navigator.pop()
}

// Input longer than 8 characters is ignored
private fun MutableState<String>.onNameChanged(value: String) {
    // For example, typing a ninth character into an eight-character name passes a length of 9,
    // which fails the check, so the draft keeps the eight characters.
    if (value.length <= 8) {
        this.setPetName(value)
    }
}

/**
 * Uses the same eight-character cap as the name.
 */
private fun MutableState<String>.onVarietyChanged(value: String) {
    if (value.length <= 8) {
        this.setPetVariety(value)
    }
}

/**
 * These codes are the values saved into PetProfile and tested against 1 by the read-only rows and
 * SelectItem.
 */
private fun MutableIntState.selectMale() {
    this.setSex(1)
}

private fun MutableIntState.selectFemale() {
    this.setSex(2)
}

private fun MutableIntState.selectUnsterilized() {
    this.setSterilization(1)
}

private fun MutableIntState.selectSterilized() {
    this.setSterilization(2)
}

/**
 * Opens the picker seeded with the current birth draft; the callback runs only when the user
 * confirms a date.
 */
private fun MutableLongState.pickBirthDate(context: Context) {
    context.showDatePicker(this.getBirthTime()) {
        this.updateBirthTime(it)
    }
}

private fun MutableLongState.updateBirthTime(value: Long) {
    this.setBirthTime(value)
}

/**
 * Same flow as pickBirthDate, for the adoption date draft.
 */
private fun MutableLongState.pickHomeDate(context: Context) {
    context.showDatePicker(this.getHomeTime()) {
        this.updateHomeTime(it)
    }
}

private fun MutableLongState.updateHomeTime(value: Long) {
    this.setHomeTime(value)
}

/**
 * Launched in the screen's composition scope, so the coroutine is cancelled when the screen leaves
 * composition.
 */
private fun CoroutineScope.saveProfile(
    petName: MutableState<String>,
    petVariety: MutableState<String>,
    dao: PetProfileDao,
    pet: PetProfile,
    birthday: MutableLongState,
    sex: MutableIntState,
    sterilization: MutableIntState,
    adoptionDate: MutableLongState,
    isEdit: MutableState<Boolean>
) {
    this.launch {
        // isBlank rejects names made only of whitespace as well as empty ones. The first failing
        // check shows its toast and stops the coroutine before any write.
        if (petName.readPetName().isBlank()) {
            ToastUtils.showShort(R.string.pet_name_cannot_be_empty_or_blank)
            return@launch
        }

        if (petVariety.readPetVariety().isBlank()) {
            ToastUtils.showShort(R.string.pet_breed_cannot_be_empty_or_blank)
            return@launch
        }

        // The argument order follows the PetProfile constructor: the drafts fill name, variety,
        // birthday, sex, sterilization and adoption date. The record's createTime and id are
        // carried over, and the current time fills the slot before the id. Only this block runs on
        // the IO dispatcher.
        withContext(Dispatchers.IO) {
            val obj = PetProfile(
                petName.readPetName(),
                petVariety.readPetVariety(),
                birthday.readBirthTime(),
                sex.readSex(),
                sterilization.readSterilization(),
                adoptionDate.readHomeTime(),
                pet.createTime,
                System.currentTimeMillis(),
                pet.id
            )

            dao.updateProfile(obj)
        }

        // Runs only after updateProfile returns. If it throws, the toast is skipped and edit mode
        // stays on.
        ToastUtils.showShort(R.string.save_success_1)
        isEdit.applyEditMode(false)
    }
}

// Picked dates are stored as the start of the selected day
private fun Context.showDatePicker(currentValue: Long, onDateSelected: (Long) -> Unit) {
    // The calendar is seeded from the stored value only to preselect its year, month and day in
    // the dialog.
    val calendar = Calendar.getInstance()

    calendar.timeInMillis = currentValue

    DatePickerDialog(
        this,
        { _, year, month, day ->
            val result = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, day)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            onDateSelected(result.timeInMillis)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).show()
}
