/*
 * A Transfer whose waiting call returns a DeleteResult, or throws a service, client or
 * interruption exception.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.transfer.model.DeleteResult;

public interface TransferTask extends Transfer {

    DeleteResult waitForDeleteResult() throws BS2ServiceException, BS2ClientException, InterruptedException;
}
