/*
 * Sends appName, channel and an optional version as a form POST to url, then returns the response
 * body text. It returns null when url, appName or channel is null, when there is no body, or when
 * the call throws IOException. The call blocks the calling thread because it uses execute().
 */
package app.network2

import android.util.Log
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

object AppChannelPoster {


    var cache = hashMapOf<String, List<Cookie>>()


    fun postAppInfo(url: String?, appName: String?, channel: String?, version: String?): String? {
        val client = OkHttpClient()

        var requestBody: FormBody? = null
        // If appName or channel is missing, no body is built. The request then stays null, so the
        // method returns null without any network call.
        if (appName != null && channel != null) {
            val formBodyBuilder = FormBody.Builder()
                .add("appName", appName)
                .add("channel", channel)
            // A blank version such as "  " is left out of the form instead of being sent as an
            // empty field.
            if (version != null && !version.isBlank()) {
                formBodyBuilder.add("version", version)
            }
            requestBody = formBodyBuilder.build()
        }
        val request: Request? = if (url != null && requestBody != null) {
            Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
        } else null


        try {
            val response = request?.let { client.newCall(it).execute() }
            return response?.body?.string()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("test_", "post: error: IOException: " + e.message)
        }
        return null

    }

}
