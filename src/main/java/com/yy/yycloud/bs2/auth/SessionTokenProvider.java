package com.yy.yycloud.bs2.auth;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;

/**
 * Interface abstracting a session token provider.
 */
public interface SessionTokenProvider {

    /**
     * Method to provide a session token.
     * 
     * @param bucketName
     *            The bucket name.
     * @param objectKey
     *            The object key.
     * @param httpMethod
     *            The http method being invoked.
     */
    public String getSessionToken(String bucketName, String objectKey, String httpMethod) throws BS2ServiceException,
            BS2ClientException;

    public String getSessionToken(String bucketName, String objectKey, String httpMethod, int expired)
            throws BS2ServiceException, BS2ClientException;
}
