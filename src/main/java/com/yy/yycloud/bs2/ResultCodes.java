/*
 * Plain int constants from 0 to 21 less one, each distinct. SUCCESS is 0 and every other code is
 * nonzero.
 */
package com.yy.yycloud.bs2;

/**
 * The int result codes that the uploader, downloader and deleter return and report to listeners.
 */
public class ResultCodes {

    /**
     * The nested class only namespaces the codes, so callers write ResultCodes.ResultCode.SUCCESS.
     */
    public static class ResultCode {
        public static final int SUCCESS = 0;
        /**
         * FAILED (1) and FAILURE (2) are separate values, as are INVALID_PARAMETER (7) and
         * INVALID_ARGUMENT (8), so compare against the exact constant.
         */
        public static final int FAILED = 1;
        public static final int FAILURE = 2;
        public static final int OPERATION_FAILED = 3;
        public static final int TOKEN_UPDATED = 4;
        public static final int PAUSED = 5;
        public static final int STOPPED = 6;
        public static final int INVALID_PARAMETER = 7;
        public static final int INVALID_ARGUMENT = 8;
        public static final int NETWORK_ERROR = 9;
        public static final int DNS_FAILED = 10;
        public static final int IO_ERROR = 11;
        public static final int NO_DISK_SPACE = 12;
        public static final int FILE_NOT_FOUND = 13;
        public static final int NOT_FOUND = 14;
        public static final int FORBIDDEN = 15;
        public static final int NO_SUCH_ALGORITHM = 16;
        public static final int SHA1_MISMATCH = 17;
        public static final int DOWNLOAD_FAILED = 18;
        public static final int DELETE_FAILED = 19;
        public static final int SERVICE_ERROR = 20;
    }
}
