/*
 * Hosts MoreMemePage as the root fragment of fragment_container and provides start() to launch
 * this screen with an integer state in the "more_state" extra.
 */
package com.dorvoza.pettranslator.treasure_chest.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.page.MoreMemePage
import me.yokeyword.fragmentation.SupportActivity

class MoreMemeActivity : SupportActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_meme)
        // Skipped after recreation because the fragment manager restores the existing page.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, MoreMemePage())
        }

    }

    companion object {
        const val EXTRA_MORE_STATE = "more_state"

        /**
         * moreState defaults to 0 and is only placed in the intent; nothing in this class reads
         * it.
         */
        fun start(context: Context, moreState: Int = 0) {
            val intent = Intent(context, MoreMemeActivity::class.java)
            intent.putExtra(EXTRA_MORE_STATE, moreState)
            context.startActivity(intent)

        }

    }
}
