package com.zennorix.huijiao.nativelib;

import android.content.pm.ApplicationInfo;

import com.zennorix.huijiao.BLHJApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks the installed native libraries: each .so in the app's native library folder that the
 * installed APK also holds (lib/&lt;abi&gt;/name.so, one copy per ABI) must have the MD5 of one of
 * those copies.
 */
public class SoFileVerifier {
    private static final SoFileVerifier INSTANCE = new SoFileVerifier();

    public static SoFileVerifier getInstance() {
        return INSTANCE;
    }

    /** False when an installed library matches none of its copies in the APK, or on a read error. */
    public boolean checkMd5() {
        ApplicationInfo info = BLHJApplication.instance.getApplicationInfo();
        File[] installed = info.nativeLibraryDir == null ? null : new File(info.nativeLibraryDir).listFiles();
        if (info.sourceDir == null || installed == null) {
            return true;
        }
        try (ZipFile apk = new ZipFile(info.sourceDir)) {
            for (File lib : installed) {
                boolean packed = false;
                boolean same = false;
                byte[] local = md5(new FileInputStream(lib));
                Enumeration<? extends ZipEntry> entries = apk.entries();
                while (entries.hasMoreElements() && !same) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.getName().startsWith("lib/") && entry.getName().endsWith("/" + lib.getName())) {
                        packed = true;
                        same = Arrays.equals(local, md5(apk.getInputStream(entry)));
                    }
                }
                if (packed && !same) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] md5(InputStream in) throws IOException {
        try (InputStream stream = in) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
