/*
 * Stores each cache entry as one binary file named from the key's hash codes. put writes and get
 * reads the fields in the same fixed order: marker, key, etag, three times, header count and
 * pairs, data length and bytes. A change to one side must be matched on the other. Every public
 * method locks the instance, so reads and writes through one cache object do not interleave.
 */
package com.zennorix.network.volley.http;

import com.zennorix.network.volley.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/** A Cache that keeps one file per key in a folder. */
public class DiskBasedCache implements Cache {
    /**
     * Written first in each file. get treats any file that does not start with it as a miss.
     */
    private static final int CACHE_MAGIC = 0x20150306;

    private final File rootDirectory;

    public DiskBasedCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initialize() {
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // The stored key is compared as well because two keys can hash to the same file name,
            // in which case the other key's entry reads as a miss.
            if (in.readInt() != CACHE_MAGIC || !key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // put writes a null etag as an empty string, so it is turned back into null here.
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int count = in.readInt();
            // Headers come back in a case-insensitive map, whatever kind of map was stored.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < count; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            // An unreadable or truncated file is removed, so later lookups miss at once.
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Recreates the folder in case it was removed after start.
        initialize();
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(CACHE_MAGIC);
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            // A write that failed partway leaves no half-written file behind. writeUTF also throws
            // here for strings longer than 65535 encoded bytes.
            file.delete();
        } finally {
            close(out);
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
    }

    @Override
    public synchronized void clear() {
        // listFiles returns null when the folder is missing, and then there is nothing to clear.
        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File getFileForKey(String key) {
        // The key "abcd" gives a name made of "ab".hashCode() followed by "cd".hashCode().
        int firstHalf = key.length() / 2;
        return new File(rootDirectory, String.valueOf(key.substring(0, firstHalf).hashCode())
                + String.valueOf(key.substring(firstHalf).hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
