/*
 * Shows the order screen in Compose: onCreate sets the content to
 * MyOrderComposables.composableLambda, invoked directly with the current composer and 0.
 */
package com.ralbenex.accountservices.ui.mem

import android.os.Bundle
import android.os.PersistableBundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import ui.compose.MyOrderComposables

class MyOrderActivity: ComponentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MyOrderComposables.composableLambda.invoke(currentComposer, 0)
        }

    }
}
