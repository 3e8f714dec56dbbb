package com.dorrotro.lib.uploader.impl.qiniu;

import java.util.zip.CRC32;

/**
 * CRC32 of an uploaded piece, compared with the one the server computed.
 */
final class QNSDKCrc32 {

    private QNSDKCrc32() {
    }

    static long bytes(byte[] data, int offset, int length) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, offset, length);
        return crc32.getValue();
    }
}
