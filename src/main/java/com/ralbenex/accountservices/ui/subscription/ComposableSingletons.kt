/*
 * Holds reusable composable lambdas as single shared instances: a lazy-list item that renders
 * ServiceDescription, confirm and cancel row labels, a bold tips label and a cancel-subscription
 * confirmation text, each read from string resources.
 */
package com.ralbenex.accountservices.ui.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ralbenex.accountservices.ui.R

internal object ComposableSingletons {

    /**
     * service description wrapper
     */
    val item: @Composable LazyItemScope.() -> Unit = {
        ServiceDescription()
    }


    /**
     * The RowScope receiver lets this lambda be passed wherever row-scoped content is expected,
     * such as the content slot of a button.
     */
    val confirmButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.bgas_confirm), color = Color(0xFFFF4444))
    }


    val cancelButton: @Composable RowScope.() -> Unit = {Text(stringResource(R.string.bgas_cancel), color = Color.Gray) }


    val tipsText: @Composable () -> Unit = {
        Text(stringResource(R.string.bgas_tips), fontWeight = FontWeight.Bold)
    }


    val confirmSubText: @Composable () -> Unit = {
        Text(stringResource(R.string.bgas_cancel_sub_confirm))
    }
}
