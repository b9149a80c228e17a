// Stand-in for the hms network kit's UploadManager (outside library, not served): sends a file with HTTP PUT.
package com.huawei.hms.network.file.upload.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each upload runs on a worker thread; onStart runs on the caller's thread, every other callback on the main
 * thread. A 2xx answer is a success, anything else (or an I/O error) an exception.
 */
public final class UploadManager {
    private static UploadManager instance;

    private final Context context;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler main = new Handler(Looper.getMainLooper());

    private UploadManager(Context context) {
        this.context = context;
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context == null || context.getApplicationContext() == null
                ? context : context.getApplicationContext());
        }
        return instance;
    }

    public static PutRequest.Builder newPutRequestBuilder() {
        return new PutRequest.Builder();
    }

    public void start(BodyRequest request, FileUploadCallback callback) {
        BodyRequest replaced = callback.onStart(request);
        final BodyRequest sending = replaced != null ? replaced : request;
        executor.execute(() -> {
            try {
                HttpURLConnection connection = put(sending, callback);
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                Response<BodyRequest, String, Closeable> response =
                    new Response<>(sending, readText(in), connection.getResponseMessage());
                connection.disconnect();
                if (code / 100 == 2) {
                    main.post(() -> callback.onSuccess(response));
                } else {
                    NetworkException e = new NetworkException("upload answered HTTP " + code, null);
                    main.post(() -> callback.onException(sending, e, response));
                }
            } catch (IOException | RuntimeException e) {
                NetworkException error = new NetworkException("upload failed: " + e, e);
                main.post(() -> callback.onException(sending, error, null));
            }
        });
    }

    /** Sends the request's one file as the PUT body, reporting progress, and returns the connection to read. */
    private HttpURLConnection put(BodyRequest request, FileUploadCallback callback) throws IOException {
        if (request.url == null || request.files == null || request.files.size() != 1) {
            throw new IOException("a PUT upload needs a url and exactly one file");
        }
        Uri uri = request.files.get(0).uri;
        long total = length(uri);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (total >= 0) {
            connection.setFixedLengthStreamingMode(total);
        } else {
            connection.setChunkedStreamingMode(0);
        }
        long begin = SystemClock.elapsedRealtime();
        long sent = 0;
        try (InputStream in = open(uri); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                sent += n;
                long millis = Math.max(1, SystemClock.elapsedRealtime() - begin);
                Progress progress = new Progress(sent, total, sent * 1000 / millis);
                main.post(() -> callback.onProgress(request, progress));
            }
        }
        return connection;
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static long length(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        return -1;
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
