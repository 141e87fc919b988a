package com.zennorix.huijiao.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the market (channel) name a channel packer writes into the APK: the zip comment ends
 * with the name's bytes, their length as a little-endian short, and the magic "!ZXK!".
 * Null when the APK carries none.
 */
public class PackerNg {
    private static final byte[] MAGIC = "!ZXK!".getBytes(StandardCharsets.US_ASCII);

    public static String getMarket(Context context) {
        try {
            return readMarket(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    static String readMarket(File apk) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long length = raf.length();
            if (length < MAGIC.length + 2) {
                return null;
            }
            byte[] magic = new byte[MAGIC.length];
            raf.seek(length - MAGIC.length);
            raf.readFully(magic);
            if (!java.util.Arrays.equals(magic, MAGIC)) {
                return null;
            }
            raf.seek(length - MAGIC.length - 2);
            int size = (raf.read() & 0xff) | ((raf.read() & 0xff) << 8);
            if (size <= 0 || size > length - MAGIC.length - 2) {
                return null;
            }
            byte[] name = new byte[size];
            raf.seek(length - MAGIC.length - 2 - size);
            raf.readFully(name);
            return new String(name, StandardCharsets.UTF_8);
        }
    }
}
