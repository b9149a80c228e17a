/*
 * Builds one shared HMS NetworkKit HttpClient and sends each HttpRequest through it synchronously,
 * turning the reply into an HttpResponse. init must run before doRequest, because doRequest uses
 * the static client without checking it. init starts NetworkKit, then builds the client once under
 * a double-checked lock, with redirect options, timeouts and TLS settings taken from HttpConfig.
 * doRequest copies the URL, method, body, options and headers, runs the call, and reads and parses
 * the body only for status 200. An IOException during the call is rethrown as HttpException code
 * 3.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取httpclient类。
 */
public class HttpClientFactory {
    private static final String TAG = "HttpClientFactory";
    /**
     * Empty array used only as the monitor for building the client.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Volatile so that the unlocked null check in init sees a fully built client.
     */
    private static volatile HttpClient client = null;
    private static HttpConfig httpConfig = new HttpConfig();

    /**
     * 执行发送请求数据到服务器操作。
     *
     * @param httpRequest 请求
     * @return 响应
     * @throws HttpException 请求IO异常
     */
    protected static HttpResponse<?> doRequest(HttpRequest httpRequest) throws HttpException {
        HttpResponse<?> httpResponse = null;
        // Throws NullPointerException if init has not yet set the client.
        Request.Builder okBuilder = client.newRequest()
            .url(httpRequest.getUrl())
            .method(httpRequest.getMethod())
            .requestBody(httpRequest.getRequestBody());
        if (!TextUtils.isEmpty(httpRequest.getOptions())) {
            okBuilder.options(httpRequest.getOptions());
        }
        // Extra options are applied after the regular ones, on the same builder.
        if(!TextUtils.isEmpty(httpRequest.getExtraOptions())){
            okBuilder.options(httpRequest.getExtraOptions());
        }

        addHeaders(httpRequest, okBuilder);

        Request okRequest = okBuilder.build();
        try {
            boolean requestSuccess = true;
            Response<ResponseBody> okResponse = client.newSubmit(okRequest).execute();
            // Only 200 counts as success; any other status, including other 2xx codes such as 204,
            // leaves the body unread and the result null.
            if (okResponse.getCode() != 200) {
                requestSuccess = false;
                Logger.warn(TAG,
                    "request failed. The retCode is :" + okResponse.getCode() + ", message is ：" + okResponse
                        .getMessage() + ", The url is " + okResponse.getUrl());
                // The body is closed here on failure; readBody then skips it because
                // requestSuccess is false.
                if (okResponse.getBody() != null) {
                    okResponse.getBody().close();
                }
            }

            // Gives an empty string on failure, so the log line and parseResult both see "".
            String respBody = readBody(okResponse.getBody(), requestSuccess);
            String log = JsonUtils.format(respBody);
            Logger.info(TAG, "callStore response, url: " + httpRequest.getUrl() + ", Receive Json msg: " + log);
            Object result = parseResult(respBody, httpRequest, requestSuccess);
            // A response is still built for non-200 replies, with a null body, so callers must
            // check the code themselves.
            httpResponse = new HttpResponse.ResultBuilder<>().code(okResponse.getCode())
                .url(okResponse.getUrl())
                .headers(okResponse.getHeaders())
                .message(okResponse.getMessage())
                .body(result)
                .build();
        } catch (IOException e) {
            String errmsg = "doRequest, ioexception, request: " + httpRequest + ", e = " + e.getMessage();
            Logger.error(TAG, errmsg);
            // Error code 3 marks an I/O failure during the call; the cause is kept.
            throw new HttpException(3, errmsg, e);
        }

        return httpResponse;
    }

    /**
     * parse the result
     *
     * @param result 响应体
     * @param httpRequest 请求
     * @param requestSuccess 请求是否成功
     * @return 解析结果，失败时为null
     */
    private static Object parseResult(String result, HttpRequest httpRequest, boolean requestSuccess) {
        Object resultObj = null;
        // Yields null when the call failed, the body is empty, or the request gives no response
        // type to parse into.
        if (requestSuccess && !TextUtils.isEmpty(result)) {
            if (httpRequest.getResponseType() != null) {
                resultObj = JsonUtils.fromJson(result, httpRequest.getResponseType());
            }
        }
        return resultObj;
    }

    private static String readBody(ResponseBody responseBody, boolean requestSuccess) throws IOException {
        String respBody = "";
        // Only a reported length of exactly 0 skips reading; any other value, including a negative
        // "unknown" length, reads all the bytes as UTF-8.
        if (requestSuccess && responseBody.getContentLength() != 0) {
            respBody = new String(responseBody.bytes(), StandardCharsets.UTF_8);
        }
        return respBody;
    }

    /**
     * 初始化网络组件和HttpClient。
     *
     * @param context 所需要的上下文
     */
    public static void init(Context context) {
        // Runs on every call, even when the client already exists, because the client check comes
        // after it.
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean result) {
                Logger.debug(TAG, result ? "NetworkKit init success" : "NetworkKit init failed");
            }
        });

        if (client != null) {
            return;
        }
        // Built outside the lock; if a put fails, the error is only logged and the client is built
        // with whatever options were set.
        JSONObject options = new JSONObject();
        try {
            options.put("follow_redirects", true);
            options.put("follow_ssl_redirects", true);
        } catch (JSONException e) {
            Logger.error(TAG, "JSONObject put data failed, e:" + e.toString());
        }
        synchronized (lock) {
            // Checked again inside the lock so that two threads that both passed the first check
            // build only one client.
            if (client != null) {
                return;
            }
            client = new HttpClient.Builder().callTimeout(5000)
                .connectTimeout(10000)
                .options(options.toString())
                .hostnameVerifier(httpConfig.getHostnameVerifier())
                .sslSocketFactory(httpConfig.getSslSocketFactory(), httpConfig.getTrustManager())
                .build();
        }
    }

    private static void addHeaders(HttpRequest httpRequest, Request.Builder builder) {
        // A null or empty header map adds nothing to the builder.
        if (httpRequest.getHeaders() == null || httpRequest.getHeaders().size() == 0) {
            Logger.debug(TAG, "headers is empty.");
            return;
        }
        for (Map.Entry<String, String> entry : httpRequest.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
