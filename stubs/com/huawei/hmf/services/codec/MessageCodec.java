// Stand-in for hmf's MessageCodec (outside library, not served): copies an object's fields to and from a Bundle.
package com.huawei.hmf.services.codec;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Each instance field (own and inherited, not static or transient) is stored under its name. */
public class MessageCodec {
    public Bundle encode(Object object, Bundle bundle) {
        if (object == null || bundle == null) {
            return bundle;
        }
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof Parcelable) {
                bundle.putParcelable(field.getName(), (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(field.getName(), (Serializable) value);
            }
        }
        return bundle;
    }

    @SuppressWarnings("deprecation")
    public <T> T decode(Bundle bundle, T object) {
        if (bundle == null || object == null) {
            return object;
        }
        for (Field field : fields(object.getClass())) {
            Object value = bundle.get(field.getName());
            if (value != null && wrap(field.getType()).isInstance(value)) {
                try {
                    field.set(object, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
