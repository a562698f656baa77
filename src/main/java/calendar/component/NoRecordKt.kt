/*
 * Empty-state block shown when there are no tasks: hint text centred in the upper area and an
 * outlined pill button below that calls onAdd. It obtains PublicViewModel scoped to the hosting
 * activity and writes the button's window bounds into it during layout. Because the bounds are
 * recorded from a layout callback, they exist only after the button has been laid out at least
 * once.
 */
package calendar.component

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.boundsInWindow
import app.theme2.AppColors
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.viewmodel.PublicViewModel
import com.dorvoza.pettranslator.common.utils.noFeedbackClick

@Composable
fun NoRecord(onAdd: () -> Unit) {
    // The cast requires the host to be a ComponentActivity; if LocalActivity yields null or
    // another type, the cast throws.
    val activity = LocalActivity.current as ComponentActivity
    // Passing the activity as the store owner means every composable in that activity that does
    // the same gets this one instance and sees the same cellBounds.
    val publicViewModel: PublicViewModel =
        viewModel(viewModelStoreOwner = activity)
    // The fixed 136.dp height minus 16.dp of vertical padding on each side leaves 104.dp, so after
    // the 32.dp button the weighted hint box gets 72.dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(136.dp)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f), contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.no_tasks_available_at_the_moment),
                color = AppColors.hintText(),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Box(
            modifier = Modifier
                .size(166.dp, 32.dp)
                .border(1.dp, AppColors.accent(), CircleShape)
                .noFeedbackClick { onAdd() }
                .onGloballyPositioned { layoutCoordinates ->
                    // Record the button's bounds in the shared view model
                    publicViewModel.cellBounds[1] = layoutCoordinates.boundsInWindow(10f)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.add_task),
                color = AppColors.accent(),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
