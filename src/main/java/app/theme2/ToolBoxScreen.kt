/*
 * Builds the pet toolbox screen: a vertically scrolling list of five tappable cards under a title
 * bar, drawn on a pink-to-grey gradient. A tap on a card calls a private open function. That
 * function first records an analytics event on a BuriedPoint shared by the whole screen, then
 * pushes a destination key onto homeNavigator. ToolCardItem and TopBar only lay out content, and
 * toolBoxNavEntry binds the screen to PetToolboxNavKey so the navigation host can show it.
 */
package app.theme2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import coil3.compose.AsyncImage
import analytics.Analytics
import app.backstack.BackStackController
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorNavKey
import com.dorvoza.pettranslator.navigation.PetBathingNavKey
import com.dorvoza.pettranslator.navigation.PetDiaryNavKey
import com.dorvoza.pettranslator.navigation.BralaRoNavKey
import com.dorvoza.pettranslator.navigation.PetToolboxNavKey
import com.dorvoza.pettranslator.navigation.TreasureChestNavKey

@Composable
fun ToolBoxScreen(
    navigator: BackStackController,
    homeNavigator: BackStackController
) {
    // Scroll position survives recomposition, so rebuilding the column does not jump back to the
    // top.
    val scrollState = rememberScrollState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember without keys builds the BuriedPoint once, on first composition, with the lifecycle
    // owner current at that moment; later recompositions reuse it even if LocalLifecycleOwner
    // changes.
    val buriedPoint = remember {
        Analytics.getBuriedPoint("Tool_Content", lifecycleOwner)
    }

    // With no start or end offsets given, linearGradient runs from the top-left corner to the
    // bottom-right corner of the area it fills.
    val backgroundGradient = Brush.linearGradient(
        listOf(
            Color(0xFFFFD1D3),
            Color(0xFFFAFAFA),
        )
    )

    // background comes before verticalScroll, so the gradient covers the fixed viewport and stays
    // in place while the cards scroll over it; spacedBy puts 12dp between each pair of children,
    // the top bar included.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundGradient)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar()
        // Each card hands homeNavigator to its open function, so the chosen tool lands on that
        // back stack.
        ToolCardItem(
            R.drawable.home_box,
            stringResource(R.string.pet_tools_box),
            stringResource(R.string.pet_tools_box_hint),
            onClick = { openTreasureChest(buriedPoint, homeNavigator) },
        )
        ToolCardItem(
            R.drawable.ic_pet_diary_home,
            stringResource(R.string.pet_diary),
            stringResource(R.string.pet_diary_hint),
            onClick = { openPetDiary(buriedPoint, homeNavigator) },
        )
        ToolCardItem(
            R.drawable.ic_pet_bath,
            stringResource(R.string.pet_bath),
            stringResource(R.string.pet_bath_hint),
            onClick = { openPetBathing(buriedPoint, homeNavigator) },
        )

        ToolCardItem(
            R.drawable.home_calculator,
            stringResource(R.string.calculator_calculator),
            stringResource(R.string.home_hint32),
            onClick = { openFoodCalculator(buriedPoint, homeNavigator) },
        )

        ToolCardItem(

            R.drawable.home_ana,
            stringResource(R.string.pet_quotes),
            stringResource(R.string.home_hint42),
            onClick = { openBralaRo(buriedPoint, homeNavigator) },
        )
        // Together with the 12dp gap from spacedBy, this leaves 32dp of empty space below the last
        // card.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Logs the tap under the key Tool and flushes before pushing, then builds a TreasureChestNavKey
 * from a page class name and two boolean flags.
 */
private fun openTreasureChest(
    analyticsPoint: BuriedPoint,
    navigator: BackStackController,
) {
    analyticsPoint.trackParams("Tool", "宠物工具箱").flush()
    navigator.push(
        TreasureChestNavKey(
            "com.dorvoza.pettranslator.page.MemePage",
            "huawei".contains("oppo"),
            "huawei".contains("google"),
        )
    )
}

/**
 * This and the next two functions repeat the track, flush, push order of openTreasureChest; only
 * the Tool value and the singleton key differ.
 */
private fun openPetDiary(
    analyticsPoint: BuriedPoint,
    navigator: BackStackController,
) {
    analyticsPoint.trackParams("Tool", "宠物日记").flush()
    navigator.push(PetDiaryNavKey.INSTANCE)
}

private fun openPetBathing(
    analyticsPoint: BuriedPoint,
    navigator: BackStackController,
) {
    analyticsPoint.trackParams("Tool", "洗澡记录").flush()
    navigator.push(PetBathingNavKey.INSTANCE)
}

private fun openFoodCalculator(
    analyticsPoint: BuriedPoint,
    navigator: BackStackController,
) {
    analyticsPoint.trackParams("Tool", "宠物食量计算器").flush()
    navigator.push(FoodIntakeCalculatorNavKey.INSTANCE)
}

/**
 * Unlike the diary, bath and calculator destinations, BralaRoNavKey is built anew on each call
 * with one boolean argument.
 */
private fun openBralaRo(
    analyticsPoint: BuriedPoint,
    navigator: BackStackController,
) {
    analyticsPoint.trackParams("Tool", "宠物语录").flush()
    navigator.push(BralaRoNavKey("huawei".contains("google")))
}


/**
 * Height 132dp minus the 16dp inner padding at top and bottom leaves 100dp of content height, the
 * same as the icon's size, so the icon fills the card vertically.
 */
@Composable
private fun ToolCardItem(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit = {}
) {
    // The horizontal padding before background insets the white rounded card 12dp from the screen
    // edges, and the 16dp padding after background keeps the icon and text inside the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(132.dp)
            .padding(horizontal = 12.dp)
            .background(color = Color.White, shape = RoundedCornerShape(20.dp))
            .padding(16.dp)
            .noFeedbackClick(onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Coil loads the drawable resource id given as model; a null contentDescription marks the
        // icon as decorative for accessibility services.
        AsyncImage(
            model = icon,
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = subtitle,
                color = Color.Black,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun TopBar(
) {
    // systemBarsPadding is applied first, so the 16dp vertical padding is measured from below the
    // status bar rather than from the screen top.
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // This inner Box takes the size of its largest child, the title text, so the image is
        // placed relative to the text bounds; the image is declared first and is therefore drawn
        // beneath the text.
        Box(contentAlignment = Alignment.TopStart) {
            // BottomEnd pins the 32 by 14dp image to the text's bottom-right corner, and the
            // negative offset then moves it 5dp left and 1dp up.
            AsyncImage(
                R.drawable.ic_tool_box_top_bar,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp, 14.dp)
                    .align(Alignment.BottomEnd)
                    .offset((-5).dp, (-1).dp)
            )
            Text(
                text = stringResource(R.string.pet_tools_box),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.titleColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 29.sp
            )
        }
    }
}

/**
 * Registers ToolBoxScreen as the content for PetToolboxNavKey in a Navigation 3 entry provider,
 * passing both back-stack controllers through unchanged.
 */
fun EntryProviderScope<NavKey>.toolBoxNavEntry(
    navigator: BackStackController,
    homeNavigator: BackStackController
) {
    entry<PetToolboxNavKey> {
        ToolBoxScreen(navigator, homeNavigator)
    }
}
