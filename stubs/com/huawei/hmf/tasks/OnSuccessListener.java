// Stand-in for Huawei Mobile Services (com.huawei.hmf:tasks, a host service not served by the registry):
// the success listener of a Task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
