/*
 * Builds the screen for adding a pet profile. AddPetProfileScreen holds six remembered state
 * holders (name, breed, gender, sterilization, birth time, home time) and passes each one to a
 * small field composable. Those fields read and write the state only through the private extension
 * accessors in this file. Both date fields open showDatePicker, which writes the picked day back
 * into the same state. The Add button checks name and breed, inserts a PetProfile through the DAO
 * on Dispatchers.IO, then shows a toast and pops the back stack.
 */
package com.dorvoza.pettranslator.mine.page

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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

import app.backstack.BackStackController
import app.mine.component.TransparentInput
import app.mine.component.CheckBoxItem
import app.data.PetProfile
import app.theme2.AppColors

import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.mine.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * These accessors have the same receiver type as readBirthTime and writeBirthTime, so the state
 * instance passed in is the only thing that decides which field is changed. Swapping birthTime and
 * homeTime at a call site would still compile.
 */
private fun MutableLongState.readHomeTime(): Long = this.longValue

private fun MutableLongState.writeHomeTime(value: Long) {
    this.longValue = value
}

/**
 * Called both from the top bar's back action and after a successful insert.
 */
private fun BackStackController.popBackStack() {
    pop()
}

/**
 * readName and readBreed have the same body on the same receiver type. The names only document
 * intent and do not restrict which state they touch.
 */
private fun MutableState<String>.readName(): String = this.value

private fun MutableState<String>.writeName(value: String) {
    this.value = value
}

private fun MutableState<String>.readBreed(): String = this.value

private fun MutableState<String>.writeBreed(value: String) {
    this.value = value
}

@Composable
private fun PetNameField(state: MutableState<String>) {
    // End alignment on the text and the input puts the value against the right edge of the Item
    // row, opposite the title.
    TransparentInput(
        value = state.readName(),
        hint = stringResource(R.string.please_enter_pet_nickname),
        alignment = Alignment.CenterEnd,
        textStyle = TextStyle(AppColors.textPrimary(), 14.sp, textAlign = TextAlign.End)
    ) {
        state.onNameChanged(it)
    }
}

/**
 * An edit longer than 8 characters is dropped whole, not truncated. For example, pasting 10
 * characters into an empty field leaves it empty. The length counts UTF-16 chars, so some emoji
 * count as two.
 */
private fun MutableState<String>.onNameChanged(value: String) {
    if (value.length <= 8) writeName(value)
}

@Composable
private fun PetBreedField(state: MutableState<String>) {
    TransparentInput(
        value = state.readBreed(),
        hint = stringResource(R.string.please_enter_the_pet_breed),
        alignment = Alignment.CenterEnd,
        textStyle = TextStyle(AppColors.textPrimary(), 14.sp, textAlign = TextAlign.End)
    ) {
        state.onBreedChanged(it)
    }
}

private fun MutableState<String>.onBreedChanged(value: String) {
    // Uses the same 8-character rule as the name: an edit that is too long leaves the previous
    // breed in place.
    if (value.length <= 8) writeBreed(value)
}

@Composable
private fun GenderSelector(state: MutableIntState) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Both boxes read one shared int, so they act as a radio pair. Code 1 checks the male box
        // and 2 checks the female box.
        CheckBoxItem(
            checked = state.readGender() == 1,
            content = R.string.male,
            modifier = Modifier,
            lineSpace = 8.dp,
            onChecked = { state.onMaleSelected(it) }
        )
        Spacer(Modifier.width(62.dp))
        CheckBoxItem(
            checked = state.readGender() == 2,
            content = R.string.female,
            modifier = Modifier,
            lineSpace = 8.dp,
            onChecked = { state.onFemaleSelected(it) }
        )
    }
}

/**
 * The checked flag is ignored. Tapping an already-checked box writes the same code again, so it
 * cannot be unchecked, and gender stays 1 or 2.
 */
private fun MutableIntState.onMaleSelected(checked: Boolean) {
    writeGender(1)
}

private fun MutableIntState.onFemaleSelected(checked: Boolean) {
    writeGender(2)
}

private fun MutableIntState.writeGender(value: Int) {
    this.intValue = value
}

private fun MutableIntState.readGender(): Int = this.intValue

@Composable
private fun SterilizationSelector(state: MutableIntState) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        CheckBoxItem(
            checked = state.readSterilization() == 1,
            content = R.string.unsterilized,
            modifier = Modifier,
            lineSpace = 4.dp,
            onChecked = { state.onUnsterilizedSelected(it) }
        )
        Spacer(Modifier.width(8.dp))
        CheckBoxItem(
            checked = state.readSterilization() == 2,
            content = R.string.sterilized,
            modifier = Modifier,
            lineSpace = 4.dp,
            onChecked = { state.onSterilizedSelected(it) }
        )
    }
}

/**
 * As with gender, the checked flag is ignored. Code 1 means unsterilized and 2 means sterilized,
 * and a tap can only select, never clear.
 */
private fun MutableIntState.onUnsterilizedSelected(checked: Boolean) {
    writeSterilization(1)
}

private fun MutableIntState.onSterilizedSelected(checked: Boolean) {
    writeSterilization(2)
}

private fun MutableIntState.writeSterilization(value: Int) {
    this.intValue = value
}

private fun MutableIntState.readSterilization(): Int = this.intValue

private fun MutableLongState.readBirthTime(): Long = this.longValue

private fun MutableLongState.writeBirthTime(value: Long) {
    this.longValue = value
}

@Composable
private fun BirthDateField(context: Context, state: MutableLongState) {
    // Shows the stored millis as yyyy-MM-dd. A tap opens the picker preset to that same day.
    Text(
        text = formatDate(state.readBirthTime()),
        modifier = Modifier.noFeedbackClick {
            state.showBirthDatePicker(context)
        },
        color = AppColors.textPrimary(),
        fontSize = 14.sp
    )
}

/**
 * The callback writes into this same state, which recomposes the Text with the new date.
 */
private fun MutableLongState.showBirthDatePicker(context: Context) {
    showDatePicker(context, this.readBirthTime()) {
        onBirthTimeSelected(it)
    }
}

private fun MutableLongState.onBirthTimeSelected(value: Long) {
    writeBirthTime(value)
}

@Composable
private fun HomeTimeField(context: Context, state: MutableLongState) {
    Text(
        text = formatDate(state.readHomeTime()),
        modifier = Modifier.noFeedbackClick {
            state.showHomeTimePicker(context)
        },
        color = AppColors.textPrimary(),
        fontSize = 14.sp
    )
}

private fun MutableLongState.showHomeTimePicker(context: Context) {
    showDatePicker(context, this.readHomeTime()) {
        onHomeTimeSelected(it)
    }
}

private fun MutableLongState.onHomeTimeSelected(value: Long) {
    writeHomeTime(value)
}

@Composable
fun AddPetProfileScreen(navigator: BackStackController) {
    val context = LocalContext.current
    // Wrapping the lookup in remember means the DAO is fetched once for the screen, not on every
    // recomposition.
    val petProfileDao = remember { AppDatabase.getInstance().petProfileDao() }
    val coroutineScope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val breed = remember { mutableStateOf("") }
    // Starts at 1 so the male box and the unsterilized box are checked before the user touches
    // anything.
    val gender = remember { mutableIntStateOf(1) }
    val sterilization = remember { mutableIntStateOf(1) }
    // Until a date is picked, this holds the current instant rather than midnight. After a pick it
    // holds local midnight of the chosen day.
    val birthTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val homeTime = remember { mutableLongStateOf(System.currentTimeMillis()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PetProfileTopBar(
            title = stringResource(R.string.add_pet_profile),
            onBack = { navigator.popBackStack() }
        )
        // weight(1f) makes this column take all the height left below the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFFF5F5F5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first padding comes before background, so it leaves a 16dp grey margin around
            // the white card. The later padding is inside the card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(44.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Item(
                    title = stringResource(R.string.name),
                    content = { PetNameField(name) }
                )
                Item(
                    title = stringResource(R.string.variety),
                    content = { PetBreedField(breed) }
                )
                Item(
                    title = stringResource(R.string.sex),
                    content = { GenderSelector(gender) }
                )
                Item(
                    title = stringResource(R.string.sterilization_situation),
                    content = { SterilizationSelector(sterilization) }
                )
                Item(
                    title = stringResource(R.string.time_of_birth),
                    content = { BirthDateField(context, birthTime) }
                )
                Item(
                    title = stringResource(R.string.home_time),
                    content = { HomeTimeField(context, homeTime) }
                )
            }
            Spacer(Modifier.height(24.dp))
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .background(AppColors.primary(), CircleShape)
                    .padding(vertical = 14.dp)
                    .noFeedbackClick {
                        // The coroutine runs in the composition's scope, so leaving the screen
                        // cancels it.
                        coroutineScope.launch {
                            // Name is checked before breed, so at most one toast appears per tap.
                            // isBlank also rejects whitespace-only input such as three spaces.
                            // Leaving with return@launch skips the insert.
                            when {
                                name.readName().isBlank() -> {
                                    ToastUtils.showShort(R.string.pet_name_cannot_be_empty_or_blank)
                                    return@launch
                                }

                                breed.readBreed().isBlank() -> {
                                    ToastUtils.showShort(R.string.pet_breed_cannot_be_empty_or_blank)
                                    return@launch
                                }
                            }

                            // The state is read inside this block, so the saved values are those
                            // current when the IO work runs.
                            withContext(Dispatchers.IO) {
                                // createTime and updateTime share one timestamp, so a new profile
                                // starts with both equal.
                                val currentTime = System.currentTimeMillis()
                                val petProfile = PetProfile(
                                    name = name.readName(),
                                    variety = breed.readBreed(),
                                    birthday = birthTime.readBirthTime(),
                                    sex = gender.readGender(),
                                    sterilization = sterilization.readSterilization(),
                                    adoptionDate = homeTime.readHomeTime(),
                                    createTime = currentTime,
                                    updateTime = currentTime
                                )
                                petProfileDao.insertProfile(petProfile)
                            }
                            // Runs back on the launching dispatcher after withContext returns. If
                            // insertProfile throws, the exception leaves the coroutine and neither
                            // the toast nor the pop happens.
                            ToastUtils.showShort(R.string.added_successfully_pet_profile)
                            navigator.popBackStack()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.add),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

@Composable
private fun Item(title: String, content: @Composable () -> Unit) {
    // Title and content share one Box. The title is pinned to the start and the content to the end
    // by contentAlignment, so they sit on one line.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterStart),
            color = AppColors.textLabel(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // Content is drawn after the title, so it is on top if the two ever overlap.
        content()
    }
}

// Reports the picked date at 00:00:00.000 local time.
private fun showDatePicker(context: Context, time: Long, onDateSelected: (Long) -> Unit) {
    // Seeds the dialog with the day in time. Calendar.MONTH is zero-based, and DatePickerDialog
    // uses the same zero-based months, so the value passes through unchanged.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    DatePickerDialog(
        context,
        { _: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
            val selected = Calendar.getInstance()
            // The new Calendar starts at the current moment. Overwriting every field from year
            // down to millisecond leaves nothing from "now" behind.
            selected.set(Calendar.YEAR, year)
            selected.set(Calendar.MONTH, month)
            selected.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Clearing the time fields means picking the same day twice yields the same millis,
            // and formatDate then shows exactly the picked day.
            selected.set(Calendar.HOUR_OF_DAY, 0)
            selected.set(Calendar.MINUTE, 0)
            selected.set(Calendar.SECOND, 0)
            selected.set(Calendar.MILLISECOND, 0)
            onDateSelected(selected.timeInMillis)
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).show()
}

/**
 * A fresh SimpleDateFormat is made on each call, so no formatter is shared between calls. It
 * formats in the default time zone, which is the one showDatePicker used to build midnight.
 */
private fun formatDate(time: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
