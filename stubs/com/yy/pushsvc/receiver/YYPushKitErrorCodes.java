// Stand-in for the YY push service SDK's error codes: the one failure the stand-in gives.
package com.yy.pushsvc.receiver;

public enum YYPushKitErrorCodes {
    SERVICE_UNAVAILABLE
}
