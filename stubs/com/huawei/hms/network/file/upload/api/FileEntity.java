// Stand-in for the hms network kit's upload FileEntity (outside library, not served): one file to send.
package com.huawei.hms.network.file.upload.api;

import android.net.Uri;

public final class FileEntity {
    final Uri uri;

    public FileEntity(Uri uri) {
        this.uri = uri;
    }
}
