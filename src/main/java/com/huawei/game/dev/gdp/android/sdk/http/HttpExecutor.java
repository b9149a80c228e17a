/*
 * Static entry point for HTTP work. submit passes a request to one lazily created
 * RequestDispatcher and returns its Task. execute runs HttpClientFactory.doRequest synchronously
 * on the caller's thread. logRequest logs a masked copy of a request body.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hmf.tasks.Task;

public class HttpExecutor {
    private volatile static RequestDispatcher instance;

    private HttpExecutor() {
    }

    private static RequestDispatcher getDispatcher() {
        // Double-checked with a volatile field, so only one dispatcher is created even under
        // concurrent first calls.
        if (instance == null) {
            synchronized (HttpExecutor.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    public static Task<HttpResponse> submit(HttpRequest httpRequest) {
        return getDispatcher().submit(httpRequest);
    }

    public static void logRequest(RequestBean data, String method, String url) {
        try {
            // printLog true gives the masked log form, not the body that is actually sent.
            String body = RequestBean.genBody(data, true);
            Logger.info("HttpExecutor",
                "callStore request, method:" + method + ", url:" + url + ", body hash:" + body.hashCode() + ", body:"
                    + body);
        } catch (Exception e) {
            Logger.warn("HttpExecutor", "print request exception. method:" + method + ", e:" + e.getMessage());
        }
    }

    public static HttpResponse execute(HttpRequest httpRequest) throws HttpException {
        return HttpClientFactory.doRequest(httpRequest);
    }
}
