package com.ixvirio.app.utils.extras;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides some general purpose methods for working with I/O.
 */
public final class IoUtils {
    /**
     * Reads all data from the input source and writes them to the output source.<br />
     * When listener is set then it is notified about each copied bytes block.<br />
     * Returns true - if all bytes were copied successfully.<br />
     * Returns false - if {@link CopyListener#onBytesCopied(int, int)} interrupted copying when some
     * bytes already were copied
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener)
            throws IOException {
        return copyStream(is, os, listener, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Reads all data from the input source and writes them to the output source.<br />
     * When listener is set then it is notified about each copied bytes block.<br />
     * Returns true - if all bytes were copied successfully.<br />
     * Returns false - if {@link CopyListener#onBytesCopied(int, int)} interrupted copying when some
     * bytes already were copied
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener,
                                     int bufferSize) throws IOException {
        int current = 0;
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_IMAGE_TOTAL_SIZE;
        }

        final byte[] bytes = new byte[bufferSize];
        int count;
        if (shouldStopLoading(listener, current, total)) {
            return false;
        }
        while ((count = is.read(bytes, 0, bufferSize)) != EOF) {
            os.write(bytes, 0, count);
            current += count;
            if (shouldStopLoading(listener, current, total)) {
                return false;
            }
        }
        os.flush();
        return true;
    }

    private static boolean shouldStopLoading(CopyListener listener, int current, int total) {
        if (listener != null) {
            boolean keepLoading = listener.onBytesCopied(current, total);
            if (!keepLoading) {
                int percents = current * 100 / total;
                if (percents < CONTINUE_LOADING_PERCENTAGE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads all data from stream and close it silently
     *
     * @param is Input stream
     */
    public static void readAndCloseStream(InputStream is) {
        final byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
        try {
            //noinspection StatementWithEmptyBody
            while (is.read(bytes, 0, DEFAULT_BUFFER_SIZE) != EOF) {
            }
        } catch (IOException ignored) {
        } finally {
            closeSilently(is);
        }
    }

    /**
     * Close stream and don't throw any exception even if stream closing thrown one
     *
     * @param closeable Closeable for closing. Can be null
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    private IoUtils() {
    }

    /**
     * Listener and controller for copy process
     */
    public static interface CopyListener {
        /**
         * @param current Loaded bytes
         * @param total   Total bytes for loading
         * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should be
         * interrupted
         */
        boolean onBytesCopied(int current, int total);
    }

    /**
     * Copy limit.
     */
    public static final int CONTINUE_LOADING_PERCENTAGE = 75;
    /**
     * Default image size.
     */
    public static final int DEFAULT_IMAGE_TOTAL_SIZE = 512000;
    /**
     * Default buffer size.
     */
    public static final int DEFAULT_BUFFER_SIZE = 16 * 1024; // 16 Kb
    /**
     * File closed symbol.
     */
    public static final int EOF = -1;


    public static int copy(final InputStream input, final OutputStream output) throws IOException {
        final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }
}
