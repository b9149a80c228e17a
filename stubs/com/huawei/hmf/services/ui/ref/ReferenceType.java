// Stand-in for hmf's ReferenceType (outside library, not served): a handle to an object passed between fragments.
package com.huawei.hmf.services.ui.ref;

public interface ReferenceType<T> {
    T get();

    void free();
}
