/*
 * Sends a local audio file to Tencent Cloud flash speech recognition and returns the recognized
 * text as one string. recognizeFile builds a new recognizer and request on each call. The SDK then
 * calls onRecognizeResult, which joins the text of every flash_result entry and passes it to the
 * RecognitionCallback. The callback receives an empty string when the result is empty or cannot be
 * read.
 */
package pet.translator.core

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dorvoza.pettranslator.pet_translator.utils.FlashResult
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams

class AudioFileRecognizer {
    private val tag = "音频转换文字信息"

    fun recognizeFile(fileName: String, callback: RecognitionCallback) {
        val recognizer = QCloudFlashRecognizer(
            "YOUR_APP_ID",
            "YOUR_SECRET_ID",
            "YOUR_SECRET_KEY"
        )
        // The lambda's first parameter shadows the local recognizer; both are passed through
        // unchanged.
        recognizer.setCallback { recognizer, result, e ->
            onRecognizeResult(callback, recognizer, result, e)
        }
        val requestParams =
            QCloudFlashRecognitionParams.defaultRequestParams() as QCloudFlashRecognitionParams
        requestParams.path = fileName
        requestParams.voiceFormat = "aac" // 音频格式
        requestParams.engineModelType = "16k_zh" // 引擎模型类型
        requestParams.filterDirty = 0
        requestParams.filterModal = 0
        requestParams.filterPunc = 0
        requestParams.convertNumMode = 1
        requestParams.speakerDiarization = 0
        requestParams.firstChannelOnly = 1
        requestParams.wordInfo = 0
        requestParams.customizationID = "" // 自学习模型 id
        requestParams.hotwordID = "" // 热词表 id
        recognizer.recognize(requestParams)
    }

    private fun onRecognizeResult(
        listener: RecognitionCallback, recognizer: QCloudFlashRecognizer?,
        result: String?, exception: java.lang.Exception?
    ) {
        LogUtils.e(tag, "result: 结果为=$result")
        LogUtils.e(tag, "exception: 结果为=$exception")
        // Entries are joined with no separator, so entries "ab" and "cd" give "abcd".
        var allText = ""
        if (!result.isNullOrEmpty()) {
            try {
                // Any exception here, including an absent flash_result array (a null forEach
                // receiver), is caught. Text appended before the failure is still delivered.
                val responseJson = JsonParser().parse(result.toString()).asJsonObject
                val flashResultArray = responseJson.getAsJsonArray("flash_result")
                flashResultArray.forEach {
                    allText += Gson().fromJson(it, FlashResult::class.java).text
                }
            } catch (e: Exception) {
            }
        }
        LogUtils.e(tag, "allText: 结果为=$allText")
        // Called once per result, including when the SDK reported an exception.
        listener.onTextRecognized(allText)
    }

    fun interface RecognitionCallback {
        fun onTextRecognized(text: String)
    }
}
