/*
 * Shows a screen listing app permissions with their status, and lets the user request a permission
 * not yet granted or open the system app settings for one that is. On create, the list is built
 * from PermissionUtils2's descriptions merged with freshly loaded states. It is then filtered,
 * reordered so media entries lead, and stored in a Compose state that Home reads. Later, a
 * permission callback or any resume after the first runs refreshPermissionStatus. That method
 * recomputes each stateValue in place and reassigns the same list, which neverEqualPolicy turns
 * into a recomposition. Media images and audio use dedicated status helpers instead of a plain
 * permission check.
 */
package com.ralbenex.permissions

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.AppUtils
import app.permission.ui.ComposeUtils1
import app.permission.ui.PermissionDescription

class PermissionActivity1 : ComponentActivity() {
    /**
     * Holds the rows shown by Home. neverEqualPolicy makes every assignment notify readers, even
     * when it assigns the same list instance. refreshPermissionStatus relies on this, because it
     * mutates items in place and reassigns the unchanged reference, which the default structural
     * policy would ignore.
     */
    var permissionList = mutableStateOf(mutableListOf<PermissionDescription>(), neverEqualPolicy())

    // The first onResume follows onCreate, where the states were just loaded
    var skipNextResume = true

    @Composable
    fun Home(permissionList: MutableList<PermissionDescription> = this.permissionList.value) {
        val scorllState = rememberScrollState()
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white))
                .statusBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp, bottom = 10.dp)
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .padding(3.dp)
                        .clickable {
                            finish()
                        },
                    model = R.drawable.ic_gray_back,
                    contentDescription = "back",
                    colorFilter = ColorFilter.tint(colorResource(R.color.black))
                )
                Text(
                    text = stringResource(R.string.permission_permission_management),
                    color = colorResource(R.color.text_select_color1),
                    fontSize = 17.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .background(colorResource(R.color.main_bg_color_gray))
            )
            Column(
                modifier = Modifier
                    .verticalScroll(scorllState)
                    .padding(bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each row shows the title and hint on the left and a status label from
                // statusTextRes. It ends with the back icon rotated 180 degrees to point right,
                // and a 1dp gray line follows each row.
                permissionList.forEach { permissionDescription ->
                    Row(
                        modifier = with(ComposeUtils1) { Modifier.fillMaxWidth().noAnimClickable(
                            onClick = {
                                // -1: not granted yet, ask for it; otherwise open the app settings
                                if (permissionDescription.stateValue == -1) {
                                    // A grant here comes back through the callback set up in
                                    // requestPermission, which refreshes the list.
                                    requestPermission(permissionDescription.permissionName)
                                } else {
                                    // An already handled permission can only be reviewed or
                                    // revoked on the system screen; coming back resumes the
                                    // activity, and onResume then rechecks the states.
                                    openAppSettings(context)
                                }
                            }
                        ) },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(start = 15.dp, top = 11.dp, end = 30.dp, bottom = 11.dp)
                                .weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = permissionDescription.titleText,
                                color = colorResource(R.color.text_select_color1),
                                fontSize = 15.sp,
                                modifier = Modifier.padding(bottom = 3.dp)
                            )
                            Text(
                                text = permissionDescription.hintText,
                                color = colorResource(R.color.hint_text_color),
                                fontSize = 11.sp,
                            )
                        }

                        // For example, stateValue 0 or 1 shows the enabled label, while -1 shows
                        // the setting label.
                        Text(
                            stringResource(statusTextRes(permissionDescription.stateValue)),
                            color = colorResource(R.color.hint_text_color),
                            fontSize = 14.sp,
                            modifier = Modifier.padding(end = 15.dp),
                        )

                        AsyncImage(
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .rotate(180f)
                                .size(15.dp),
                            model = R.drawable.ic_gray_back,
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(colorResource(R.color.text_select_color1))
                        )
                    }
                    Spacer(
                        Modifier
                            .padding(horizontal = 15.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colorResource(R.color.main_bg_color_gray))
                    )
                }
            }
        }
    }

    /**
     * Fills in only a blank title or hint from PermissionUtils2 lookups and leaves provided text
     * untouched, mutating the passed object directly.
     */
    fun fillMissingDescriptions(p: PermissionDescription) {
        if (p.titleText.isEmpty()) {
            p.titleText = PermissionUtils2.getPermissionLabel(p.permissionName, this)
        }
        if (p.hintText.isEmpty()) {
            p.hintText = PermissionUtils2.getPermissionHint(p.permissionName, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The list is loaded before setContent so the first composition already has data; the log
        // line marks an entry as granted only when its stateValue is 0.
        loadPermissionList()
        permissionList.value.forEach {
            logDebug(it.titleText + " : " + if ((it.stateValue == 0)) "已授权" else "未授权")
        }
        setContent {
            Home()
        }
    }

    private fun loadPermissionList() {
        // A shallow copy: adding or removing rows here leaves PermissionUtils2.permissionList
        // intact, but the element objects, and so the edits made to them below, are shared with
        // it.
        val list = PermissionUtils2.permissionList.toMutableList()
        list.forEach {
            logDebug("permissionDescriptionMap:$it")
            fillMissingDescriptions(it)
        }

        // Merges loaded states by permissionName. An unknown name is appended as a new row, while
        // a known one copies its stateValue to every matching entry, so duplicates stay in step.
        PermissionUtils2.loadPermissionStates(this).forEach { descriptor ->
            val existing = list.filter { it.permissionName == descriptor.permissionName }
            if (existing.isEmpty()) {
                list.add(descriptor)
            } else {
                existing.forEach { it.stateValue = descriptor.stateValue }
            }
        }

        list.forEach {
            logDebug("所有权限数据:$it")
        }
        // Hidden entries are dropped after the merge, so states loaded for them cannot bring them
        // back.
        list.removeAll { isHiddenPermission(it) }

        // Media permissions are shown first, with a combined state
        if (Build.VERSION.SDK_INT >= 33) {
            // removeAll also drops item itself, which is then reinserted at index 0; any duplicate
            // audio entries collapse into this one.
            list.firstOrNull { it.permissionName == Manifest.permission.READ_MEDIA_AUDIO }?.let { item ->
                val audioState = PermissionUtils2.getMediaAccessLevel(this)
                list.removeAll { isAudioPermission(it) }
                item.stateValue = audioState
                list.add(0, item)
            }
        }

        if (Build.VERSION.SDK_INT >= 33) {
            // Runs after the audio step and also inserts at index 0, so on API 33+ with both
            // present the order becomes images, audio, then the rest. With both flags set the
            // state comes from the combined media status; with only isAskAgainAllowed it comes
            // from the images status; otherwise it comes from the video status.
            list.firstOrNull { it.permissionName == Manifest.permission.READ_MEDIA_IMAGES }?.let { item ->
                val imagesState = when {
                    PermissionUtils2.isAskAgainAllowed && PermissionUtils2.isForceRequest -> PermissionUtils.getMediaPermissionStatus(this)
                    PermissionUtils2.isAskAgainAllowed -> PermissionUtils.getImagesPermissionStatus(this)
                    else -> PermissionUtils.getVideoPermissionStatus(this)
                }
                list.removeAll { isMediaImagesPermission(it) }
                item.stateValue = imagesState
                list.add(0, item)
            }
        }

        // Applied last, so a name in deleteList is removed even if it was moved to the top above.
        PermissionUtils2.deleteList.forEach { deleteItem ->
            list.removeAll { permission ->
                isSamePermission(deleteItem, permission)
            }
        }

        // A fresh copy is assigned, so the state holds its own list instance, separate from the
        // local one.
        permissionList.value = list.toMutableList()
    }

    private fun isMediaImagesPermission(permission: PermissionDescription): Boolean {
        return permission.permissionName == Manifest.permission.READ_MEDIA_IMAGES
    }

    private fun isSamePermission(t1: PermissionDescription, permission: PermissionDescription): Boolean {
        return permission.permissionName == t1.permissionName
    }

    private fun isAudioPermission(permission: PermissionDescription): Boolean {
        return permission.permissionName == Manifest.permission.READ_MEDIA_AUDIO
    }

    /**
     * On API 34+ this hides the partial-selection permission, both legacy storage permissions and
     * READ_MEDIA_VIDEO; below 34 it hides only the two legacy storage permissions.
     */
    private fun isHiddenPermission(permission: PermissionDescription): Boolean {
        if (Build.VERSION.SDK_INT >= 34) {
            return permission.permissionName == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED ||
                permission.permissionName == Manifest.permission.READ_EXTERNAL_STORAGE ||
                permission.permissionName == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                permission.permissionName == Manifest.permission.READ_MEDIA_VIDEO
        }
        return permission.permissionName == Manifest.permission.READ_EXTERNAL_STORAGE ||
            permission.permissionName == Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes straight after onCreate loaded fresh states, so it is skipped;
        // every later resume, for example returning from the settings screen, rechecks all states.
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        refreshPermissionStatus()
    }

    private fun logDebug(message: String) {
        // Logs at error level under a fixed tag, and only while PermissionUtils2.isEnabled is
        // true.
        if (PermissionUtils2.isEnabled) {
            Log.e("PermissionActivity", message)
        }
    }

    private fun requestPermission(permissionName: String) {
        when (permissionName) {
            Manifest.permission.READ_MEDIA_IMAGES -> {
                // For READ_MEDIA_IMAGES the request variant follows the same flag combination used
                // to read its state, and each of these callbacks refreshes unconditionally. When
                // neither flag is set, no request is made and nothing refreshes.
                when {
                    PermissionUtils2.isAskAgainAllowed && PermissionUtils2.isForceRequest ->
                        PermissionRequester.requestMediaPhotosVideosWithCallback(this) { refreshPermissionStatus() }

                    PermissionUtils2.isAskAgainAllowed ->
                        PermissionRequester.requestMediaFlagsWithCallback(this) { refreshPermissionStatus() }

                    PermissionUtils2.isForceRequest ->
                        PermissionRequester.requestMediaFlagsShortWithCallback(this) { refreshPermissionStatus() }
                }
            }

            else -> {
                // Other permissions are requested one at a time. The list refreshes only when the
                // callback reports a grant, so a denial leaves the shown state unchanged until the
                // next resume.
                PermissionRequester.requestPermissionsWithCallback(this, false, arrayOf(permissionName)) { granted ->
                    if (granted) {
                        refreshPermissionStatus()
                    }
                }
            }
        }
    }

    private fun openAppSettings(context: android.content.Context) {
        try {
            // Opens this app's detail page in system settings. A blank package name returns
            // without opening anything, and any exception while building or starting that intent
            // falls back to the general app list screen.
            val packageName = AppUtils.getAppPackageName()
            if (packageName.isEmpty()) return
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:$packageName")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (_: Exception) {
            val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private fun statusTextRes(state: Int): Int {
        // Every value other than 0 and 1, including -1 from a denied checkSelfPermission, maps to
        // the setting label.
        return when (state) {
            0, 1 -> R.string.permission_enabled
            else -> R.string.permission_setting
        }
    }

    private fun refreshPermissionStatus() {
        // Recomputes each entry in place with the same rules loadPermissionList used, so every row
        // keeps its position. Plain permissions use checkSelfPermission, which yields 0 when
        // granted and -1 when denied, matching the -1 test in the row click.
        val current = permissionList.value
        current.forEach { permission ->
            when (permission.permissionName) {
                Manifest.permission.READ_MEDIA_IMAGES -> {
                    val imagesState = when {
                        PermissionUtils2.isAskAgainAllowed && PermissionUtils2.isForceRequest -> PermissionUtils.getMediaPermissionStatus(this)
                        PermissionUtils2.isAskAgainAllowed -> PermissionUtils.getImagesPermissionStatus(this)
                        else -> PermissionUtils.getVideoPermissionStatus(this)
                    }
                    permission.stateValue = imagesState
                }

                Manifest.permission.READ_MEDIA_AUDIO -> {
                    permission.stateValue = PermissionUtils2.getMediaAccessLevel(this)
                }

                else -> {
                    permission.stateValue = ContextCompat.checkSelfPermission(this, permission.permissionName)
                }
            }
        }
        // Reassigning the same instance still notifies Home, which is why permissionList uses
        // neverEqualPolicy.
        permissionList.value = current
    }
}
