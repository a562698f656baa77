/*
 * A composable top bar row that shows a bold black title on the left and a grey "more" label on
 * the right. The label calls onClickMore when tapped. The title has weight 1f, so it takes all
 * leftover width and pushes the label to the trailing edge. The click shows no ripple because
 * indication is null. The interaction source is remembered so the same instance is kept across
 * recompositions.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvoza.pettranslator.treasure_chest.R

/**
 * 表情包顶部栏组件
 *
 * @param modifier Modifier
 * @param barTitle 顶部栏标题
 * @param onClickMore 点击更多回调
 */
@Composable
fun MemeTopBar(
    modifier: Modifier,
    barTitle: String,
    onClickMore: () -> Unit,
) {
    // The caller's modifier applies only to the row. Each child overrides the row's Top alignment
    // with align(CenterVertically), so the two texts stay level even if their heights differ.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 标题
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 27.dp, top = 8.dp, end = 0.dp, bottom = 2.dp)
                .align(Alignment.CenterVertically),
            text = barTitle,
            color = Color(0xFF000000),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // 更多按钮
        Text(
            modifier = Modifier
                .padding(start = 15.dp, top = 8.dp, end = 15.dp, bottom = 2.dp)
                .align(Alignment.CenterVertically)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClickMore,
                ),
            text = stringResource(id = R.string.more),
            color = Color(0xFF777777),
            fontSize = 16.sp,
        )
    }
}
