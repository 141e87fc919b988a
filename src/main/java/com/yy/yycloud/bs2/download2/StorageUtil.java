/*
 * Helper routines for download files: free space under the app's cache directory, external storage
 * state, SHA-1 checking of a finished file, and naming a cache temp file from a URL. Both
 * cache-dir methods fetch the Context from Bs2Client on each call and store it in the context
 * field. genDownloadUrlFile goes through hashKey, md5 and byteArrayToHex, and verifySha1 also uses
 * byteArrayToHex, so file names and digests are both lowercase hex.
 */
package com.yy.yycloud.bs2.download2;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.yy.yycloud.bs2.Bs2Client;
import com.yy.yycloud.bs2.ResultCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StorageUtil {

    private Context context;

    /**
     * Multiplies the filesystem's block size by its free block count, so 4096-byte blocks with
     * 1000 free give 4,096,000 bytes.
     */
    public long getRomFeeBlockSize() {

        context = Bs2Client.getInstance().getContent();

        File file = new File(context.getCacheDir().getPath());
        StatFs sf = new StatFs(file.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getFreeBlocks();

        return blockSize * availCount;
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            return true;

        return false;
    }

    /**
     * Streams the whole file through the digest in 256 KiB reads, then compares the lowercase hex
     * digest with sign exactly, so an uppercase sign yields SHA1_MISMATCH.
     */
    public int verifySha1(String path, String sign) {

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // should never happen
            return ResultCodes.ResultCode.NO_SUCH_ALGORITHM;
        }

        File file = new File(path);
        if (file.isDirectory() || !file.exists())
            return ResultCodes.ResultCode.FILE_NOT_FOUND;

        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            DigestInputStream dis = new DigestInputStream(in, md);
            byte[] buff = new byte[1024 * 256];
            int len;
            do {
                len = dis.read(buff);
            } while (len > 0);
            byte[] hash = dis.getMessageDigest().digest();
            String result = byteArrayToHex(hash);
            dis.close();
            if (result.compareTo(sign) == 0)
                return ResultCodes.ResultCode.SUCCESS;
            return  ResultCodes.ResultCode.SHA1_MISMATCH;
        } catch (FileNotFoundException e) {
            return ResultCodes.ResultCode.FILE_NOT_FOUND;
        } catch (IOException e) {
            return ResultCodes.ResultCode.IO_ERROR;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private String md5(String s) {
        try {

            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            return byteArrayToHex(messageDigest);

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * A null key maps to the fixed name nokey. If MD5 is unavailable, md5 returns an empty string
     * and a character sum is used instead: for "ab", (97*7)%31 = 28 and (98*7)%31 = 4, giving
     * "32".
     */
    private String hashKey(String key) {
        String cacheKey;
        if (key == null) {
            return "nokey";
        }

        cacheKey = md5(key);
        if (!cacheKey.isEmpty())
            return cacheKey;

        int len = key.length();
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += (key.charAt(i) * 7) % 31;
        }

        return new Integer(sum).toString();
    }

    public String genDownloadUrlFile(String url) {

        context = Bs2Client.getInstance().getContent();
        assert context != null;
        // cache dir path
        String cFilePath = context.getCacheDir().getPath() + "/";

        // drop the scheme
        int index = url.indexOf("://");
        // The substring keeps "://" and everything after it, so the http and https forms of one
        // address hash to the same temp file.
        String aimUrl = url.substring(index);
        String hashStr = hashKey(aimUrl);
        String cFileName = new String(hashStr.toString());
        String cFile = cFilePath + cFileName;

        return cFile + ".tmp";
    }

    public String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
