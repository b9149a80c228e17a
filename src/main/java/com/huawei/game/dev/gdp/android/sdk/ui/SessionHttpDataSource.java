/*
 * Extends the ExoPlayer HTTP data source to time each open call and report its outcome for one
 * session. Each report is sent twice, posted to LiveDataBus under "state_changed" and passed to
 * EventReporter. A null sessionId turns all reporting off.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class SessionHttpDataSource extends DefaultHttpDataSource {

    private final String sessionId;

    public SessionHttpDataSource(String sessionId, String userAgent,
                                 TransferListener listener, int connectTimeoutMillis,
                                 int readTimeoutMillis, boolean allowCrossProtocolRedirects,
                                 HttpDataSource.RequestProperties defaultRequestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        // The listener is optional; null adds none.
        if (listener != null) {
            addTransferListener(listener);
        }
        this.sessionId = sessionId;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // duration.
        long start = SystemClock.elapsedRealtime();
        long contentLength;
        try {
            contentLength = super.open(dataSpec);
        } catch (HttpDataSource.HttpDataSourceException e) {
            // An invalid response code or content type is reported with code 3, and every other
            // HttpDataSourceException with code 4, each with the exception message attached.
            if (e instanceof HttpDataSource.InvalidResponseCodeException
                    || e instanceof HttpDataSource.InvalidContentTypeException) {
                if (sessionId != null) {
                    LiveDataBus.get("state_changed").postValue(
                            new ReportEvent(sessionId, 6, 3, e.getMessage()));
                    EventReporter.getInstance()
                            .report(new ReportEvent(sessionId, 6, 3, e.getMessage()));
                }
            } else {
                if (sessionId != null) {
                    LiveDataBus.get("state_changed").postValue(
                            new ReportEvent(sessionId, 6, 4, e.getMessage()));
                    EventReporter.getInstance()
                            .report(new ReportEvent(sessionId, 6, 4, e.getMessage()));
                }
            }
            // Rethrowing after reporting leaves the caller's error handling unchanged.
            throw e;
        }
        // Only successful opens report code 5 with the duration in milliseconds; a start of 1000
        // and an end of 1250 give 250.
        long time = SystemClock.elapsedRealtime() - start;
        if (sessionId != null) {
            LiveDataBus.get("state_changed").postValue(
                    new ReportEvent(sessionId, 6, 5, time));
            EventReporter.getInstance()
                    .report(new ReportEvent(sessionId, 6, 5, time));
        }
        return contentLength;
    }
}
