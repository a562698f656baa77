// Stand-in for Huawei JOS (HMS game/app services, a host service not served by the registry):
// the app-services client; its initialisation answers at once.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public interface JosAppsClient {
    Task<Void> init(AppParams appParams);
}
