// Stand-in for the card engine's ExposureParam (outside library, not served).
package com.huawei.flexiblelayout.services.exposure;

/** Exposure settings of a layout (this stand-in reports no exposure). */
public class ExposureParam {
}
