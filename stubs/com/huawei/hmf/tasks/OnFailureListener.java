// Stand-in for the hmf task library's OnFailureListener (outside library, not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
