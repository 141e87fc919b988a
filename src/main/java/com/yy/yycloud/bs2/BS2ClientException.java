package com.yy.yycloud.bs2;

/**
 * A fault on the client side of a bs2 call: bad arguments, local I/O, an interrupted task.
 */
public class BS2ClientException extends RuntimeException {

    public BS2ClientException(String message) {
        super(message);
    }

    public BS2ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
