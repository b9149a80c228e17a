package com.huawei.game.dev.gdp.android.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The security level of a field, read when a request is logged.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataSecurity {
    SecurityLevel security() default SecurityLevel.NORMAL;
}
