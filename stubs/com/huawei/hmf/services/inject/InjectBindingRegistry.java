// Stand-in for hmf's InjectBindingRegistry (outside library, not served): the bindings a module injects (none are registered here).
package com.huawei.hmf.services.inject;

public class InjectBindingRegistry {
}
