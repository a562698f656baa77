/*
 * Hosts the meme-making screen. It optionally seeds the activity-scoped MemeViewModel with a
 * background URI taken from the intent, then loads MemeMakePage into meme_container with confirm
 * and cancel callbacks. Confirm sets RESULT_OK and asks the view model to reload meme images
 * without finishing, while cancel finishes. The status bar is black here and turns white on back.
 */
package com.dorvoza.pettranslator.treasure_chest.activity

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.meme.MemeMakePage
import com.dorvoza.pettranslator.treasure_chest.meme.MemeViewModel
import me.yokeyword.fragmentation.SupportActivity

class MemeMakeActivity: SupportActivity() {
    companion object {
        /**
         * Carries the background URI as a string; it is parsed with Uri.parse before going into
         * the view model.
         */
        const val EXTRA_STICKER_BG_URI = "extra_sticker_bg_uri"
    }

    private var memeContainer: View? = null
    private lateinit var memeViewModel: MemeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meme_make)
        memeContainer = findViewById(R.id.meme_container)
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        memeViewModel = ViewModelProvider(this).get(MemeViewModel::class.java)
        val backgroundUriText = intent.getStringExtra(EXTRA_STICKER_BG_URI)
        if (backgroundUriText != null) {
            memeViewModel.selectedImageUri.value = Uri.parse(backgroundUriText)
        }
        memeContainer?.visibility = View.VISIBLE
        window.setStatusBarColor(Color.BLACK)
        // Only on first creation; after recreation the restored fragment is already present, and
        // loading again would add a second page.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.meme_container, MemeMakePage.newInstance(::onConfirm, ::onCancel))
        }
    }

    private fun onConfirm() {
        setResult(Activity.RESULT_OK)
        memeViewModel.loadMemeImages()
    }

    private fun onCancel() {
        finish()
    }

    override fun onBackPressedSupport() {
        // The status bar is reset to white before the default back handling runs.
        window.setStatusBarColor(Color.WHITE)
        super.onBackPressedSupport()
    }
}
