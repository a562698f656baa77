// Stand-in for Huawei Mobile Services (com.huawei.hmf:tasks, a host service not served by the registry):
// the failure listener of a Task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
