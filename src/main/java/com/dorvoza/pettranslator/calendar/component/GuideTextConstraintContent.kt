/*
 * Composes a guide bubble inside a constraint layout: a fixed-width white rounded text box pinned
 * to the parent's top start, with a pet image overlapping its top edge. After each composition it
 * snapshots the scope's constraints. The first time, it stores them straight into the caller's
 * state; later it sends them through the channel. The recompose state, the source reference, both
 * constraint states and the channel are shared with the enclosing layout code.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.calendar.R
import kotlinx.coroutines.channels.SendChannel

@Composable
internal fun ConstraintLayoutScope.GuideTextConstraintContent(
    recompose: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    channel: SendChannel<RawConstraintSet>,
    constraintSet: MutableState<RawConstraintSet?>,
    sentSet: MutableState<RawConstraintSet?>,
    text: String
) {
    recompose.value = Unit
    // Marks the source as content only when nothing has set it yet, so an earlier source is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the scope before new references are made, so each pass starts without the previous
    // pass's references and links.
    reset()
    val (image, textBox) = createRefs()
    Box(
        modifier = Modifier
            .width(300.dp)
            .background(Color.White, RoundedCornerShape(20.dp))
            .border(2.dp, Color.Black, RoundedCornerShape(20.dp))
            .padding(horizontal = 20.dp, vertical = 20.dp)
            .constrainAs(textBox) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
    AsyncImage(
        model = R.drawable.img_cat_dog_guide,
        contentDescription = null,
        modifier = Modifier
            .size(58.dp)
            .constrainAs(image) {
                // The negative margin puts the image bottom 12dp below the box top, so the 58dp
                // image overlaps the border; its end is inset 20dp from the box end.
                bottom.linkTo(textBox.top, margin = (-12).dp)
                end.linkTo(textBox.end, margin = 20.dp)
            }
    )
    SideEffect {
        // Cloned so the stored or sent set is a copy apart from the scope's container, which the
        // next composition resets.
        val state = RawConstraintSet(containerObject.clone())
        // On the first run, or when either state is null, store the set and mark it as sent; later
        // runs use trySend, which does not suspend inside SideEffect.
        if (constraintSet.value == null || sentSet.value == null) {
            constraintSet.value = state
            sentSet.value = constraintSet.value
        } else {
            channel.trySend(state)
        }
    }
}
