// Stand-in for the card engine's script service (outside library, not served).
package com.huawei.flexiblelayout.script;

/** The script runtime of a layout; this stand-in runs no scripts. */
public interface IScriptService {
}
