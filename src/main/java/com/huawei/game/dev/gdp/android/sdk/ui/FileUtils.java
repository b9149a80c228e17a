/*
 * Small file helpers: hashing a file into an uppercase hex string, two byte-to-hex converters that
 * differ in letter case, loading a Properties file from the app's assets, quiet stream closing and
 * recursive deletion. Each method catches and logs its own I/O errors. It reports failure through
 * its return value (null, an empty Properties or false) instead of throwing.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * FileUtils
 *
 */
public class FileUtils {
    /**
     * getFileHashData
     *
     * @param file file
     * @param algorithm algorithm
     * @return String
     */
    public static String getFileHash(String file, String algorithm) {
        MessageDigest digest;
        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        long length = 0L;
        String result = null;
        try {
            // algorithm is a MessageDigest name such as "SHA-256"; an unknown name ends in the
            // NoSuchAlgorithmException branch, and the method returns null.
            digest = MessageDigest.getInstance(algorithm);
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            // The file is read in 128 KiB chunks, so a large file is hashed without being loaded
            // whole.
            byte[] buffer = new byte[128 * 1024];
            int bytesRead;
            while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
                length += bytesRead;
            }
            // An empty file is treated as a failure and yields null rather than the digest of zero
            // bytes.
            if (length > 0) {
                byte[] bytes = digest.digest();
                result = bytesToHex(bytes);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e("FileUtils", "getFileHashData NoSuchAlgorithmException", e);
        } catch (FileNotFoundException e) {
            Logger.d("FileUtils", "getFileHashData FileNotFoundException");
        } catch (IOException e) {
            Logger.e("FileUtils", "getFileHashData IOException", e);
        } catch (IllegalArgumentException e) {
            Logger.e("FileUtils", "getFileHashData IllegalArgumentException", e);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("FileUtils", "getFileHashData IndexOutOfBoundsException", e);
        } finally {
            // Closing the buffered stream also closes the file stream; the second close covers the
            // case where the buffered wrapper was never built.
            closeQuietly(bufferedInputStream);
            closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * ToHexString
     *
     * @param data data
     * @return String
     */
    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, and a single-digit result gets
            // a leading zero, so each byte takes two lowercase characters; for example, 10 becomes
            // "0a".
            String tmp = Integer.toHexString(data[i] & 0xFF);
            if (tmp.length() == 1) {
                builder.append('0');
            }
            builder.append(tmp);
        }
        return builder.toString();
    }

    /**
     * bytes to hex
     *
     * @param bytes bytes
     * @return String
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray =
            {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'A',
                'B',
                'C',
                'D',
                'E',
                'F'
            };
        // Each byte becomes two uppercase characters. For example, byte -1 gives (b >>> 4) & 0x0F
        // = 15 and b & 0x0F = 15, so "FF". The & 0x0F after the shift is needed because the byte
        // is widened to int with its sign first.
        char[] hexChars = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            hexChars[index++] = hexArray[(b >>> 4) & 0x0F];
            hexChars[index++] = hexArray[b & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * readAssetProperties
     *
     * @param context context
     * @param fileName fileName
     * @return Properties
     */
    public static Properties readAssetProperties(Context context, String fileName) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream. On a missing file or a read error the
        // Properties comes back empty, or holding whatever was loaded before the error, and it is
        // never null.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Logger.e("FileUtils", "read file failed", e);
        }
        return properties;
    }

    /**
     * Closes to close stream
     *
     * @param closeable closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e("FileUtils", "Closeable exception", e);
            }
        }
    }

    /**
     * 可递归进行文件或文件夹的删除
     *
     * @param filePath 文件或文件夹路径
     * @return 文件是否已删除
     */
    public static boolean deleteRecursively(File filePath) {
        // 如果入参为null或者不存在，则默认文件已删除
        if (filePath == null || !filePath.exists()) {
            // A null or missing path counts as already deleted.
            return true;
        }
        // 如果path指向文件，则删除文件
        if (filePath.isFile()) {
            return filePath.delete();
        }
        // 如果path指向文件夹，则递归删除文件夹
        File[] files = filePath.listFiles();
        // 当前文件夹为空文件夹则进行删除
        if (files == null || files.length <= 0) {
            return filePath.delete();
        } else {
            // 遍历当前文件夹中的文件进行删除
            for (File file : files) {
                // Child results are ignored; if any child remains, the final delete of the
                // non-empty directory fails and false is returned.
                deleteRecursively(file);
            }
            return filePath.delete();
        }
    }
}
