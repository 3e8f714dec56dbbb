/*
 * Identifies image files from their leading bytes and reads their EXIF rotation. The public
 * getImageType reads at most 12 bytes and passes them on with the count actually read. The private
 * overload checks each signature only when enough bytes were read for it, so a short file can
 * match only the signatures that fit. getRotateDegree maps the EXIF orientation tag to degrees and
 * keeps -1 for failure, apart from 0.
 */
package com.dorrotro.lib.utils;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Facts about image files.
 */
public final class ImageUtils {

    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Format of the image file from its first bytes: "JPEG", "PNG" or "WEBP"; "unknown" for any
     * other content or an unreadable file.
     */
    public static String getImageType(String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        if (file == null || !file.isFile()) {
            return "unknown";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Twelve bytes cover the longest signature checked, WEBP, which needs offsets 0 to 11.
            byte[] head = new byte[12];
            int length = 0;
            int read;
            // A single read may return fewer bytes than asked for, so this loops until the header
            // is full or the stream ends. E.g. for a 5-byte file, length ends at 5.
            while (length < head.length && (read = in.read(head, length, head.length - length)) > 0) {
                length += read;
            }
            return getImageType(head, length);
        } catch (IOException e) {
            return "unknown";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    private static String getImageType(byte[] b, int length) {
        // Masking is needed because Java bytes are signed: a raw byte never equals 0xFF.
        if (length >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) {
            return "JPEG";
        }
        if (length >= 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                && b[4] == 0x0D && b[5] == 0x0A && b[6] == 0x1A && b[7] == 0x0A) {
            return "PNG";
        }
        // Bytes 4 to 7 are skipped; only the container tag and the format tag at offset 8 are
        // compared.
        if (length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "WEBP";
        }
        return "unknown";
    }

    /**
     * Clockwise degrees (0, 90, 180 or 270) the EXIF orientation of the image asks to rotate it
     * by; -1 when the file can't be read.
     */
    public static int getRotateDegree(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A file without the tag counts as normal and gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Any other orientation, including the mirrored ones, gives 0.
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
