// Stand-in for the hms network kit's FileUploadCallback (outside library, not served): hears how an upload goes.
package com.huawei.hms.network.file.upload.api;

import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.Closeable;

public abstract class FileUploadCallback {
    /** Called before sending; a non-null return replaces the request. */
    public abstract BodyRequest onStart(BodyRequest request);

    public abstract void onProgress(BodyRequest request, Progress progress);

    public abstract void onSuccess(Response<BodyRequest, String, Closeable> response);

    public abstract void onException(BodyRequest request, NetworkException exception,
        Response<BodyRequest, String, Closeable> response);
}
