/*
 * A composable card that lets the user spend stored dog food, kept in CalendarPrefs, to add a
 * calendar task. A remembered count sets both the price shown in the label and the amount the
 * button checks against. Tapping the button compares the stored balance with that count. If the
 * balance is too low it shows a toast; otherwise it deducts the count, then has the view model add
 * the task and closes the card from its callback.
 */
package calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.viewmodel.AddCalendarTaskViewModel
import app.common.CalendarPrefs
import app.common.scaleClickable
import app.theme2.AppColors

@Composable
/**
 * 添加任务-买狗粮
 * @param viewModel viewModel对象
 * @param onClose 关闭回调
 */
fun AddTaskDogFoodCard(
    viewModel: AddCalendarTaskViewModel,
    onClose: () -> Unit,
) {
    // Remembered across recompositions and starting at 635; the label and the purchase check both
    // read this same value through intValue.
    var dogFoodCount = remember { mutableIntStateOf(635) }
    AddTaskCard {
        AddTaskTitle(title = R.string.task_buy_dog_food)
        Spacer(modifier = Modifier.height(32.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncImage(
                model = R.drawable.ic_dog_food,
                contentDescription = null,
                modifier = Modifier.size(76.dp, 60.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Fills the count into the x_dog_food string resource, so with the starting state the
            // label shows 635.
            Text(
                text = stringResource(R.string.x_dog_food, dogFoodCount.intValue),
                color = AppColors.primaryColor(),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.size(24.dp))
            // Pill-shaped buy button, 166 by 32 dp, with its background drawn in CircleShape.
            Box(
                modifier = Modifier
                    .size(width = 166.dp, height = 32.dp)
                    .background(shape = CircleShape, color = AppColors.primaryColor())
                    .scaleClickable {
                        // A balance equal to the price is allowed: with 635 stored, 635 is
                        // deducted and 0 remains, while with 634 stored only the toast appears and
                        // nothing is deducted.
                        if(CalendarPrefs.dogFood<dogFoodCount.intValue){
                            // 狗粮不足
                            ToastUtils.showShort(R.string.insufficient_dog_food)
                        }else{
                            // 扣除狗粮
                            CalendarPrefs.setDogFood(CalendarPrefs.dogFood- dogFoodCount.intValue)
                            // 买完狗粮，任务添加完成
                            viewModel.addTaskAndNotify {
                                // The deduction has already happened before this runs, and the
                                // card closes only when addTaskAndNotify invokes this callback.
                                onClose.invoke()
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.click_to_buy),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
