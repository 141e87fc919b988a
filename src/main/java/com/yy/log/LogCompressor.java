/*
 * A single shared instance writes one zip entry holding the file's bytes, and leaves the source
 * file in place.
 */
package com.yy.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a finished log file into "name.zip" beside it.
 */
public class LogCompressor {

    private static final LogCompressor INSTANCE = new LogCompressor();

    public static LogCompressor getInstance() {
        return INSTANCE;
    }

    public File compress(File file) throws IOException {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is replaced: "app.log" gives "app.zip" and "a.b.log" gives
        // "a.b.zip". With no dot, or only a leading dot, ".zip" is appended, as in ".log.zip". An
        // existing zip is overwritten.
        File zip = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".zip");
        // Closing the zip stream writes the archive's directory, so the returned file is complete
        // only after this block.
        try (InputStream in = new FileInputStream(file);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry keeps the full original name, extension included.
            out.putNextEntry(new ZipEntry(name));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
        }
        return zip;
    }
}
