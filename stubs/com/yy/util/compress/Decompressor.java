// Stand-in for the YY util library's Decompressor (not served): unpacks a zip archive into a
// folder; an archive it cannot read throws.
package com.yy.util.compress;

import com.yy.util.zip.ZipUtil;

import java.io.File;
import java.io.IOException;

public class Decompressor {
    private static final Decompressor instance = new Decompressor();

    public static Decompressor getInstance() {
        return instance;
    }

    public void decompress(String archivePath, String outputDir) throws IOException {
        ZipUtil.unzip(new File(archivePath), new File(outputDir));
    }
}
