// Stand-in for Huawei JOS (HMS game/app services, a host service not served by the registry).
// There is no app store here: initialisation succeeds with nothing to do, and an update check always
// answers that no newer version is offered (its answer carries no upgrade info).
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class JosApps {
    /** The status of an update check that found no newer version. */
    public static final int NO_UPGRADE_INFO = 3;

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Context context) {
        return appParams -> Task.forResult(null);
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient() {
            @Override
            public void checkAppUpdate(Context c, CheckUpdateCallBack callback) {
                callback.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
            }

            @Override
            public void showUpdateDialog(Context c, ApkUpgradeInfo info, boolean forceUpdate) {
                // No store, so no upgrade info is ever handed out and there is no dialog to show.
            }
        };
    }
}
