package app.config;

import androidx.compose.runtime.internal.StabilityInferred;

import com.blankj.utilcode.util.j1_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class AnalyticsHelper {
   public static final int $stable = 0;
   @NotNull
   public static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

   public final void preInitAnalytics() {
      UMConfigure.preInit(j1_2.a(), (String)null, (String)null);
   }

   /**
    * Submits a granted policy result unconditionally and keeps logging on, so call this only once
    * consent exists, after preInitAnalytics.
    */
   public final void initAnalytics() {
      UMConfigure.submitPolicyGrantResult(j1_2.a(), true);
      UMConfigure.init(j1_2.a(), 1, "");
      UMConfigure.setProcessEvent(true);
      UMConfigure.setLogEnabled(true);
      MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
   }
}
