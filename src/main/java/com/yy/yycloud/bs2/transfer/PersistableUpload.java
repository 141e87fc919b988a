/*
 * Holds what a multipart upload needs to resume (bucket, key, local file path, upload id and part
 * size) and converts it to and from a small JSON string. serialize writes the fields with a fixed
 * version tag; deserialize parses, casts and validates them. TransferManager.resumeUpload reads
 * the getters to rebuild an UploadRequest.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.logging.Checks;

import org.json.JSONObject;

public class PersistableUpload implements PersistableTransfer {

    private String bucketName;
    private String key;
    private String file;
    private String uploadId;
    private long partSize;

    /**
     * Lets callers create an empty instance and then fill it with deserialize.
     */
    public PersistableUpload() {

    }

    PersistableUpload(String bucketName, String key, String file, String uploadId, long partSize ) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
        this.uploadId = uploadId;
        this.partSize = partSize;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public String getFile() {
        return file;
    }

    String getUploadId() {
        return uploadId;
    }

    long getPartSize() {
        return partSize;
    }

    /**
     * JSONObject.quote adds the surrounding quotes and escapes each string, so the format puts no
     * quotes of its own around those fields. partSize is written as a bare number.
     */
    @Override
    public String serialize() {
        /*
         * {
         *   "version": "1.0",
         *   "bucket": "bs2://bucketname",
         *   "key": "keyname",
         *   "uploadId": "0000018787-891230-987846741",
         *   "file": "/tmp/file.mp4",
         *   "partSize": 52428000
         * }
         */

        return String.format("{\"version\":\"1.0\",\"bucket\":%s,\"key\":%s,\"uploadId\":%s,\"file\":%s,\"partSize\":%d}", JSONObject.quote(bucketName),
                JSONObject.quote(key), JSONObject.quote(uploadId), JSONObject.quote(file), partSize);
    }

    @Override
    public void deserialize(String json) {
        // Any missing key, wrong type or failed check below is caught and rethrown as a
        // BS2ClientException with the cause attached.
        try {
            JSONObject metadata = new JSONObject(json);

            bucketName = (String) metadata.get("bucket");
            key = (String) metadata.get("key");
            uploadId = (String) metadata.get("uploadId");
            file = (String) metadata.get("file");
            partSize = (Integer) metadata.get("partSize");

            // The null and empty checks run only after all fields are assigned, so rejected input
            // can leave this object partly overwritten.
            Checks.rejectNull(bucketName, "bucketname is not setted");
            Checks.rejectNull(key, "keyname is not setted");
            Checks.rejectNull(uploadId, "uploadId is not setted");
            Checks.rejectNull(file, "file is not setted");

            Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
            Checks.rejectEmptyValue(key, "keyname can't be empty string");
            Checks.rejectEmptyValue(uploadId, "uploadId can't be empty string");
            Checks.rejectEmptyValue(file, "file can't be empty string");
            Checks.rejectEmptyValue(partSize, "partSize can't be empty string");

        } catch (Exception e) {
            throw new BS2ClientException("deserialize from string error", e);
        }
    }
}
