/*
 * Holds static maps from a value type to its Callback handler. The static block fills processes
 * with one handler instance per type and shares it between the boxed class and its primitive. For
 * example, a single LongProcess serves both Long.class and long.class. It also puts the enum
 * handler under Enum.class in enumProcesses, which DatabaseConfig.registerProcess extends. Both
 * maps are plain HashMaps.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册一些序列化和反序列化的包装类
 *
 */
public class ProcessRegistry {
    public static final Map<Class, Callback> processes = new HashMap<>();

    public static final Map<Class, Callback> enumProcesses = new HashMap<>();

    static {
        processes.put(String.class, new StringProcess());

        LongProcess longProcess = new LongProcess();
        processes.put(Long.class, longProcess);
        processes.put(long.class, longProcess);

        IntegerProcess integerProcess = new IntegerProcess();
        processes.put(Integer.class, integerProcess);
        processes.put(int.class, integerProcess);

        FloatProcess floatProcess = new FloatProcess();
        processes.put(Float.class, floatProcess);
        processes.put(float.class, floatProcess);

        BooleanProcess booleanProcess = new BooleanProcess();
        processes.put(Boolean.class, booleanProcess);
        processes.put(boolean.class, booleanProcess);

        enumProcesses.put(Enum.class, new EnumProcess());
    }
}
