/*
 * An upload handle: waiting blocks for the UploadResult, abort stops it, and cancel hands back a
 * PersistableUpload.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.transfer.model.UploadResult;

public interface Upload extends Transfer {

    UploadResult waitForUploadResult() throws BS2ServiceException, BS2ClientException, InterruptedException;

    void abort();

    PersistableUpload cancel();
}
