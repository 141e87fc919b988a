/*
 * Operations the transfer tasks call against the storage service: a single-request upload, the
 * multipart steps (initialize, upload a part, look up the last stored part, complete) and delete.
 * Every method may throw BS2ServiceException or BS2ClientException. TransferManager creates the
 * HTTP implementation and shares it across all its tasks.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.request.BucketKeyRequest;
import com.yy.yycloud.bs2.request.ByteProgress;
import com.yy.yycloud.bs2.request.CompleteMultipartUploadRequest;
import com.yy.yycloud.bs2.request.DeleteObjectRequest;
import com.yy.yycloud.bs2.request.DeleteObjectResult;
import com.yy.yycloud.bs2.request.ListPartsRequest;
import com.yy.yycloud.bs2.request.MultipartUploadResult;
import com.yy.yycloud.bs2.request.ObjectInfo;
import com.yy.yycloud.bs2.request.PartInfo;
import com.yy.yycloud.bs2.request.PutObjectRequest;
import com.yy.yycloud.bs2.request.TransferOutcome;
import com.yy.yycloud.bs2.request.UploadPartRequest;

interface TransferService {

    TransferOutcome uploadOnce(PutObjectRequest cmd) throws BS2ServiceException, BS2ClientException;

    MultipartUploadResult initMultiPartUpload(DeleteObjectRequest cmd) throws BS2ServiceException, BS2ClientException;

    ByteProgress uploadPart(UploadPartRequest cmd) throws BS2ServiceException, BS2ClientException;

    PartInfo getLastPart(ListPartsRequest cmd) throws BS2ServiceException, BS2ClientException;

    ObjectInfo completeMultiPartUpload(CompleteMultipartUploadRequest cmd) throws BS2ServiceException, BS2ClientException;

    /**
     * DeleteCallable calls this and ignores the returned result.
     */
    DeleteObjectResult delete(BucketKeyRequest cmd) throws BS2ServiceException, BS2ClientException;
}
