// Stand-in for the card engine's FLCardDefine annotation (outside library, not served).
package com.huawei.flexiblelayout.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the card type a cell class serves; the class still has to be given to FLEngine.register. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FLCardDefine {
    String type();
}
