package com.yy.yycloud.bs2.request;

/**
 * The answer to a delete request; the server sends nothing the caller reads.
 */
public class DeleteObjectResult {
}
