// Stand-in for the MiPush SDK's ErrorCode: the success code commands are checked against.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
