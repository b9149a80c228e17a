// Stand-in for the hmf task library's OnSuccessListener (outside library, not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
