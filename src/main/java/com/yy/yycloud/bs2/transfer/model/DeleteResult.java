package com.yy.yycloud.bs2.transfer.model;

/**
 * The result of a finished delete; a delete that returns has succeeded.
 */
public class DeleteResult {
}
