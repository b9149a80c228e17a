// Stand-in for hmf's ModuleInjection (outside library, not served): injects a registry's bindings into an object.
package com.huawei.hmf.services.inject;

public class ModuleInjection {
    public ModuleInjection(InjectBindingRegistry registry) {
    }

    /** The registry holds no bindings (nothing registers any), so the object is returned as it is. */
    public Object inject(Object object) {
        return object;
    }
}
