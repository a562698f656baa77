package com.ralbenex.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IntDef
import androidx.annotation.MainThread
import androidx.collection.SimpleArrayMap
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.UUID

object PermissionUtils {

     /**
      * The result value is ignored. Whether access was granted is read back from the system for
      * all requested permissions.
      */
     fun notifyPermissionsResult(callback: (hasPermission: Boolean) -> Unit, activity: ComponentActivity, permissions: Array<out String>, grantedMap:Unit) {
        val hasPermission = hasPermissions(activity, *permissions)
        callback(hasPermission)

    }

    fun notifyManageStorageResult(callback: (hasPermission: Boolean) -> Unit, activity: ComponentActivity ,result:Unit) {
        val hasPermission = hasPermissions(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        callback(hasPermission)

    }

    /**
     * An empty result map, as from a cancelled request, counts as not granted. A permission that
     * does not exist on this API level does not block the result.
     */
    private fun notifyMultipleResults(callback: (hasPermission: Boolean) -> Unit, stringBooleanMap: Map<String , Boolean>) {
        Log.e("xj_test" , "requestMultiplePermissions: stringBooleanMap ${stringBooleanMap.values}")
        val allGranted = stringBooleanMap.isNotEmpty() && stringBooleanMap.all { (permission, granted) ->
            granted || !isPermissionApplicable(permission)
        }
        callback(allGranted)
    }

    @MainThread
    fun requestPermissions(activity: ComponentActivity, permissions: Array<out String>, callback: (hasPermission: Boolean) -> Unit) {
        // A single MANAGE_EXTERNAL_STORAGE request on Android 11+ goes through its own contract,
        // because that access is granted on a settings screen, not in the runtime dialog.
        val contract = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (permissions.size == 1 && permissions[0] == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                RequestManageExternalStoragePermissionSetting()
            } else {

                RequestPermissionsSetting()
            }
        } else{
            RequestPermissionsSetting()
        }

        val launcher = ContractLauncher(contract)
        // Each call registers a fresh random key, so overlapping requests do not share a callback.
        launcher.registerWithRandomKey(activity.activityResultRegistry) { result ->
            notifyPermissionsResult(callback, activity, permissions, result)
        }
        launcher.launch(Unit)
    }
  /**
   * API 33+ checks only READ_MEDIA_AUDIO, API 29–32 only READ_EXTERNAL_STORAGE, and API 28 and
   * below needs both read and write.
   */
  fun hasStorageReadPermission(context: Context): Boolean{
      return when{
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {

              hasPermissions(context,  Manifest.permission.READ_MEDIA_AUDIO)
          }

          Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
              hasPermissions(context,  Manifest.permission.READ_EXTERNAL_STORAGE)
          }

          else -> {
              hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          }
      }
  }

    /**
     * Returns true if the image and video read permissions for the running API level are granted.
     */
    fun hasMediaReadPermission(context: Context): Boolean {
        // API 33+ needs both image and video permissions. The lower API ranges follow the same
        // split as hasStorageReadPermission.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            }

            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            else -> {
                hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    fun hasSelfPermission(context: Context, permission: String): Boolean {
        Log.e("xj_test" ,"hasSelfPermission:$permission  ${ContextCompat.checkSelfPermission(context, permission)}")
        // A RuntimeException from the permission check is reported as not granted.
        return try {
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        } catch (t: RuntimeException) {
            false
        }
    }

    fun hasPermissions(context: Context, vararg permissions: String): Boolean {

        for (permission in permissions) {
            if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    return false
                }
                continue
            }
            // A permission that does not exist on this API level does not block the result. For
            // example, READ_MEDIA_IMAGES on API 32 is skipped.
            if (isPermissionApplicable(permission) && !hasSelfPermission(context, permission)) {
                return false
            }
        }
        return true
    }

    /**
     * Checks the current state of the storage permission. Note that this does not actually
     * make any requests so it is safe to use in contexts where a permission request should
     * not be made.
     *
     * @param context the current context.
     * @return [StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED] for
     * the partial access state for Android 14 and above, [StoragePermissionStatus.STORAGE_GRANTED] for the full storage
     * access state, and [StoragePermissionStatus.STORAGE_DENIED] without any storage access.
     */
    @StoragePermissionStatus
    fun getStoragePermissionStatus(context: Context): Int {
        // Order matters. On API 34+ a full image or video grant returns GRANTED before the
        // partial-selection check. READ_EXTERNAL_STORAGE is the last fallback on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            return StoragePermissionStatus.STORAGE_GRANTED
        } else if (Build.VERSION.SDK_INT >= 34 && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Android 14 has introduced partial access to storage media
            return StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED
        } else if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return StoragePermissionStatus.STORAGE_GRANTED
        }

        return StoragePermissionStatus.STORAGE_DENIED
    }

    /**
     * Checks the current state of the image permission. Note that this does not actually
     * make any requests so it is safe to use in contexts where a permission request should
     * not be made.
     *
     * @param context the current context.
     * @return [StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED] for
     * the partial access state for Android 14 and above, [StoragePermissionStatus.STORAGE_GRANTED] for the full storage
     * access state, and [StoragePermissionStatus.STORAGE_DENIED] without any storage access.
     */
    @StoragePermissionStatus
    fun getImagesPermissionStatus(context: Context): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            return StoragePermissionStatus.STORAGE_GRANTED
        } else if (Build.VERSION.SDK_INT >= 34 && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Android 14 has introduced partial access to storage media
            return StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED
        } else if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return StoragePermissionStatus.STORAGE_GRANTED
        }

        return StoragePermissionStatus.STORAGE_DENIED
    }

    /**
     * Checks the current state of the media permission. Note that this does not actually
     * make any requests so it is safe to use in contexts where a permission request should
     * not be made.
     *
     * @param context the current context.
     * @return [StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED] for
     * the partial access state for Android 14 and above, [StoragePermissionStatus.STORAGE_GRANTED] for the full storage
     * access state, and [StoragePermissionStatus.STORAGE_DENIED] without any storage access.
     */
    @StoragePermissionStatus
    fun getMediaPermissionStatus(context: Context): Int {
        // Combines both results. For example, images GRANTED with video DENIED gives DENIED, and
        // images GRANTED with video partial gives partial.
        val imagesStatus = getImagesPermissionStatus(context)
        val videoStatus = getVideoPermissionStatus(context)

        // If both permissions are granted, return STORAGE_GRANTED
        if (imagesStatus == StoragePermissionStatus.STORAGE_GRANTED && videoStatus == StoragePermissionStatus.STORAGE_GRANTED) {
            return StoragePermissionStatus.STORAGE_GRANTED
        }

        // If one of them is granted, return the other status
        if (imagesStatus == StoragePermissionStatus.STORAGE_GRANTED) {
            return videoStatus
        }
        if (videoStatus == StoragePermissionStatus.STORAGE_GRANTED) {
            return imagesStatus
        }

        // If either permission is partially granted, return partial
        if (imagesStatus == StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED || videoStatus == StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED) {
            return StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED
        }

        // If both permissions are denied, return DENIED
        return StoragePermissionStatus.STORAGE_DENIED
    }

    @StoragePermissionStatus
    fun getVideoPermissionStatus(context: Context): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            return StoragePermissionStatus.STORAGE_GRANTED
        } else if (Build.VERSION.SDK_INT >= 34 && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Android 14 has introduced partial access to storage media
            return StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED
        } else if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return StoragePermissionStatus.STORAGE_GRANTED
        }

        return StoragePermissionStatus.STORAGE_DENIED
    }
    /**
     * Compare the provided `grantResults` to [PackageManager.PERMISSION_GRANTED] and
     * return true if all permissions were granted.
     *
     * @param grantResults the permission grant results to check.
     * @return true if all permissions in `grantResults` were
     * [PackageManager.PERMISSION_GRANTED]
     */
    fun allGranted(vararg grantResults: Int): Boolean {
        // An empty input returns false, not true.
        if (grantResults.isEmpty()) {
            return false
        }
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true if the permission is available on the device, for the given API level
     */
    fun isPermissionApplicable(permission: String): Boolean {
        val minSdk = PERMISSION_MIN_SDK.get(permission)
        // A permission missing from PERMISSION_MIN_SDK counts as available on every API level.
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk
    }

    /**
     * A wrapper for ActivityResultLauncher's Contract
     *
     * The wrapper is connected to ActivityResultRegistry and ActivityResultCallback callback.
     */
    class ContractLauncher<I, O> : ActivityResultLauncher<I>{
        override val contract: ActivityResultContract<I, O>
        private lateinit var base: ActivityResultLauncher<I>

        constructor(contract: ActivityResultContract<I, O>) {
            this.contract = contract
        }

        // Use Activity.getActivityResultRegistry()
        /**
         * Register this contract with a randomly generated key in the given registry.
         * @param registry  registry which takes the result and dispatches it
         * @param callback  callback fired when the result is dispatched
         */
        fun registerWithRandomKey(registry: ActivityResultRegistry, callback: ActivityResultCallback<O>) {
            val key = UUID.randomUUID().toString()
            register(key, registry, callback)
        }

        // Use Activity.getActivityResultRegistry() or ActivityResultCaller.getActivityResultRegistry()
        /**
         * Register this contract with the given key in the given registry.
         * @param key  key this result is registered to
         * @param registry  registry which takes the result and dispatches it
         * @param callback  callback fired when the result is dispatched
         */
        private fun register(key: String, registry: ActivityResultRegistry, callback: ActivityResultCallback<O>) {
            // This uses the registry register without a lifecycle owner, so it works at any time
            // but needs an explicit unregister, which dispatchAndUnregister does.
            base = registry.register(key, contract){ o -> dispatchAndUnregister(callback, this, o) }
        }

        private fun dispatchAndUnregister(callback: ActivityResultCallback<O>, launcher: ContractLauncher<I, O>, o: O){
            // The callback runs before the registration is removed.
            callback.onActivityResult(o)
            launcher.unregister()
        }

        override fun launch(input: I) {
            base.launch(input)
        }

        override fun unregister() {
            base.unregister()
        }

        override fun launch(input: I, options: ActivityOptionsCompat?) {
            base.launch(input, options)
        }


    }

    /**
     * Used by annotations to note which storage permission state is provided.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        StoragePermissionStatus.STORAGE_GRANTED,
        StoragePermissionStatus.STORAGE_READ_MEDIA_VISUAL_USER_SELECTED,
        StoragePermissionStatus.STORAGE_DENIED
    )
    /**
     * Compile-time only (SOURCE retention), so lint checks the values and nothing is kept at
     * runtime.
     */
    annotation class StoragePermissionStatus {
        companion object {
            /**
             * Indicates all storage permissions are granted and accessible.
             */
            const val STORAGE_GRANTED: Int = 1
            /**
             * Indicates only partial storage permissions have been lifted
             */
            const val STORAGE_READ_MEDIA_VISUAL_USER_SELECTED: Int = 2
            /**
             * Indicates media permissions have not been granted and the storage is inaccessible.
             */
            const val STORAGE_DENIED: Int = 3
        }
    }


    /**
     * A result contract that launches the given intent and reports whether the result
     * was [Activity.RESULT_OK].
     */
    class RequestPermissionContract : ActivityResultContract<Intent, Boolean>() {
        /**
         * The given intent is launched unchanged. Only RESULT_OK maps to true, so a cancelled
         * screen gives false.
         */
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * Minimum API level at which each listed permission exists. It is read by
     * isPermissionApplicable.
     */
    val PERMISSION_MIN_SDK: SimpleArrayMap<String, Int> =
        SimpleArrayMap<String, Int>(13).apply {
            put(Manifest.permission.ADD_VOICEMAIL, 14)
            put(Manifest.permission.READ_CALL_LOG, 16)
            put(Manifest.permission.READ_EXTERNAL_STORAGE, 16)
            put(Manifest.permission.WRITE_CALL_LOG, 16)
            put(Manifest.permission.BODY_SENSORS, 20)
            put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23)
            put(Manifest.permission.WRITE_SETTINGS, 23)
            put(Manifest.permission.READ_PHONE_NUMBERS, 26)
            put(Manifest.permission.ANSWER_PHONE_CALLS, 26)
            put(Manifest.permission.ACCEPT_HANDOVER, 28)
            put(Manifest.permission.ACCESS_MEDIA_LOCATION, 29)
            put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 29)
            put(Manifest.permission.READ_MEDIA_IMAGES, 33)
            put(Manifest.permission.READ_MEDIA_VIDEO, 33)
        }

    fun isPermissionPermanentlyDenied(activity: Activity, permission: String): Boolean {
        // Also true for a permission never requested, because the rationale flag is false before
        // the first request too.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
    /**
     * Request `MANAGE_EXTERNAL_STORAGE` permission.
     */
    @MainThread
    fun requestManageExternalStorage(activity: ComponentActivity, callback: (hasPermission: Boolean) -> Unit) {
        // Already granted reports true at once without opening any screen.
        if (hasPermissions(
                activity,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            callback(true)
            return
        }
        Log.e("xj_test" , "requestMultiplePermissions: ")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val contract = RequestManageExternalStoragePermissionSetting()
            val launcher = ContractLauncher(contract)
            launcher.registerWithRandomKey(activity.activityResultRegistry) { result -> notifyManageStorageResult(callback, activity, result) }
            launcher.launch(Unit)
        } else {
            callback(false)
        }
    }

    /**
     * Request multiple permissions.
     */
    @MainThread
    fun requestAllPermissions(activity: ComponentActivity, permissions: Array<out String>, callback: (hasPermission: Boolean) -> Unit) {
        // A lone MANAGE_EXTERNAL_STORAGE takes the settings path. Mixed with other permissions, it
        // goes through the runtime request.
        if (permissions.size == 1 && permissions[0] == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
            requestManageExternalStorage(activity, callback)
            return
        }
        // When everything is already granted, no request is launched and the callback gets true at
        // once.
        if (hasPermissions(activity, *permissions)) {
            callback(true)
            return
        }
        val contract = ActivityResultContracts.RequestMultiplePermissions()
        val launcher = ContractLauncher(contract)
        launcher.registerWithRandomKey(activity.activityResultRegistry) { stringBooleanMap -> notifyMultipleResults(callback, stringBooleanMap) }
        // Copies into a plain Array<String>, the input type the multiple-permissions contract
        // takes.
        launcher.launch(Array(permissions.size) { permissions[it] })
    }


    fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean {
        // No permissions means no rationale to show.
        if (permissions.isEmpty()) {
            return false
        }
        // True as soon as any one permission wants a rationale.
        for (permission in permissions) {
            val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            Log.e("xj_test", "shouldShowRequestPermissionRationale: $permission $shouldShowRequestPermissionRationale", )

            if (shouldShowRequestPermissionRationale) {
                return true
            }
        }
        return false
    }
    fun shouldShowRationaleForFragment(fragment: Fragment, vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }


}
