// Stand-in for the hms GRS kit's GrsBaseInfo (outside library, not served): where the caller is served.
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String serCountry;

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
