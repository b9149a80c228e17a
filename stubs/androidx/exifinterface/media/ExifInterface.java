// Stand-in for androidx.exifinterface ExifInterface (outside library, not served).
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/** Reads EXIF tags through the platform ExifInterface. */
public class ExifInterface {
    public static final String TAG_ORIENTATION = "Orientation";

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
