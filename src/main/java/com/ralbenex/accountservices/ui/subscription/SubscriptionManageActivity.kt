package com.ralbenex.accountservices.ui.subscription

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.ralbenex.accountservices.logic.purchase.SubscriptionViewModel

class SubscriptionManageActivity : ComponentActivity() {

    /**
     * viewModels() scopes this to the activity, so the same instance survives configuration
     * changes such as rotation.
     */
    val viewModel: SubscriptionViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            SubscriptionManageScreen(
                viewModel,
            ) {
                // The screen's exit callback closes this activity.
                finish()
            }

        }
    }
}
