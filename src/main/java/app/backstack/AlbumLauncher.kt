/*
 * Starts an album picker in one of two ways and turns what comes back into an AlbumResult.
 * navigateToAlbum passes the callback to NavigationCallbackHolder, then pushes a navigation key
 * onto the BackStackController. rememberAlbumLauncher registers an activity-result launcher. Its
 * AlbumLauncherHandle builds the Intent through createIntent and buildIntent using the EXTRA_
 * keys. The Activity's answer is then decoded by parseResult. The getParcelable helpers read
 * extras on both sides of the API 33 split between typed and deprecated untyped overloads.
 */
package app.backstack

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.dorvoza.pettranslator.navigation.AlbumNavKey
import com.dorvoza.pettranslator.navigation.SystemAlbumPickerNavKey
import imaging.ChannelUtils

/**
 * parseResult matches on these result codes. A returning Activity must set one of them, because
 * the standard RESULT_OK and RESULT_CANCELED fall to the else branch and read as Cancelled.
 */
const val RESULT_SINGLE = 1001
const val RESULT_MULTIPLE = 1002
const val RESULT_BOTH = 200

// Intent extras keys
const val EXTRA_URI = "uri"
const val EXTRA_URIS = "uris"
const val EXTRA_IS_MULTIPLE_CHOICE = "isMultipleChoice"
const val EXTRA_MIN_SELECT = "minSelect"
const val EXTRA_MAX_SELECT = "maxSelect"
const val EXTRA_IS_SELECT_VIDEO = "isSelectVideo"
const val EXTRA_SELECTED_LIST = "selectedList"
const val EXTRA_REPEATED_SELECTION = "repeatedSelection"


/**
 * 使用 Activity 的 Intent 启动。
 *
 * ## 参数说明
 *
 * | 参数名称        | 类型    | 默认值 | 说明 |
 * |------------------|---------|--------|------|
 * | maxSelect       | Int     | 9      | 最多可选多少张 |
 * | minSelect       | Int     | 1      | 最少选择张数 |
 * | isSelectVideo   | Boolean | false  | 是否选择视频 true:是、 false:否 |
 * | selectedList    | List    | ---    | 已选择的图片集合 |
 * | isMultipleChoice| Boolean | false  | 是否多选|
 *
 */

fun createIntent(
    context: Context,
    activityClass: Class<*>,
    config: AlbumLaunchConfig
): Intent = buildIntent(context, activityClass, config)

fun buildIntent(
    context: Context,
    activityClass: Class<*>,
    config: AlbumLaunchConfig
) = Intent(context, activityClass).apply {
    putExtra(EXTRA_IS_MULTIPLE_CHOICE, config.isMultipleChoice)
    putExtra(EXTRA_MIN_SELECT, config.minSelect)
    putExtra(EXTRA_MAX_SELECT, config.maxSelect)
    putExtra(EXTRA_IS_SELECT_VIDEO, config.isSelectVideo)
    // Stored as an Array<Uri>, which is a Parcelable array, so
    // getParcelableListExtra<Uri>(EXTRA_SELECTED_LIST) can read it back.
    putExtra(EXTRA_SELECTED_LIST, config.selectedList.toTypedArray())
    putExtra(EXTRA_REPEATED_SELECTION, config.isRepeatedSelection)
}

/**
 * A missing key gives an empty list. Below API 33 the untyped array is filtered with
 * filterIsInstance, so elements that are not of type T are dropped rather than failing the whole
 * read.
 */
inline fun <reified T : Parcelable> Intent.getParcelableListExtra(key: String): List<T> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayExtra(key, T::class.java)?.asList() ?: emptyList()
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayExtra(key)?.filterIsInstance<T>() ?: emptyList()
    }
}

/**
 * Returns null when the key is absent; the SDK check chooses the typed overload on API 33 and
 * later.
 */
inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(key)
    }
}

/**
 * 启动相册选择页面
 *
 * 回调通过 [NavigationCallbackHolder] 临时存储。
 */

fun BackStackController.navigateToAlbum(
    config: AlbumLaunchConfig = AlbumLaunchConfig(),
    onResult: (AlbumResult) -> Unit
) {
    // Register the result callback
    NavigationCallbackHolder.INSTANCE.setCallback(onResult)
    ////  系统相册
    if (ChannelUtils.isGoogleChannel()) {
        // Both branches carry the same fields, and the choice between SystemAlbumPickerNavKey and
        // AlbumNavKey depends only on ChannelUtils.isGoogleChannel(). Selected Uris are passed as
        // their toString() forms. The callback is handed over before either push.
        push(
            SystemAlbumPickerNavKey(
                isMultipleChoice = config.isMultipleChoice,
                minSelect = config.minSelect,
                maxSelect = config.maxSelect,
                isSelectVideo = config.isSelectVideo,
                selectedUriStrings = config.selectedList.map { it.toString() },
                isRepeatedSelection = config.isRepeatedSelection
            )
        )

    } else { //// 非系统相册

        push(
            AlbumNavKey(
                isMultipleChoice = config.isMultipleChoice,
                minSelect = config.minSelect,
                maxSelect = config.maxSelect,
                isSelectVideo = config.isSelectVideo,
                selectedUriStrings = config.selectedList.map { it.toString() },
                isRepeatedSelection = config.isRepeatedSelection
            )
        )
    }
}


/**
 * 通过 Activity Result 启动相册 Activity
 */

@Composable
fun rememberAlbumLauncher(
    activityClass: Class<*>,
    onResult: (AlbumResult) -> Unit
): AlbumLauncherHandle {
    val context = LocalContext.current
    // The launcher's callback sends every ActivityResult through parseResult, so onResult always
    // receives an AlbumResult, including Cancelled.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            onResult(result.parseResult())
        }
    )

    // A new handle is created on each recomposition, but it wraps the remembered launcher and the
    // current context.
    return AlbumLauncherHandle(
        context = context,
        activityClass = activityClass,
        launcher = launcher
    )
}

/**
 * Maps resultCode and extras to an AlbumResult. For example, RESULT_BOTH with EXTRA_URIS [a, b]
 * and EXTRA_URI c gives Multiple([a, b]). With no URI array but EXTRA_URI c, it gives Single(c).
 */
fun ActivityResult.parseResult(): AlbumResult {
    // A missing data Intent means Cancelled whatever the resultCode is, even RESULT_SINGLE or
    // RESULT_MULTIPLE.
    val data = data ?: return AlbumResult.Cancelled
    return when (resultCode) {
        RESULT_SINGLE -> {
            val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableExtra(EXTRA_URI, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableExtra(EXTRA_URI)
            }
            // A single result whose uri extra is missing counts as Cancelled.
            uri?.let { AlbumResult.Single(it) } ?: AlbumResult.Cancelled
        }

        RESULT_MULTIPLE -> {
            val uris: List<Uri> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableArrayExtra(EXTRA_URIS, Uri::class.java)?.asList() ?: emptyList()
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableArrayExtra(EXTRA_URIS)?.mapNotNull { it as? Uri } ?: emptyList()
            }
            // An empty or missing array becomes Cancelled, never Multiple(emptyList()).
            if (uris.isNotEmpty()) AlbumResult.Multiple(uris) else AlbumResult.Cancelled
        }

        RESULT_BOTH -> {
            val uris: List<Uri> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableArrayExtra(EXTRA_URIS, Uri::class.java)?.asList() ?: emptyList()
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableArrayExtra(EXTRA_URIS)?.mapNotNull { it as? Uri } ?: emptyList()
            }
            val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableExtra(EXTRA_URI, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableExtra(EXTRA_URI)
            }
            when {
                // The list takes priority over the single uri when both are present.
                uris.isNotEmpty() -> AlbumResult.Multiple(uris)
                uri != null -> AlbumResult.Single(uri)
                else -> AlbumResult.Cancelled
            }
        }

        else -> AlbumResult.Cancelled
    }
}
