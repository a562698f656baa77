/*
 * Presents a contact screen. Tapping the email text copies a fixed address to the clipboard and
 * shows a confirmation toast, and the back button passes the press to the back-press dispatcher.
 * Both click handlers live in the companion object and receive the activity as a parameter,
 * because companion functions have no instance of their own. The window styling is the same as on
 * the other screens: fitted system bars and a white status bar with dark icons.
 */
package com.dorvoza.pettranslator.mine.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorvoza.pettranslator.mine.R
import com.dorvoza.pettranslator.mine.databinding.ConnectLayoutBinding

@StabilityInferred(parameters = 0)
class ConnectActivity : AppCompatActivity() {
    private lateinit var binding: ConnectLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConnectLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        binding.emailText.setOnClickListener(View.OnClickListener { view: View? ->
            copyEmailToClipboard(
                this@ConnectActivity, view
            )
        })
        binding.backButton.setOnClickListener(View.OnClickListener { view: View? ->
            onBackClicked(
                this@ConnectActivity, view
            )
        })
    }

    private fun configureWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    companion object {
        fun onBackClicked(activity: ConnectActivity, view: View?) {
            // Dispatching the press instead of calling finish lets registered back callbacks
            // handle it first.
            activity.onBackPressedDispatcher.onBackPressed()
        }

        fun copyEmailToClipboard(activity: ConnectActivity, view: View?) {
            val clipboard =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The address is stored as plain text under the clip label "Label". The toast appears
            // right after setPrimaryClip, without checking any result.
            val clip = ClipData.newPlainText("Label", "contact@mail.example")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                activity, activity.getString(R.string.copy_success), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
