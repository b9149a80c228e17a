// Stand-in for exoplayer's DefaultHttpDataSource (outside library, not served): opens a media URL over HttpURLConnection.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {
    private final String userAgent;

    private final int connectTimeoutMillis;

    private final int readTimeoutMillis;

    private final RequestProperties defaultRequestProperties;

    private final List<TransferListener> listeners = new ArrayList<>();

    private HttpURLConnection connection;

    /**
     * Unlike the library, this stub ignores allowCrossProtocolRedirects, so a redirect between
     * http and https is never followed even when it is true.
     */
    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
        boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    /**
     * Listeners are only collected here and never called, where the library reports each
     * transfer's start, bytes and end to them.
     */
    public void addTransferListener(TransferListener listener) {
        listeners.add(listener);
    }

    /**
     * Connects and checks the answer: a non-2xx code or a text content type
     * fails (a text answer is an error page, not media). Returns the content length, or -1 when unknown.
     */
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        try {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            // Redirects within one protocol are followed; HttpURLConnection never crosses protocols.
            connection.setInstanceFollowRedirects(true);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (defaultRequestProperties != null) {
                synchronized (defaultRequestProperties) {
                    for (Map.Entry<String, String> e : defaultRequestProperties.properties.entrySet()) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new InvalidResponseCodeException(code);
            }
            String type = connection.getContentType();
            if (type != null && type.startsWith("text/")) {
                connection.disconnect();
                throw new InvalidContentTypeException(type);
            }
            return connection.getContentLengthLong();
        } catch (HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e);
        }
    }
}
