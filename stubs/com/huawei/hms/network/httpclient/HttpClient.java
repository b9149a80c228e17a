// Stand-in for the hms network kit's HttpClient (outside library, not served): HTTP(S) calls over HttpURLConnection.
package com.huawei.hms.network.httpclient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class HttpClient {
    private final Builder config;

    private HttpClient(Builder config) {
        this.config = config;
    }

    public Request.Builder newRequest() {
        return new Request.Builder(config.options);
    }

    public Submit<ResponseBody> newSubmit(final Request request) {
        return () -> execute(request);
    }

    private Response<ResponseBody> execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.callTimeout);
            connection.setInstanceFollowRedirects(readOptions(request.options).optBoolean("follow_redirects", true));
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (config.hostnameVerifier != null) {
                    https.setHostnameVerifier(config.hostnameVerifier);
                }
                if (config.sslSocketFactory != null) {
                    https.setSSLSocketFactory(config.sslSocketFactory);
                }
            }
            connection.setRequestMethod(request.method);
            for (String[] header : request.headers) {
                connection.addRequestProperty(header[0], header[1]);
            }
            if (request.body != null && !"GET".equals(request.method)) {
                if (request.body.contentType() != null) {
                    connection.setRequestProperty("Content-Type", request.body.contentType());
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(request.body.contentLength());
                try (OutputStream out = connection.getOutputStream()) {
                    request.body.writeTo(out);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = readAll(in);
            Map<String, List<String>> headers = new HashMap<>(connection.getHeaderFields());
            headers.remove(null);
            return new Response<>(code, connection.getResponseMessage(), connection.getURL().toString(), headers,
                new ResponseBody(bytes));
        } finally {
            connection.disconnect();
        }
    }

    private static JSONObject readOptions(List<String> options) {
        JSONObject merged = new JSONObject();
        for (String option : options) {
            try {
                JSONObject json = new JSONObject(option);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, json.get(key));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("options are not JSON: " + option, e);
            }
        }
        return merged;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static final class Builder {
        private int callTimeout;

        private int connectTimeout;

        private String options;

        private HostnameVerifier hostnameVerifier;

        private SSLSocketFactory sslSocketFactory;

        /** Milliseconds; used as the read timeout of each call. */
        public Builder callTimeout(int millis) {
            this.callTimeout = millis;
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        /** JSON options for every request, e.g. {"follow_redirects":true}. */
        public Builder options(String options) {
            this.options = options;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        /** The trust manager is already part of the socket factory; it is taken for the call form only. */
        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
