/*
 * Carries fragment arguments in a single Bundle, together with the module name under a fixed key.
 * setProtocol writes a protocol object's fields and a nested copy of the injection registry into
 * that bundle, and toBundle hands the bundle on. On the reading side, getProtocol builds a
 * protocol instance, fills it from the same bundle and injects dependencies using the registry
 * decoded back from the nested bundle. Bindings therefore reach the reader only if setProtocol ran
 * first.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Bundle;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.codec.MessageCodec;
import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.inject.ModuleInjection;

/**
 * <p>
 * Fragment 参数包装类
 */
public class FragmentData {

    /**
     * Backing store shared by the encode and decode paths; toBundle returns this same instance,
     * not a copy.
     */
    private Bundle mBundle;

    /**
     * Supplied by the second constructor for encoding; inject replaces it with the registry
     * decoded from the bundle.
     */
    private InjectBindingRegistry mInjectBindingRegistry;

    /**
     * 构造函数
     *
     * @param data 入参
     */
    public FragmentData(Bundle data) {
        mBundle = data;
    }

    /**
     * 构造函数
     *
     * @param registry 入参
     * @param moduleName 入参
     */
    public FragmentData(InjectBindingRegistry registry, String moduleName) {
        this(new Bundle());
        mBundle.putString("__ModuleName__", moduleName);
        mInjectBindingRegistry = registry;
    }

    private Object inject(Object aPojo) {
        // Reads the nested bundle from the key setProtocol writes; when absent, null is handed to
        // decode.
        Bundle b = (null == mBundle) ? null : mBundle.getBundle(InjectBindingRegistry.class.getName());
        mInjectBindingRegistry =
            new MessageCodec().decode(b, new InjectBindingRegistry());
        return new ModuleInjection(mInjectBindingRegistry).inject(aPojo);
    }

    /**
     * 获取模块名称
     *
     * @return 模块名称
     */
    public String getModuleName() {
        return null == mBundle ? null : mBundle.getString("__ModuleName__");
    }

    /**
     * 获取协议
     *
     * @param an 入参
     * @param <T> 入参
     * @return 返回值
     */
    public <T> T getProtocol(FragmentDefine an) {
        Object p;
        // Interfaces cannot be instantiated, so a PojoGenerator takes the decoded values and is
        // unwrapped after injection; concrete classes need an accessible no-arg constructor, and
        // any failure returns null.
        if (an.protocol().isInterface()) {
            p = new PojoGenerator(an.protocol());
        } else {
            try {
                p = an.protocol().newInstance();
            } catch (Exception e) {
                return null;
            }
        }

        new MessageCodec().decode(mBundle, p);
        p = inject(p);
        if (p instanceof PojoGenerator) {
            return (T) ((PojoGenerator) p).get();
        } else {
            return (T) p;
        }
    }

    /**
     * 设置协议
     *
     * @param data 入参
     */
    public void setProtocol(Object data) {
        MessageCodec codec = new MessageCodec();
        if (null != data) {
            // Null data skips only field encoding; the registry is still stored so the reader can
            // inject.
            codec.encode(data, mBundle);
        }
        mBundle.putBundle(InjectBindingRegistry.class.getName(),
                codec.encode(mInjectBindingRegistry, new Bundle()));
    }

    public Bundle toBundle() {
        return mBundle;
    }
}
