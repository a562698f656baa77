/*
 * Downloads an APK from a URL into the app cache as temp.apk and reports progress as a Flow of
 * DownloadState. downloadFromUrl splits the URL into a base and a relative path, builds a Retrofit
 * service on a new OkHttp client and fetches the response body. observeDownload then copies that
 * body to disk on the IO dispatcher. It emits Downloading percentages, then either Finished with
 * the file path or Failed with the caught exception.
 */
package com.ralbenex.accountservices.logic

import android.util.Log
import com.ralbenex.accountservices.AccountConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

//下载逻辑
class ApkDownloader {

    val tag: String = "TestDownload"

    //下载apk
    suspend fun downloadFromUrl(url: String): Flow<DownloadState>? {
        val regex = Regex("^(https?:\\/\\/[^\\/]+\\/)")
        return regex.find(url)?.value?.let { baseUrl ->
            val targetUrl = url.replace(baseUrl, "")

            val httpBuilder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()

            val retrofit = Retrofit.Builder().client(httpBuilder)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
            val service = retrofit.create(DownloadService::class.java)
            // The body is obtained here, before any collector subscribes; only the byte copying
            // runs inside the flow.
            observeDownload(service.download(targetUrl))
        }
    }

    private fun observeDownload(body: ResponseBody): Flow<DownloadState> {
        return flow<DownloadState> {
            emit(DownloadState.Downloading(0))

            // This !! sits before the try, so a null context reaches the collector as an exception
            // rather than as Failed.
            val nowContext = AccountConfig.peekInstance().context

            val downloadFile =
                File(nowContext!!.cacheDir.path + "/temp.apk")

            if (!downloadFile.exists()) {
                downloadFile.createNewFile()
            }

            val data = ByteArray(2048)
            // FileOutputStream truncates by default, so an earlier temp.apk is overwritten.
            val outputStream = FileOutputStream(downloadFile)
            val inputStream = body.byteStream()
            val fileSize = body.contentLength()
            var readed = 0L //已读取

            try {
                outputStream.use { output ->
                    while (true) {
                        val count = inputStream.read(data)
                        if (count == -1) break
                        output.write(data, 0, count)
                        readed += count //进度
                        // With 10000 bytes expected and 2048 read, progress is 2048*100/10000 =
                        // 20; an unknown length (-1) keeps it at 0.
                        val progress = if (fileSize > 0) (readed * 100 / fileSize).toInt() else 0
                        emit(DownloadState.Downloading(progress))
                    }

                    output.flush()

                    emit(DownloadState.Finished(downloadFile.path))
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation stops the flow instead of being reported as Failed.
                throw e
            } catch (e: Exception) {
                emit(DownloadState.Failed(e))
            } finally {
                // 流关闭失败只记录日志
                try {
                    // The input stream is closed only here, since use covers just the output.
                    inputStream.close()
                    outputStream.close()
                } catch (e: IOException) {
                    Log.e(tag, "saveFile: ", e)
                    e.printStackTrace()
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    sealed class DownloadState {

        object Idle : DownloadState()

        /**
         * 下载进度
         */
        data class Downloading(val progress: Int) : DownloadState()

        /**
         * 下载失败
         */
        data class Failed(val error: Throwable? = null) : DownloadState()

        /**
         * 下载完成
         */
        data class Finished(val path: String) : DownloadState()
    }
}
