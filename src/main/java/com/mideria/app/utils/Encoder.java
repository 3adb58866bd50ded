/*
 * Provides an XOR transform keyed by the static key array, and a gzip decompressor that returns
 * UTF-8 text.
 */
package com.mideria.app.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class Encoder {
    public static byte[] key = "0000000000000000".getBytes();

    /**
     * The key position is shared by all calls, so each xorString continues where the previous call
     * stopped, and the output depends on call history.
     */
    static int keyIndex = 0;

    static byte xorByte(byte _byte){
        byte out = (byte) ((key[keyIndex++] & 0xff) ^ (_byte &0xff));
        // Wraps back to the start after the last key byte; for example, index 16 with a 16-byte
        // key becomes 0.
        if(keyIndex >= key.length)
            keyIndex %= key.length;
        return out;
    }


    public static String xorString(String _string) throws IOException{
        byte[] rawData = _string.getBytes();
        for (int i = 0; i < rawData.length; i++) {
            rawData[i] = xorByte(rawData[i]);
        }
        return new String(rawData);
    }

    public static String decompress(byte[] unzipData) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(unzipData);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
        try {
            byte[] data = IOUtils.toByteArray(gzipInputStream);
            return new String(data, "UTF-8");
        } finally {
            IOUtils.closeQuietly(gzipInputStream);
        }
    }
}
