// Stand-in for hmf's codec TypeToken (outside library, not served): captures a generic type from an anonymous subclass.
package com.huawei.hmf.services.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
