/*
 * Base class for request beans. The request body is built from the subclass's @Param-annotated
 * fields, read through reflection: as JSON through BaseBean when the content type is JSON, and as
 * sorted, form-encoded key=value pairs otherwise. With printLog true the same path builds a log
 * copy in which privacy fields become "****" and non-printable fields become "*". A value that is
 * null or cannot be read is left out of the form body.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ReflectUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求时的基类
 */
public class RequestBean extends BaseBean {
    private static final String TAG = "RequestBean";
    private ContentType reqContentType;
    private String url;

    /**
     * 请求内容类型
     */
    public enum ContentType {
        FILE,
        URI,
        FORM,
        JSON
    }

    public RequestBean() {
        // Defaults to JSON; FILE, URI and FORM all take the form-encoding path in genBody.
        reqContentType = ContentType.JSON;
    }

    public ContentType getReqContentType() {
        return reqContentType;
    }

    public String getUrl() {
        return url;
    }

    public void setReqContentType(ContentType reqContentType) {
        this.reqContentType = reqContentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static String genBody(RequestBean requestBean, boolean printLog)
        throws IllegalAccessException, IllegalArgumentException {
        return requestBean.genBody(printLog);
    }

    /**
     * 获取请求参数
     *
     * @return map
     */
    private Map<String, Field> getParam() {
        // Uses the runtime class, so the subclass's fields are scanned, not only this class's own.
        Field[] allFields = ReflectUtils.getAllFields(getClass());
        Map<String, Field> paramMap = new HashMap<String, Field>();
        for (Field field : allFields) {
            String name = field.getName();
            // Only @Param fields are kept, keyed by their Java field name.
            if (!field.isAnnotationPresent(Param.class)) {
                continue;
            } else {
                paramMap.put(name, field);
            }
        }
        return paramMap;
    }

    private String toFilterJson(Field field, BaseBean baseBean, StringBuilder stringBuilder) {
        // The privacy check comes first, so a field that is both private and non-printable shows
        // "****".
        if (isFieldPrivacy(field)) {
            return "****";
        } else if (!isFieldCanPrint(field)) {
            return "*";
        } else {
            try {
                // The builder is passed in fresh by getValue, so the returned string is this
                // bean's JSON alone; null is returned on failure, and the caller then skips the
                // field.
                baseBean.toFilterJson(stringBuilder);
                return stringBuilder.toString();
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "toFilterJson failed:" + field.getName());
            }
        }
        return null;
    }

    private String toNormalJson(Field field, BaseBean baseBean, StringBuilder stringBuilder) {
        try {
            baseBean.toJson(stringBuilder);
            return stringBuilder.toString();
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "toJson failed:" + field.getName());
        }
        return null;
    }

    /**
     * 生成包体数据
     *
     * @param printLog 是否生成用于打印日志的脱敏数据
     * @return 包体数据
     * @throws IllegalAccessException IllegalArgumentException 异常
     */
    protected String genBody(boolean printLog) throws IllegalAccessException, IllegalArgumentException {
        if (getReqContentType() == ContentType.JSON) {
            // JSON bodies come from BaseBean as a whole: a masked form for logs, plain toJson for
            // sending.
            return printLog ? getSafeData() : toJson();
        }
        return genFormBody(printLog);
    }

    /**
     * 生成包体数据。
     *
     * @param printLog 是否打印日志
     * @return 包体数据
     */
    protected String genFormBody(boolean printLog) throws IllegalArgumentException {
        Map<String, Field> map = getParam();
        int size = map.size();
        String[] keys = new String[size];
        map.keySet().toArray(keys);
        // Sorted by Java field name, not by the key getTransferKey gives, so the order is stable:
        // fields b=2 and a=1 give "a=1&b=2".
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String value = getValue(map.get(keys[i]), printLog);

            // A null or unreadable field is left out entirely, with no empty "key=" pair.
            if (value == null) {
                continue;
            }
            String key = getTransferKey(map.get(keys[i]), keys[i]);
            // Only the value is encoded; the key is appended exactly as getTransferKey returns it.
            String encodedValue = StringUtils.encodeUtf8(value);
            sb.append(key);
            sb.append("=");
            sb.append(encodedValue);
            sb.append("&");
        }
        int len = sb.length();
        // Drops the trailing '&' left by the loop; if no field has a value, the result is "".
        if (len > 0 && sb.charAt(len - 1) == '&') {
            sb.deleteCharAt(len - 1);
        }
        return sb.toString();
    }

    /**
     * get the value from the field.
     *
     * @param field    字段
     * @param printLog 打印日志。
     * @return 返回字段
     */
    protected String getValue(Field field, boolean printLog) {
        Object object = null;
        // The original accessibility is restored in finally, so the field's flag is the same
        // afterwards even when reading fails.
        boolean accessible = field.isAccessible();
        try {
            field.setAccessible(true);
            object = field.get(this);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "IllegalAccessException:" + field.getName());
        } finally {
            field.setAccessible(accessible);
        }
        // A nested bean is turned into a JSON string, which genFormBody then encodes as a single
        // form value.
        if (object != null && object instanceof BaseBean) {
            StringBuilder stringBuilder = new StringBuilder();
            BaseBean baseBean = (BaseBean) object;
            if (printLog) {
                return toFilterJson(field, baseBean, stringBuilder);
            } else {
                return toNormalJson(field, baseBean, stringBuilder);
            }
        } else if (object != null) {
            // Masking applies only to log output; the sent body always carries the real value.
            if (printLog) {
                if (isFieldPrivacy(field)) {
                    object = "****";
                } else if (!isFieldCanPrint(field)) {
                    object = "*";
                }
            }
            // Non-bean values use their toString, so 5 becomes "5" and true becomes "true".
            return String.valueOf(object);
        }
        return null;
    }
}
