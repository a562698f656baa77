/*
 * Shows one row of a calculator selection list: an icon, a label and the current value of one pet
 * field. Tapping the row writes its index into a MutableIntState owned by the caller, so the
 * caller can see which row was picked. The same index chooses the icon from calculatorIcons and
 * the CalculatorStringData field shown on the right, so both must keep the same 0–4 order.
 */
package calculator.select

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.food_intake_calculator.R
import calculator.state.CalculatorStringData

/**
 * index must lie in 0..4, because it is used directly as a position in calculatorIcons. modelName
 * is a string resource id for the label.
 */
@Composable
fun CalculatorDefaultItem(
    modelName: Int,
    index: Int,
    selectIndex: MutableIntState,
    calculatorStringData: CalculatorStringData,
): Unit {
    // Padding comes before background, so the white rounded card is inset 12dp from each side
    // instead of filling the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(Color.White, RoundedCornerShape(20.dp))
            .noFeedbackClick {
                // Every row shares the same selectIndex, so tapping one row replaces the previous
                // selection.
                selectItem(selectIndex, index)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = calculatorIcons[index]),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 20.dp, top = 16.dp, bottom = 16.dp)
                .size(42.dp),
        )
        // weight(1f) gives the label all width left after the icon and value, pushing the value
        // text to the row's end.
        Text(
            text = stringResource(id = modelName),
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f),
            color = colorResource(id = R.color.text_66),
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Left,
        )
        Text(
            text = when (index) {
                0 -> calculatorStringData.petTypeField.value
                1 -> "${calculatorStringData.petWeightField.value}KG"
                2 -> calculatorStringData.petTimeField.value
                3 -> calculatorStringData.petAgeField.value
                4 -> calculatorStringData.petActiveField.value
                else -> calculatorStringData.petTypeField.value
            },
            modifier = Modifier.padding(end = 20.dp),
            color = colorResource(id = R.color.text_33),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
        )
    }
}


/**
 * Writing a MutableIntState triggers recomposition of every composable that reads it.
 */
private fun selectItem(int: MutableIntState, position: Int) {
    int.intValue = position
}

/**
 * The order matches the when in CalculatorDefaultItem: pet type, weight, time, age, active.
 */
val calculatorIcons = arrayListOf<Int>(
    R.drawable.calculator_pet,
    R.drawable.calculator_weight,
    R.drawable.calculator_food,
    R.drawable.calculator_birthday,
    R.drawable.calculator_active,
)
