package com.yy.yycloud.bs2;

/**
 * A bs2 server answered with an error, or its answer could not be read. It is a kind of
 * BS2ClientException, so the transfer code passes it on unwrapped.
 */
public class BS2ServiceException extends BS2ClientException {

    public enum ErrorType {
        Client, Service, Unknown
    }

    private ErrorType errorType = ErrorType.Unknown;
    private int statusCode;
    private String errorCode;
    private String rawResponseContent;

    public BS2ServiceException(String message) {
        super(message);
    }

    public BS2ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setRawResponseContent(String rawResponseContent) {
        this.rawResponseContent = rawResponseContent;
    }

    public String getRawResponseContent() {
        return rawResponseContent;
    }

    @Override
    public String toString() {
        return super.toString() + " (status " + statusCode + ", error code " + errorCode + ", type " + errorType + ")";
    }
}
