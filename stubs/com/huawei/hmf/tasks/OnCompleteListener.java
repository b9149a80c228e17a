// Stand-in for the hmf task library's OnCompleteListener (outside library, not served).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
