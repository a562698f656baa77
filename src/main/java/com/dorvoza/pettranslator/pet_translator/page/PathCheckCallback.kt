/*
 * Receives the recognition result for a recorded file: non-blank text appends the recording to the
 * page and ends its recording UI, while blank text only shows a no-sound toast.
 */
package com.dorvoza.pettranslator.pet_translator.page

import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.pet_translator.R
import pet.translator.core.AudioFileRecognizer

class PathCheckCallback(private val page: TranslationPage, private val uri: Uri) : AudioFileRecognizer.RecognitionCallback {
    override fun onTextRecognized(path: String) {
        if (!path.isBlank()) {
            page.onRecordingFinished(uri)
            page.updateRecordingUi(false)
        } else {
            ToastUtils.showShort(R.string.no_sound_tip)
        }
    }
}
