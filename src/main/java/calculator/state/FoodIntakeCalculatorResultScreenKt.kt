/*
 * Shows the food intake calculator's result: a title bar with a back arrow, a card with the
 * computed kcal figure, and a fixed suggestions card, stacked top to bottom on a gradient.
 * FoodIntakeCalculatorResultScreen derives one Float from its three inputs and passes it to
 * ResultView, which prints it through formatToThreeDecimals. It also hands a lambda that calls
 * navigator.pop() to ResultTitleView as the back action. The private views keep no state. Their
 * text, images and colors come from resources or literals, so the three parameters are the only
 * inputs that change what is shown.
 */
package calculator.state

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.backstack.BackStackController
import com.dorvoza.pettranslator.food_intake_calculator.R

/**
 * Entry composable: the caller supplies the three factors and the back-stack controller used to
 * leave the screen. No input is checked, so zero or negative values go straight into the displayed
 * number.
 */
@Composable
fun FoodIntakeCalculatorResultScreen(
    navigator: BackStackController,
    weight: Float,
    level: Float,
    parters: Float
) {
    // Keying remember on weight, level and parters means the product is recomputed only when one
    // of them changes between recompositions. The constants reduce to 33.75 × weight × parters ×
    // level. For example, weight 4 with parters 1 and level 1 gives 30×4=120, ×0.75=90, ×1.5=135,
    // which is shown as 135.000. Any factor of zero gives 0.
    val result = remember(weight, level, parters) {
        30 * weight * 0.75f * parters * level * 1.5f
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The gradient is applied before the status and navigation bar padding, so it fills the
        // whole screen, including the area behind the system bars, while the children are inset
        // from those bars. With no start or end offsets, linearGradient runs from the top-left
        // corner to the bottom-right corner: pink at the start fades to near-white by 60% and
        // stays near-white.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        0.0f to Color(0xFFFFD1D3),
                        0.6f to Color(0xFFFAFAFA),
                        1.0f to Color(0xFFFAFAFA),
                    )
                )
                .statusBarsPadding()
                .navigationBarsPadding()

            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The back arrow's click runs this lambda, so tapping it calls pop on the controller.
            // This is the screen's only navigation.
            ResultTitleView {
                navigator.pop()
            }
            ResultView(
                result
            )
            SuggestionsView()
        }
    }
}

@Composable
private fun ResultTitleView(
    onBack:()->Unit
){
    // Both children share one Box: the arrow is pinned to the start edge and the title is centered
    // over the full width. The title therefore stays centered whatever the icon's size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // clickable comes after size, so only the 24dp image receives taps, not the 14dp and 12dp
        // padding around it.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .clickable { onBack() }
        )
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(R.string.home_hint31),
            color = colorResource(R.color.text_33),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}



@Composable
private fun ResultView(
    result: Float,
){
    // Padding comes before background, so the white rounded card is inset 12dp from each side and
    // starts 29dp below the title. Its height follows its contents.
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .padding(top = 29.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(start = 10.dp, top = 40.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.calculator_result_hint1),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        // calculator_result_bg is painted over the area left after the 16dp side padding and 25dp
        // top padding. The 40dp bottom padding comes after paint, so it lies inside the painted
        // area and leaves space below the last line.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 25.dp)
                .fillMaxWidth()
                .paint(painterResource(R.drawable.calculator_result_bg))
                .padding(bottom = 40.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding( top = 40.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                Text(
                    modifier = Modifier.padding( start = 24.dp),
                    text = stringResource(R.string.calculator_result_hint2),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // A long run of dashes with maxLines = 1 is clipped to whatever width is left
                // after the label. This draws a leader line that reaches the row's end on any
                // screen width.
                Text(
                    modifier = Modifier.padding(horizontal = 15.dp),
                    text = "------------------------------------------------------------------",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
            }

            Row(
                modifier = Modifier
                    .padding( top = 5.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // The subscript drawable is painted behind this inner row and anchored to its
                // bottom centre, so it sits under the unit and the number together. Both texts use
                // alignByBaseline, which lines up the small kcal label with the baseline of the
                // 40sp figure.
                Row(
                    modifier = Modifier
                        .paint(painterResource(R.drawable.subscript), alignment = Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        modifier = Modifier
                            .padding(start = 24.dp)
                            .align(Alignment.Bottom)
                            .alignByBaseline()
                            .padding( bottom = 14.dp),
                        text = "kcal",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    // The figure always shows three decimal places, e.g. 135f becomes 135.000.
                    // maxLines = 1 keeps a very large value on one line instead of wrapping it.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .alignByBaseline()
                            .padding(bottom = 5.dp),
                        text =  formatToThreeDecimals(result),
                        color = Color.White,
                        fontSize = 40.sp,
                        maxLines = 1
                    )
                }

                // Like the leader in the first row, this dash run is clipped to the width left
                // beside the unit and number.
                Text(
                    modifier = Modifier
                        .padding(start = 5.dp,end = 15.dp)
                        .alignByBaseline()
                        .padding(top = 14.dp),
                    text = "------------------------------------------------------------------",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
            }
            Text(
                modifier = Modifier
                    .padding(start = 24.dp,end = 15.dp)
                    .padding(top = 8.dp),
                text = "--------------------------------------------------------------------------",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
            // The closing note is limited to one line, so text wider than the card is cut off
            // rather than wrapped.
            Text(
                modifier = Modifier
                    .padding(start = 24.dp,end = 15.dp)
                    .padding(top = 6.dp),
                text = stringResource(R.string.calculator_result_hint3),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )


        }
    }
}

/**
 * Takes no parameters: every string and image comes from resources, so this card looks the same
 * for every result.
 */
@Composable
private fun SuggestionsView(){
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .padding(top = 12.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The avatar and name are pinned to the start of this Box and the tip text to its end,
        // with empty space between them.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                Image(
                    painter = painterResource(R.drawable.ic_default_cat),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                )
                // The alpha byte 0xDE (222 of 255) makes this black about 87% opaque.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 12.dp),
                    text = stringResource(R.string.calculator_user_name),
                    color = Color(0xDE000000),
                    fontSize = 16.sp
                )
            }

            Text(
                modifier = Modifier.align(Alignment.CenterEnd),
                text = stringResource(R.string.calculator_other_tips),
                color = Color(0xDE999999),
                fontSize = 12.sp
            )

        }

        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp),
            text = stringResource(R.string.calculator_user_content),
            color = Color(0xFF666666),
            fontSize = 16.sp
        )

        Row (
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Image(
                painter = painterResource(R.drawable.suggest1),
                contentDescription = null,
                modifier = Modifier.size(70.dp)
            )
            // size is set before padding, so the 4dp start gap is taken from inside the 70dp box.
            // The second and third images therefore draw in 66dp of width, while all three boxes
            // stay 70dp wide.
            Image(
                painter = painterResource(R.drawable.suggest2),
                contentDescription = null,
                modifier = Modifier
                    .size(70.dp)
                    .padding(start = 4.dp)
            )
            Image(
                painter = painterResource(R.drawable.suggest3),
                contentDescription = null,
                modifier = Modifier
                    .size(70.dp)
                    .padding(start = 4.dp)
            )
        }

    }
}

/**
 * Kotlin's String.format uses the default locale, so the decimal separator follows the device
 * settings, for example 135.000 or 135,000. Values are rounded to three places. If formatting
 * throws, the plain Float text is returned instead.
 */
fun formatToThreeDecimals(number: Float): String {
    return try {
        "%.3f".format(number) // 格式化浮点数
    } catch (e: Exception) {
        number.toString() // 转换失败返回原始字符串
    }
}
