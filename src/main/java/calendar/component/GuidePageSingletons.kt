/*
 * Defines three composable guide pages, each a left-aligned column with localized guide text above
 * an arrow drawable loaded with Coil. GuidePageSingletons exposes them as lambdas created once
 * with the object.
 */
package calendar.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.component.GuideTextShow

object GuidePageSingletons {

    val introLambda: @Composable () -> Unit = {
        guide1Page()
    }

    val guideFiveLambda: @Composable () -> Unit = {
        guide5Page()
    }


    val guideSixLambda: @Composable () -> Unit = {
        guide6Page()
    }


}


@Composable
fun guide5Page() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The 20dp start padding matches the arrow's start padding below, so text and arrow share
        // a left edge.
        GuideTextShow(modifier = Modifier.padding(start = 20.dp), text = stringResource(R.string.guide_5))

        Spacer(modifier = Modifier.height(10.dp))


        // Arrow flipped vertically
        AsyncImage(
            R.drawable.ic_arrow_guide_13,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(width = 27.52.dp, height = 86.5.dp)
                .scale(1f, -1f),
        )
        // This trailing 10dp spacer appears only on this page, so the column ends 10dp below the
        // arrow.
        Spacer(modifier = Modifier.height(10.dp))

    }


}

@Composable
fun guide6Page() {

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        GuideTextShow(modifier = Modifier.padding(start = 20.dp), text = stringResource(R.string.guide_6))

        Spacer(modifier = Modifier.height(10.dp))

        // The 175dp start padding pushes the arrow well right of the text. Its 10dp top padding
        // adds to the spacer, leaving 20dp between text and arrow.
        AsyncImage(
            R.drawable.ic_arrow_guide_12,
            modifier = Modifier
                .padding(start = 175.dp, top = 10.dp)
                .size(width = 42.2.dp, height = 68.dp),
            contentDescription = null
        )


    }


}

@Composable
fun guide1Page() {

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        GuideTextShow(modifier = Modifier, text = stringResource(R.string.guide_1))

        Spacer(modifier = Modifier.height(10.dp))

        // This uses the same drawable and size as guide6Page but no padding, so the arrow sits at
        // the column's start edge 10dp below the text.
        AsyncImage(
            R.drawable.ic_arrow_guide_12,
            modifier = Modifier
                .size(width = 42.2.dp, height = 68.dp),
            contentDescription = null
        )


    }


}
