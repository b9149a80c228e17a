// Stand-in for hmf's FragmentDefine annotation (outside library, not served): names a fragment's protocol type.
package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentDefine {
    Class<?> protocol();
}
