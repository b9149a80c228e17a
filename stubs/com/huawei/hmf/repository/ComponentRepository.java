// Stand-in for the hmf component repository (outside library, not served): named modules that hand out shared instances.
package com.huawei.hmf.repository;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRepository {
    private static final ComponentRepository REPOSITORY = new ComponentRepository();

    private final Map<String, Module> modules = new HashMap<>();

    private ComponentRepository() {
    }

    public static ComponentRepository getRepository() {
        return REPOSITORY;
    }

    public synchronized Module lookup(String moduleName) {
        Module module = modules.get(moduleName);
        if (module == null) {
            module = new Module(moduleName);
            modules.put(moduleName, module);
        }
        return module;
    }
}
