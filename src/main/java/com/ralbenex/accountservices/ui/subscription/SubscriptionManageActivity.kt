/*
 * Shows the user's subscriptions and lets them stop or manage auto-renewal. The activity hosts
 * SubscriptionManageScreen with its SubscriptionViewModel and finishes when back is tapped. The
 * screen renders from the view model's uiState: a top bar, then a loading, empty or data body
 * chosen by status, plus a confirmation dialog whenever pendingItem is set. One-off events from
 * the view model's events flow become toasts or a purchase call through AccountManager. Card taps
 * go to openStoreSubscription for hw_sdk items and otherwise to requestCancel with the card's
 * index, and a card shows a spinner while uiState.selectedIndex equals its index.
 */
package com.ralbenex.accountservices.ui.subscription

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.ralbenex.accountservices.logic.purchase.SubscriptionViewModel
import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.ralbenex.accountservices.logic.purchase.SubscriptionViewModel.SubscriptionEvent
import com.ralbenex.accountservices.logic.purchase.SubscriptionManager.SubscriptionItem
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.ui.R

class SubscriptionManageActivity : ComponentActivity() {

    /**
     * The viewModels() delegate scopes the instance to this activity, so it survives configuration
     * changes and the screen keeps its state across recreation.
     */
    val viewModel: SubscriptionViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars after this, which is why the screen's root column
        // applies statusBarsPadding.
        enableEdgeToEdge()
        setContent {
            SubscriptionManageScreen(
                viewModel,
            ) {
                // The screen's back callback simply closes this activity.
                finish()
            }

        }
    }
}


// 说明：订阅管理页的 Compose UI 与事件处理。
/**
 * 订阅管理页（Compose UI + ViewModel）。
 */
@Composable
fun SubscriptionManageScreen(
    viewModel: SubscriptionViewModel,
    onBack: () -> Unit,
) {
    // The context is used both for toasts and, after a cast to Activity, for the purchase call.
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, so the UI does not consume state
    // updates in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // These strings are resolved during composition because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine below.
    val cancelSuccessText = stringResource(R.string.bgas_cancel_sub_success)
    val cancelFailText = stringResource(R.string.bgas_cancel_sub_fail)

    // Because the key is Unit, the collector starts once when the screen enters composition, is
    // not restarted on recomposition, and is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is SubscriptionEvent.ShowSuccess -> {
                    Toast.makeText(context, cancelSuccessText, Toast.LENGTH_SHORT).show()
                }

                is SubscriptionEvent.ShowError -> {
                    Toast.makeText(context, cancelFailText, Toast.LENGTH_SHORT).show()
                }

                is SubscriptionEvent.Purchase -> {
                    // When the context is not an Activity, this event is skipped. The
                    // return@collect only ends handling of the current event, and collection of
                    // later events continues.
                    val activity = context as? Activity ?: return@collect
                    AccountManager.getInstance().purchase(activity, event.payload())
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.bgas_template_1_main_bg_color))
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(R.string.bgas_subscription_manage),
            onBack = onBack,
        )

        // The top bar above is always shown, and only the body below it changes with status.
        when (uiState.status) {
            SubscriptionViewModel.Status.LOADING -> LoadingContent()
            SubscriptionViewModel.Status.EMPTY -> EmptyContent()
            SubscriptionViewModel.Status.DATA -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Lazy list keys must be unique. Joining the three fields with underscores
                    // means subType "google", productId "vip_month" and outTradeNo "123" give
                    // "google_vip_month_123", so two items that share all three values would
                    // collide.
                    itemsIndexed(
                        items = uiState.items,
                        key = { index, item ->
                            "${item.subType}_${item.productId}_${item.outTradeNo}"
                        },
                        contentType = { _, _ -> null }
                    ) { index, item ->
                        val isHwSdk = item.subType == "hw_sdk"
                        // The spinner is tied to the list position, not to the item, so it follows
                        // whichever item sits at selectedIndex.
                        val isProcessing = uiState.selectedIndex == index
                        SubscriptionCard(
                            item = item,
                            isProcessing = isProcessing,
                            isHwSdk = isHwSdk,
                            onClick = {
                                if (isHwSdk) {
                                    viewModel.openStoreSubscription(item)
                                } else {
                                    viewModel.requestCancel(item, index)
                                }
                            },
                        )
                    }
                    // The service description is added as one trailing item after all the cards,
                    // so it scrolls with them.
                    item { ServiceDescription() }
                }
            }
        }
    }

    // The dialog stays up while pendingItem is non-null. OK calls cancelDialog, while the Cancel
    // button and outside taps both call hideDialog.
    if (uiState.pendingItem != null) {
        AlertDialog(
            onDismissRequest = { viewModel.hideDialog() },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.cancelDialog()
                    },
                ) {
                    // The button labels come from the platform's android.R strings rather than the
                    // app's own resources.
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        viewModel.hideDialog()
                    },
                ) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(stringResource(R.string.bgas_close_auto_renewal))
            },
            text = {
                Text(stringResource(R.string.bgas_service_description_content))
            },
        )
    }
}

/**
 * 顶部栏。
 */
@Composable
private fun TopBar(
    title: String,
    onBack: () -> Unit,
) {
    // A Box lets the back icon and the title overlap, so the title is centered across the full
    // width rather than in the space left after the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The drawable resource id is passed as the Coil model and tinted with the black color
        // resource. Its clickable area is the 24dp icon only.
        AsyncImage(
            model = R.drawable.ic_gray_back,
            contentDescription = "back",
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .clickable { onBack() },
            colorFilter = ColorFilter.tint(colorResource(R.color.black)),
        )
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color(0xFF333333),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * 空数据展示。
 */
@Composable
private fun EmptyContent() {
    // This is shown when status is EMPTY, with the message centered in the remaining space below
    // the top bar.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.bgas_no_subscription),
            modifier = Modifier.padding(horizontal = 28.dp),
            color = Color(0xFF999999),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * 加载态展示。
 */
@Composable
private fun LoadingContent() {
    // This is shown while status is LOADING: a spinner with a label beneath it, centered below the
    // top bar.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(36.dp),
                color = Color(0xFF4CAF50),
                strokeWidth = 3.dp,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.bgas_loading_data),
                color = Color(0xFF999999),
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * 底部服务说明。
 */
@Composable
internal fun ServiceDescription() {
    // This is internal rather than private so that ComposableSingletons.item can reuse it. The
    // 28dp horizontal padding matches the cards so the text lines up with them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp)
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.bgas_service_description_title),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.bgas_service_description_content),
            color = Color(0xFF999999),
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
    }
}

/**
 * 订阅卡片。
 */
@Composable
private fun SubscriptionCard(
    item: SubscriptionItem,
    isProcessing: Boolean,
    isHwSdk: Boolean,
    onClick: () -> Unit,
) {
    // The card takes the full width minus 28dp on each side, matching the service description's
    // inset.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The format string takes displayName as its single argument.
            Text(
                text = stringResource(
                    R.string.bgas_sub_platform_format,
                    item.displayName,
                ),
                color = Color(0xFF999999),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val productName = item.productName
                // When productName is null, productId is shown in its place.
                Text(
                    text = stringResource(
                        R.string.bgas_sub_enabled_format,
                        productName ?: item.productId,
                    ),
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )

                // While this card is processing, the spinner replaces the action text, which also
                // removes the only tap target, so the action cannot be triggered again
                // mid-request.
                if (isProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color(0xFF2196F3),
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = stringResource(
                            if (isHwSdk) {
                                R.string.bgas_manage_auto_renewal
                            } else {
                                R.string.bgas_close_auto_renewal
                            }
                        ),
                        modifier = Modifier.clickable { onClick() },
                        color = Color(0xFF2196F3),
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}
