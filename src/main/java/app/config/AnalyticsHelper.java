/*
 * Wraps UMeng analytics setup in a singleton with two steps using the app context from
 * Utils.getApp(). preInitAnalytics runs pre-initialization. initAnalytics records the policy
 * grant, completes initialization, and turns on process events, logging and automatic page
 * collection.
 */
package app.config;

import androidx.compose.runtime.internal.StabilityInferred;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class AnalyticsHelper {
   public static final int $stable = 0;
   @NotNull
   public static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

   public final void preInitAnalytics() {
      UMConfigure.preInit(Utils.getApp(), (String)null, (String)null);
   }

   public final void initAnalytics() {
      // The policy grant is submitted before init, so consent is recorded ahead of full
      // initialization.
      UMConfigure.submitPolicyGrantResult(Utils.getApp(), true);
      UMConfigure.init(Utils.getApp(), 1, "");
      UMConfigure.setProcessEvent(true);
      UMConfigure.setLogEnabled(true);
      MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
   }
}
