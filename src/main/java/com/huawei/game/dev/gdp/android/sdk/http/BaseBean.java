/*
 * Turns a bean into JSON by reflection over every field in its class hierarchy that carries Param,
 * using ParamName as the key when present and recursing into nested beans and collections.
 * toJsonObject builds both forms: the plain one used by toJson, and a filtered one for logs in
 * which privacy fields become "****" and transient fields "*". The static debug flag switches off
 * privacy masking in the filtered form for every bean at once.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ReflectUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Base of the beans sent to and read from the servers. Its fields marked with {@link Param} make
 * its JSON form; fields marked private are masked when the bean is logged.
 */
public class BaseBean {
    /**
     * Volatile so that a change made on one thread is seen by beans serialised on other threads.
     */
    private static volatile boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public String toJson() throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        toJson(sb);
        return sb.toString();
    }

    public void toJson(StringBuilder sb) throws IllegalAccessException {
        sb.append(toJsonObject(false).toString());
    }

    public void toFilterJson(StringBuilder sb) throws IllegalAccessException {
        sb.append(toJsonObject(true).toString());
    }

    /**
     * The JSON form for logs, with private fields masked; "" when it cannot be built.
     */
    public String getSafeData() {
        StringBuilder sb = new StringBuilder();
        try {
            toFilterJson(sb);
        } catch (IllegalAccessException e) {
            Logger.error("BaseBean", "getSafeData failed: " + e.getMessage());
            return "";
        }
        return sb.toString();
    }

    protected boolean isFieldPrivacy(Field field) {
        DataSecurity security = field.getAnnotation(DataSecurity.class);
        // Privacy masking applies only outside debug mode, and only to fields marked with the
        // PRIVACY level.
        return !isDebug && security != null && security.security() == SecurityLevel.PRIVACY;
    }

    protected boolean isFieldCanPrint(Field field) {
        // Transient fields are masked only in the filtered form; toJson still writes their values.
        return !Modifier.isTransient(field.getModifiers());
    }

    protected String getTransferKey(Field field, String name) {
        ParamName paramName = field.getAnnotation(ParamName.class);
        return paramName == null ? name : paramName.value();
    }

    private JSONObject toJsonObject(boolean filter) throws IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : ReflectUtils.getAllFields(getClass())) {
            if (!field.isAnnotationPresent(Param.class)) {
                continue;
            }
            // Required to read private fields, including those declared in subclasses.
            field.setAccessible(true);
            Object value = field.get(this);
            // Null fields are left out, not written as JSON null, in both forms.
            if (value == null) {
                continue;
            }
            // Masking happens before toJsonValue, so a masked nested bean or collection is written
            // as the mask string and is not expanded.
            if (filter && isFieldPrivacy(field)) {
                value = "****";
            } else if (filter && !isFieldCanPrint(field)) {
                value = "*";
            }
            try {
                json.put(getTransferKey(field, field.getName()), toJsonValue(value, filter));
            } catch (JSONException e) {
                Logger.error("BaseBean", "toJson failed: " + field.getName());
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value, boolean filter) throws IllegalAccessException {
        if (value instanceof BaseBean) {
            // Nested beans use the same filter flag, so their own private fields are masked as
            // well.
            return ((BaseBean) value).toJsonObject(filter);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item, filter));
            }
            return array;
        }
        return JSONObject.wrap(value);
    }
}
