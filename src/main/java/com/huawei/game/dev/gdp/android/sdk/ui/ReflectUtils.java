package com.huawei.game.dev.gdp.android.sdk.ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * The declared fields of the class and of all its superclasses, the class's own first.
     */
    public static Field[] getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields.toArray(new Field[0]);
    }
}
