/*
 * Classifies server error codes as login failure, signature failure or signature timestamp
 * deviation. The string form uses codes such as "Err-609" and the integer V1 form uses codes such
 * as 609. Every check first asks AccountManager whether the current account is valid and answers
 * false when it is not, so no code counts as an account error without a valid account.
 */
package com.zennorix.network.loopj;

import com.zennorix.huijiao.manager.AccountManager;

public class AccountErrorChecker {
    public static boolean isLoginFail(String errorCode) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        return "Err-609".equals(errorCode)
                || "Err-689".equals(errorCode);
    }

    public static boolean isSignatureFailed(String errorCode) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        return "Err-851".equals(errorCode) || "Err-852".equals(errorCode);
    }

    public static boolean isSignatureTimestampDeviation(String errorCode) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        return "Err-850".equals(errorCode);
    }

    /**
     * Uses the same sets as the string checks: 609 and 689 are login failures, 851 and 852 are
     * signature failures, and 850 is a timestamp deviation.
     */
    public static boolean isLoginFailV1(int code) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        return 609 == code || 689 == code;
    }

    public static boolean isSignatureFailedV1(int code) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        return 851 == code || 852 == code;
    }

    public static boolean isSignatureTimestampDeviationV1(int code) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        return 850 == code;
    }
}
