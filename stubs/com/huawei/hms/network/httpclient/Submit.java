// Stand-in for the hms network kit's Submit (outside library, not served): one call, run with execute().
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public interface Submit<T> {
    Response<T> execute() throws IOException;
}
