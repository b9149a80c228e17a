// Stand-in for the card engine's JsonPacked annotation (outside library, not served).
package com.huawei.flexiblelayout.json.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a card-data field that the parser fills from the key of that name in the item's "data" object. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonPacked {
    String value();
}
