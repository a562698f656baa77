/*
 * Builds the whole screen in code without a layout file: a padded vertical column of text views
 * inside a scroll view.
 */
package com.ralbenex.accountservices.logic.web.servicesdesc

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.AccountConfig

/**
 * The membership service description: the lines the app registered (AccountSettings.descList),
 * one after another.
 */
class MbServiceDescAct : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp as pixels: at density 2.75 this gives 44, the fraction dropped by toInt.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        for (line in AccountConfig.peekInstance().appInfo.descList) {
            column.addView(TextView(this).apply {
                text = line
                // Half a pad above and below, so neighbouring lines sit one full pad apart.
                setPadding(0, pad / 2, 0, pad / 2)
            })
        }
        setContentView(ScrollView(this).apply { addView(column) })
    }
}
