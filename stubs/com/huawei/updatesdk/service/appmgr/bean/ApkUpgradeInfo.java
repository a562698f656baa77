// Stand-in for Huawei JOS (HMS game/app services, a host service not served by the registry) (its update SDK):
// a newer version the store offers, passed along in the update check's answer.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
