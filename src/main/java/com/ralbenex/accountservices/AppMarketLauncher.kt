package com.ralbenex.accountservices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import com.ralbenex.accountservices.interfaces.IComment

object AppMarketLauncher {

    /**
     * Cached review provider; it stays null until openAppMarket loads one, and later calls reuse
     * it without loading again.
     */
    var iComment: IComment? = null;


    /**
     * 手机跳转应用市场评论
     */
    suspend fun openAppMarket(activity: Activity):Boolean {
        LogDelegate.logError("openAppMarket", "isGoogle:${AccountConfig.peekInstance().appInfo.isGoogleChannel()},iComment:${iComment==null}");
        if (AccountConfig.peekInstance().appInfo.isGoogleChannel()) {
            if(iComment==null){
                val serviceLoader = ServiceLoaderProvider.loadServices(IComment::class.java)
                // If several implementations are found, the loop keeps the last one.
                for(v in serviceLoader){
                    iComment=v
                }

            }
            LogDelegate.logError("openAppMarket", "iComment:${iComment}");
            iComment?.let {
                try {
                    // Only an explicit true ends here; false, null or an exception fall through to
                    // the store intent below.
                    if (it.toReview(activity) == true) {
                        return true
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                }

            }
        }

        LogDelegate.logError("openAppMarket", "---------");
        return try {
            val brand = Build.BRAND
            // An empty package leaves the intent unrestricted, so Android may pick any store that
            // handles the URI.
            var marketPkg = ""
            val lowerCase = brand.lowercase()
            if ("xiaomi" == lowerCase || "redmi" == lowerCase) {
            }
            if ("huawei" == lowerCase) {
                marketPkg = "com.huawei.appmarket"
            }
            if ("honor" == lowerCase) {
                marketPkg = "com.hihonor.appmarket"
            }
            var keyWord = ""
            if ("vivo" == lowerCase) {
                keyWord = "market://details?th_name=need_comment&id="
                marketPkg = "com.bbk.appstore"
            }
            if ("oneplus" == lowerCase || "realme" == lowerCase || "oppo" == lowerCase) {
                // Both checks run in order, so when both stores report version 84000 or higher,
                // the second assignment wins and com.oppo.market is used; a store that is not
                // installed returns -1 and is skipped, while the oaps keyword is set either way.
                if (getVersionCode(activity, "com.heytap.market") >= 84000) {
                    marketPkg = "com.heytap.market"
                }
                if (getVersionCode(activity, "com.oppo.market") >= 84000) {
                    marketPkg = "com.oppo.market"
                }
                keyWord = "oaps://mk/developer/comment?pkg="
            }
            if (TextUtils.isEmpty(keyWord)) {
                keyWord = "market://details?id="
            }
            val uri = Uri.parse(keyWord + activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // The intent is launched only if at least one activity matches it with the chosen
            // package; otherwise control moves to the broader fallback below.
            if (intent.resolveActivity(activity.packageManager) != null) {
                val appMarkets = activity.packageManager.queryIntentActivities(intent, 0)
                if (appMarkets.isNotEmpty()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                    return true
                }
            }


            //兜底处理
            val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            // The fallback drops both the target package and any custom scheme; if nothing handles
            // it, startActivity throws and the catch returns false.
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(fallbackIntent)
            true
        } catch (e: Exception) {
            e.printStackTrace()

            LogDelegate.logError(AppMarketLauncher::class.java.simpleName, "手机无应用商店")
            false
        }
    }


    /**
     * 跳转应用市场页面
     */
    fun launchMarketPage(context: Context, pkgName: String ?= null) {
        // The link always points at the calling context's own package.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)

            if (intent.resolveActivity(context.packageManager) != null) {
                val appMarkets = context.packageManager.queryIntentActivities(intent, 0)
                if (appMarkets.isNotEmpty()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }
            }

            //兜底处理
            val fallbackIntent = Intent(Intent.ACTION_VIEW, uri)
            // Any failure here, including no store being present, is swallowed by the empty catch.
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(fallbackIntent)
        } catch (e: Exception) {

        }
    }

    /**
     * Returns the installed version code of packageName, or -1 when it is not installed; API 28
     * and later read longVersionCode, and older versions widen the int versionCode.
     */
    fun getVersionCode(context: Context, packageName: String): Long {
        return try {
            // 获取应用的包信息
            val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            if (packageInfo != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
            } else {
                -1
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // 若应用未找到，返回 -1
            -1
        }
    }



    /**
     * Unlike launchMarketPage, this opens the listing for whatever package name is passed in, not
     * the caller's own.
     */
    fun openStoreListing(context: Context, packageName: String) {
        val uri = Uri.parse("market://details?id=$packageName")
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // 错误处理
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                LogDelegate.logError(AppMarketLauncher::class.java.simpleName, "手机无应用商店")
            }
        }
    }
}
