// Stand-in for the YY util library's ZipUtil (not served): unpacks a zip file into a folder with
// java.util.zip and reports the outcome to the listener.
package com.yy.util.zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    public interface UnZipListener {
        void onUnZipSuccess();

        void onUnZipError();
    }

    public static void upZipFile(File zipFile, String folderPath, UnZipListener listener) {
        try {
            unzip(zipFile, new File(folderPath));
        } catch (IOException e) {
            if (listener != null) {
                listener.onUnZipError();
            }
            return;
        }
        if (listener != null) {
            listener.onUnZipSuccess();
        }
    }

    /** Unpacks every entry of zipFile under folder, making folders as needed. */
    public static void unzip(File zipFile, File folder) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("cannot make " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot make " + parent);
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
