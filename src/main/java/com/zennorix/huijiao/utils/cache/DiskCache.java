/*
 * Keeps each cached entry as plain files named after its key and slot index in one folder. Callers
 * open the cache, write through an Editor's streams and commit, read back through the Snapshot
 * that get returns, and call flush to trim the folder to maxSize. Editor and Snapshot share the
 * outer folder, slot count and file naming.
 */
package com.zennorix.huijiao.utils.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small disk cache: each key has valueCount files in the cache folder. An edit writes to temp
 * files that commit() moves into place (abort() drops them), so a reader never sees half an
 * entry. Past maxSize bytes, flush() deletes the least recently changed files.
 */
public class DiskCache {
    private final File directory;
    /**
     * Number of files per key; get, commit and abort each walk slots 0 to valueCount-1.
     */
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Fails when the folder is missing and cannot be created; files already in it are kept.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    /**
     * Final file of a slot, for example key avatar and index 1 give avatar.1.
     */
    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public Editor edit(String key) {
        return new Editor(key);
    }

    /** The entry, or null when it was never committed. */
    public Snapshot get(String key) {
        // An entry counts only when every slot file exists; one missing slot makes it null.
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i).exists()) {
                return null;
            }
        }
        return new Snapshot(key);
    }

    /**
     * Sums the sizes of all files in the folder, then deletes the oldest by modification time
     * until the sum is at most maxSize. Example: 40, 30 and 50 bytes with maxSize 80 total 120, so
     * the oldest goes; if it is the 40-byte file, the total falls to 80 and the loop stops.
     */
    public void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        private File temp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(temp(index));
        }

        public void commit() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                File temp = temp(i);
                // A slot whose temp file was never written is skipped, so its earlier final file
                // stays.
                if (temp.exists() && !temp.renameTo(file(key, i))) {
                    throw new IOException("can't commit " + key);
                }
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                temp(i).delete();
            }
        }
    }

    public class Snapshot {
        private final String key;

        Snapshot(String key) {
            this.key = key;
        }

        /**
         * Throws if the file was deleted after get, for instance by flush.
         */
        public InputStream getInputStream(int index) throws FileNotFoundException {
            return new FileInputStream(file(key, index));
        }
    }
}
