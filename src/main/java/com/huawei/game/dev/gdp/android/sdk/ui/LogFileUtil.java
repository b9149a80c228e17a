/*
 * Zips a file or a whole directory tree into one archive and supplies the close and
 * recursive-delete helpers it uses. getZipFile deletes whatever already sits at the target path
 * and opens a buffered ZipOutputStream on it. addToZip then walks the source tree and copies each
 * regular file into an entry named only after the file, so the archive has no folders. Errors are
 * logged, not thrown, and a failure on one file does not stop the rest.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class LogFileUtil {
    private static final String TAG = "LogFileUtil";
    /**
     * 1024 × 1024; used as the size of both stream buffers and of the copy chunk.
     */
    private static final int BUFFER = 1048576;

    public static File getZipFile(String srcFileString, String zipFileString) {
        File outFile = null;
        ZipOutputStream outZipOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        // TextUtils.isEmpty is true for null and for "", so either kind of path returns null
        // before any file is touched.
        if (TextUtils.isEmpty(srcFileString) || TextUtils.isEmpty(zipFileString)) {
            return null;
        }
        try {
            File file = new File(srcFileString);
            File zipFile = new File(zipFileString);
            // the zip file is returned even when writing it fails
            outFile = zipFile;
            // An existing target, file or directory, is removed so the archive starts empty. The
            // result of the delete is ignored.
            if (zipFile.exists()) {
                deleteRecursively(zipFile);
            }
            fileOutputStream = new FileOutputStream(zipFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, BUFFER);
            outZipOutputStream = new ZipOutputStream(bufferedOutputStream);
            addToZip(file, outZipOutputStream);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "getZipFile, FileNotFoundException");
        } finally {
            // The zip stream is closed first so the archive is finished before the streams it
            // wraps are closed.
            closeQuietly(outZipOutputStream);
            closeQuietly(bufferedOutputStream);
            closeQuietly(fileOutputStream);
        }
        return outFile;
    }

    /**
     * Null is ignored, and an IOException from close is logged, never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.exception(TAG, "Closeable exception", e);
            }
        }

    }

    /**
     * Directories recurse into their children and skip any child whose name ends in ".zip", such
     * as an archive written inside the tree being zipped. The top-level file is not checked
     * against that filter.
     */
    private static void addToZip(File fileToZip, ZipOutputStream outZipOutputStream) {
        if (fileToZip.isDirectory()) {
            // listFiles returns null if the directory cannot be listed, and such a directory then
            // adds nothing.
            File[] files = fileToZip.listFiles();
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; ++i) {
                    File file = files[i];
                    if (file.exists() && !file.getName().endsWith(".zip")) {
                        addToZip(file, outZipOutputStream);
                    }
                }
            }
        } else {
            // A new 1024 × 1024 byte buffer is allocated for each file copied.
            byte[] buffer = new byte[BUFFER];
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                fileInputStream = new FileInputStream(fileToZip);
                bufferedInputStream = new BufferedInputStream(fileInputStream, BUFFER);
                // The entry name drops the folder path. Two files with the same name in different
                // folders therefore clash: ZipOutputStream throws ZipException on the second,
                // which is logged, and that file is skipped.
                outZipOutputStream.putNextEntry(new ZipEntry(fileToZip.getName()));
                // Copies in chunks of up to BUFFER bytes until read returns -1 at end of stream,
                // writing only the n bytes actually read each time.
                while (true) {
                    int n;
                    if ((n = bufferedInputStream.read(buffer)) == -1) {
                        break;
                    }

                    outZipOutputStream.write(buffer, 0, n);
                }
                outZipOutputStream.flush();
                outZipOutputStream.closeEntry();
            } catch (Exception e) {
                Logger.warn(TAG, "zipFile, Exception:" + e.toString());
            } finally {
                closeQuietly(bufferedInputStream);
                closeQuietly(fileInputStream);
            }

        }
    }

    /**
     * Returns true when the file is null or already absent. A directory's children are deleted
     * first, with their results ignored, because File.delete fails on a non-empty directory. The
     * value returned comes from deleting the given file itself.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File subFile : files) {
                        deleteRecursively(subFile);
                    }
                }

                return file.delete();
            }
        } else {
            return true;
        }
    }
}
