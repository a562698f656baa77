/*
 * Draws a white, rounded header bar with the given year and month, a down arrow, and a red "today"
 * pill on the far right. Tapping the year-month group launches a coroutine that expands a modal
 * bottom sheet. The sheet's state starts hidden and is remembered across recompositions. The sheet
 * is composed after the bar and reports the confirmed three-number date through onDateSelected.
 * The pill only forwards to onToday, which does nothing by default.
 */
package calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.scaleClickable
import app.calendar.model.CalendarData
import app.dialog.BottomSelectTimeSheet
import coil3.compose.AsyncImage
import com.composables.core.SheetDetent
import com.composables.core.rememberModalBottomSheetState
import com.dorvoza.pettranslator.calendar.R
import kotlinx.coroutines.launch

@Composable
fun CalendarBar(
    year: Int,
    month: Int,
    data: CalendarData?,
    onDateSelected: (Int, Int, Int) -> Unit,
    onToday: () -> Unit = {}
) {
    // A scope is needed because animateTo is a suspend call and the click handler is not a
    // coroutine. The scope belongs to this composition, so a running animation is cancelled if the
    // bar leaves it.
    val scope = rememberCoroutineScope()
    // Starting hidden keeps the sheet off screen until the year-month group is tapped.
    val dialogState = rememberModalBottomSheetState(initialDetent = SheetDetent.Hidden)
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 20.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            Modifier.scaleClickable {
                scope.launch { dialogState.animateTo(SheetDetent.FullyExpanded) }
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.calendar_year_month_format, year, month),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.width(12.dp))
            AsyncImage(
                model = R.drawable.ic_down_arrow,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
        // The weight takes all leftover width in the row, which pushes the today pill against the
        // right padding.
        Spacer(Modifier.weight(1f))
        Box(
            Modifier
                .size(width = 56.dp, height = 24.dp)
                .background(Color(0xFFFF6C71), CircleShape)
                .scaleClickable(onClick = onToday),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.today),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
    // Falls back to the shown year/month and the first day when no date data is present
    val tempLunar = data?.lunar
    // With no lunar value, the sheet opens on the shown year and month at day 1. A present lunar
    // value supplies its own numbers instead, even when they differ from the month shown in the
    // bar.
    BottomSelectTimeSheet(dialogState,
        tempLunar?.year ?: year,
        tempLunar?.month ?: month,
        tempLunar?.day ?: 1,
        onConfirm = onDateSelected
    )
}
