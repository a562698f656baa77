/*
 * Shows one image, loaded with Coil from the "url" extra, and lets the user either download it
 * into the public DCIM folder through the system DownloadManager or open it in
 * WallpaperPreviewActivity. A receiver is registered in onCreate and unregistered in onDestroy.
 * While registered, it handles download-complete broadcasts by looking up the broadcast's download
 * id and reading that download's status. A successful download shows a toast and a dialog, and a
 * failed one shows a toast. The url field is set once in onCreate and read by both the download
 * and preview handlers, and each of them rejects a blank value.
 */
package com.dorvoza.pettranslator.treasure_chest.activity

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import coil.request.ImageRequest
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.databinding.ImageDetailLayoutBinding

class ImageDetailActivity : AppCompatActivity() {

    private lateinit var binding:ImageDetailLayoutBinding
    /**
     * Filled from the "url" extra in onCreate; a missing extra leaves it empty, which the preview
     * and download handlers report as an invalid URL.
     */
    private var url = ""
    //下载完成广播接收器
    private val downloadReceiver = DownloadReceiver()

    /**
     * Declared inner so that onReceive can call showDownloadDialog on the enclosing activity.
     */
    inner class DownloadReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            // -1 is the default given to getLongExtra, so it marks a broadcast that carries no
            // download id.
            if (downloadId == -1L) return

            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
            // Any other status, including the -1 returned when the lookup finds nothing, falls
            // through with no message.
            when (queryDownloadStatus(manager, downloadId)) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    Toast.makeText(context, R.string.download_completes, Toast.LENGTH_SHORT).show()
                    showDownloadDialog()
                }

                DownloadManager.STATUS_FAILED -> {
                    Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Filters the download table by the single id and reads the status column of the first
        // row; returns -1 when the query yields null or no row.
        private fun queryDownloadStatus(manager: DownloadManager, id: Long): Int {
            val query = DownloadManager.Query().setFilterById(id)
            val cursor = manager.query(query) ?: return -1
            // use closes the cursor on every path, including the early return from inside the
            // block.
            cursor.use {
                if (it.moveToFirst()) {
                    val statusIndex = it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                    return it.getInt(statusIndex)
                }
            }
            return -1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageDetailLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        url = intent.getStringExtra("url") ?:""
        val iv = binding.ivMain
        val imageLoader = coil.Coil.imageLoader(iv.context)
        val request = ImageRequest.Builder(iv.context)
            .data(url)
            .target(iv)
            .build()
        imageLoader.enqueue(request)
        // Completions are only noticed between this registration and the unregister in onDestroy.
        registerDownloadReceiver()
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.llDownload.setOnClickListener {
            onDownloadClick(it)
        }
        binding.llPreview.setOnClickListener {
            onPreviewClick(it)
        }
    }

    override fun onDestroy() {
        // runCatching swallows the exception unregisterReceiver throws if the receiver is not
        // currently registered.
        kotlin.runCatching {
            unregisterReceiver(downloadReceiver)
        }
        super.onDestroy()
    }

    /**
     * 注册下载完成广播
     */
    private fun registerDownloadReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED still lets system broadcasts such as download-complete through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(downloadReceiver, filter)
        }
    }

    private fun onBackClick(v: View){
        finish()
    }
    private fun onDownloadClick(v: View){
        downloadImage()
    }
    private fun onPreviewClick(v: View){
        if (url.isBlank()){
            Toast.makeText(this, R.string.image_url_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(Intent(this, WallpaperPreviewActivity::class.java).putExtra("url", url))
    }
    private fun downloadImage() {
        if (url.isBlank()) {
            Toast.makeText(this, R.string.image_url_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        if (manager == null) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // Named after the current time in milliseconds, e.g. "1712345678901.jpg", so successive
        // downloads get distinct names.
        val fileName = "${System.currentTimeMillis()}.jpg"

        // Saves into public DCIM, allows Wi-Fi or mobile data, keeps the file out of the Downloads
        // UI and leaves the notification visible after completion.
        val request = DownloadManager.Request(Uri.parse(url)).setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DCIM, fileName
        ).setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setVisibleInDownloadsUi(false)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDescription(getString(R.string.downing))
        request.setTitle(getString(R.string.wallpaper_download_title))
        // Only exceptions from enqueue are caught; success merely means the download was queued,
        // while the completion toast comes from the receiver.
        val result = kotlin.runCatching { manager.enqueue(request) }
        if (result.isSuccess) {
            result.getOrNull()
            Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show()

        }
        if (result.exceptionOrNull() != null) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a dialog with the transparent frame style and the download_com_view layout; if
     * tv_know is absent, no dismiss button is wired.
     */
    private fun showDownloadDialog(){
        val dialog = Dialog(this, R.style.transparentFrameWindowStyle)
        dialog.setContentView(R.layout.download_com_view)
        val knowBtn = dialog.findViewById<View>(R.id.tv_know)
        knowBtn?.setOnClickListener {
            onDismissClick(dialog, it)
        }
        dialog.show()
    }
    private fun onDismissClick(dialog: Dialog,v: View){
        dialog.dismiss()
    }
}
