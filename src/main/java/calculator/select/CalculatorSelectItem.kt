/*
 * Shows one calculator input (pet type, weight, feeding time, age or activity) as a bordered row
 * with a title, a scrolling value selector between two arrows, and cancel and confirm buttons. The
 * index picks both the title and the list of choices. getLocationIndex seeds the selector from the
 * confirmed text in calculatorStringData. While the user scrolls, an effect calls
 * setCalculatorValue to write the matching number into calculatorValueData. Confirm copies the
 * chosen text into calculatorStringData, cancel puts back the numbers held when the row first
 * appeared, and both close the row by setting selectIndex to -1.
 */
package calculator.select

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.StringUtils
import com.composables.core.ModalBottomSheetState
import com.composables.core.SheetDetent
import calendar.component.CarouselState
import calendar.component.MyValueSelector
import androidx.compose.foundation.ExperimentalFoundationApi
import com.dorvoza.pettranslator.food_intake_calculator.R
import calculator.state.CalculatorStringData
import calculator.state.CalculatorValueData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Titles are looked up by the item's index, so index must stay in 0..4 and each position must line
 * up with the branch of the same number in CalculatorSelectItem, setCalculatorValue and
 * getLocationIndex.
 */
val calculatorTitleIds = arrayListOf(
    R.string.calculator_pet,
    R.string.calculator_weight_select,
    R.string.calculator_food_select,
    R.string.age,
    R.string.calculator_active_select,
)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CalculatorSelectItem(
    index: Int,
    selectIndex: MutableIntState,
    calculatorStringData: CalculatorStringData,
    calculatorValueData: CalculatorValueData,
    sheetState: ModalBottomSheetState
) {
    // Each branch remembers its list, so the strings are read from resources once and not on every
    // recomposition.
    val valueList = when (index) {
        0 -> {
            remember {
                mutableStateListOf(
                    StringUtils.getString(R.string.calculator_pet1),
                    StringUtils.getString(R.string.calculator_pet2),
                    StringUtils.getString(R.string.calculator_pet3),
                    StringUtils.getString(R.string.calculator_pet4),
                    StringUtils.getString(R.string.calculator_pet5),
                    StringUtils.getString(R.string.calculator_pet6),
                    StringUtils.getString(R.string.calculator_pet7),
                    StringUtils.getString(R.string.calculator_pet8),
                    StringUtils.getString(R.string.calculator_pet9),
                )
            }
        }
        1 -> {
            // Weight choices are "0.01" followed by "1" to "100", which is 101 entries; from
            // position 1 on, the position equals the weight, and position 0 means 0.01.
            remember { mutableStateListOf("0.01", *(1..100).map { "$it" }
                .toTypedArray()) }
        }
        // The order morning, noon, night matters, because setCalculatorValue maps pages 0, 1 and 2
        // to 1.1, 1 and 1.2 by position alone.
        2 -> {
            remember {
                mutableStateListOf(
                    StringUtils.getString(R.string.calculator_morning),
                    StringUtils.getString(R.string.calculator_noon),
                    StringUtils.getString(R.string.calculator_night),
                )
            }
        }
        3 -> {
            // Ages "0" to "100", so the page index equals the age shown.
            remember { mutableStateListOf(*(0..100).map { "$it" }.toTypedArray()) }
        }
        4 -> {
            remember {
                mutableStateListOf(
                    StringUtils.getString(R.string.calculator_active1),
                    StringUtils.getString(R.string.calculator_active2),
                    StringUtils.getString(R.string.calculator_active3),
                    StringUtils.getString(R.string.calculator_active4),
                    StringUtils.getString(R.string.calculator_active5),
                )
            }
        }
        else -> {
            // Any index outside 0..4 falls back to the years 1900 to 2022.
            remember { mutableStateListOf(*(1900..2022).map { "$it" }.toTypedArray()) }
        }
    }
    val scope = rememberCoroutineScope()
    val state = remember {
        CarouselState()
    }
    // These remember calls have no key, so they keep the numbers present when the row first
    // entered composition, even after the effect below overwrites the fields; cancel restores
    // these.
    val confirmedWeight = remember { calculatorValueData.petWeightField.value }
    val confirmedTime = remember { calculatorValueData.petTimeField.value }
    val confirmedActive = remember { calculatorValueData.petActiveField.value }
    // Single-entry state lists passed to MyValueSelector, together with 16.sp and the accent
    // colour that follow them.
    val fontSize65 = remember {
        mutableStateListOf(12.sp)
    }
    val colorList2 = remember {
        mutableStateListOf(Color(0xFF666666))
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .padding(horizontal = 12.dp)
        .background(Color.White, RoundedCornerShape(20.dp))
        .border(1.dp, Color(0xFFFF898D), RoundedCornerShape(20.dp))) {
        Text(
            text = stringResource(id = calculatorTitleIds[index]),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 20.dp),
            color = colorResource(id = R.color.text_33),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
       Column(modifier = Modifier
            .align(Alignment.Center),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
           Canvas(
               modifier = Modifier
                   .padding(top = 16.dp) // 留出上方的空间
                   .size(10.dp)// 箭头的长宽
                   .align(Alignment.CenterHorizontally) // 水平居中
           ) {
               drawUpArrow(this)
           }
           // Starts the selector on the confirmed text; for example, a stored weight of "5" gives
           // position 5, and text not in the list gives 0.
           val locationIndex = getLocationIndex(index,calculatorStringData,valueList)
           MyValueSelector(
               valueList,
               state,
               Modifier, locationIndex, false, 1,
               fontSize65,
               16.sp,
               colorList2,
               Color(0xFFFF898D)
           )
           // Reading the page index here makes it the effect's key below, so each scroll step
           // starts a new effect run.
           val value = state.computePageIndex()
           // Keyed on the value read from state.computePageIndex(), so the effect runs again each time that value
           // changes and calculatorValueData is updated before confirm is pressed.
           LaunchedEffect(value){
               // The write runs on the remembered scope, not the effect's own coroutine, so a key
               // change that restarts the effect does not cancel a write already launched.
               scope.launch(Dispatchers.Main) {
                   setCalculatorValue(calculatorValueData, valueList, state, index)
               }
           }
            Canvas(
                modifier = Modifier
                    .padding(bottom = 16.dp) // 留出下方的空间
                    .size(10.dp)// 箭头的长宽
                    .align(Alignment.CenterHorizontally) // 水平居中
            ) {
                drawDownArrow(this)
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 10.dp)
                .fillMaxHeight()
        ) {
            // Only the weight row offers the link to exact weight entry; the tap first closes this
            // row, then expands the bottom sheet fully.
            if (index == 1) {
                Text(
                    text = stringResource(id = R.string.calculator_accurate_weight),
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.TopEnd)
                        .clickable {
                            scope.launch {
                                selectIndex.intValue = -1
                                sheetState.animateTo(SheetDetent.FullyExpanded)
                            }
                        },
                    color = Color(0xFFFF898D),
                    fontSize = 12.sp,
                )
            }
            Row(modifier = Modifier.align(Alignment.Center),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(
                    painter = painterResource(id = R.drawable.calculator_cancel),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(32.dp)
                        .clickable {
                            // Cancel writes no field of calculatorStringData; the value the effect
                            // above put into calculatorValueData is set back to the one held on open.
                            when (index) {
                                // Rows 0 and 3 are not listed because setCalculatorValue writes no
                                // number for them, so there is nothing to restore.
                                1 -> calculatorValueData.petWeightField.value = confirmedWeight
                                2 -> calculatorValueData.petTimeField.value = confirmedTime
                                4 -> calculatorValueData.petActiveField.value = confirmedActive
                            }
                            selectIndex.intValue = -1
                        }
                )
                Image(
                    painter = painterResource(id = R.drawable.calculator_confirm),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            // The text at the current page becomes the confirmed value; row 0 and
                            // any other index store into petTypeField.
                            when (index) {
                                1 -> {
                                    calculatorStringData.petWeightField.value = valueList[state.computePageIndex()]
                                }
                                2 -> {
                                    calculatorStringData.petTimeField.value = valueList[state.computePageIndex()]
                                }
                                3 -> {
                                    calculatorStringData.petAgeField.value = valueList[state.computePageIndex()]
                                }
                                4 -> {
                                    calculatorStringData.petActiveField.value = valueList[state.computePageIndex()]
                                }
                                else -> {
                                    calculatorStringData.petTypeField.value = valueList[state.computePageIndex()]
                                }
                            }
                            selectIndex.intValue = -1
                            // Writes the number once more from the final page, so the value
                            // matches the confirmed text even if no effect run has handled the
                            // last scroll position yet.
                            setCalculatorValue(calculatorValueData,valueList,state,index)
                        }
                )
            }
        }
    }
}
// 绘制上箭头
fun drawUpArrow(drawScope: DrawScope) {
    // The tip sits at the top centre and the base runs along the bottom edge, which fills the 10dp
    // canvas as an upward triangle.
    val path = Path()
    path.moveTo(drawScope.size.width/2, 0f)
    path.lineTo(0f, drawScope.size.height)
    path.lineTo(drawScope.size.width, drawScope.size.height)
    path.close()
    drawScope.drawPath(path, color = Color(0xFFCCCCCC))
}

// 绘制下箭头
fun drawDownArrow(drawScope: DrawScope) {
    val path = Path()
    // This is the mirror of drawUpArrow: the tip sits at the bottom centre and the base runs along
    // the top edge.
    path.moveTo(drawScope.size.width/2, drawScope.size.height)
    path.lineTo(0f, 0f)
    path.lineTo(drawScope.size.width, 0f)
    path.close()
    drawScope.drawPath(path, color = Color(0xFFCCCCCC))
}
//设置生效的值
fun setCalculatorValue(calculatorValueData: CalculatorValueData,valueList:SnapshotStateList<String>, state:CarouselState, index:Int){
    // The number comes from the selector's current page; only rows 1, 2 and 4 write anything, and
    // rows 0 and 3 leave calculatorValueData untouched.
    when (index) {
        1 -> {
            // The selected text is parsed as a float, so "0.01" gives 0.01f and "42" gives 42f; if
            // the text does not parse, 18f is stored.
            calculatorValueData.petWeightField.value = valueList[state.computePageIndex()].toFloatOrNull()?:18f
        }
        2 -> {
            // Time factors are chosen by position: page 0 gives 1.1f, page 1 gives 1f and page 2
            // gives 1.2f; any page past the list also gives 1f.
            calculatorValueData.petTimeField.value = when (state.computePageIndex()) {
                0 -> {
                    1.1f
                }
                1 -> {
                    1f
                }
                2 -> {
                    1.2f
                }
                else -> {
                    1f
                }
            }
        }
        4 -> {
            // The five activity levels map in order to 0.8f, 0.9f, 1f, 1.2f and 2.5f; for example,
            // page 3 stores 1.2f, and an out-of-range page gives 1f.
            calculatorValueData.petActiveField.value = when (state.computePageIndex()) {
                0 -> {
                    0.8f
                }
                1 -> {
                    0.9f
                }
                2 -> {
                    1f
                }
                3 -> {
                    1.2f
                }
                4 -> {
                    2.5f
                }
                else -> {
                    1f
                }
            }
        }
    }
}
//获取位置下标
fun getLocationIndex(index:Int,calculatorStringData: CalculatorStringData,valueList:SnapshotStateList<String>):Int{
    // The string field for this row is looked up in a plain copy of the list; indexOf returns -1
    // when the stored text is not an entry, such as a weight of "2.5".
    return valueList.toList().indexOf(
        when (index) {
            1 -> {
                calculatorStringData.petWeightField.value
            }
            2 -> {
                calculatorStringData.petTimeField.value
            }
            3 -> {
                calculatorStringData.petAgeField.value
            }
            4 -> {
                calculatorStringData.petActiveField.value
            }
            else -> {
                calculatorStringData.petTypeField.value
            }
        }
    ).let {
        // A missing match is clamped to 0, so the selector then opens on the first entry ("0.01"
        // for weight, "0" for age) and not on an invalid position.
        if(it<0) 0
        else it
    }
}
