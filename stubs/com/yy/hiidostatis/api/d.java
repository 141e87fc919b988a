// Stand-in for the Hiido statistics SDK's uid provider (kept under the name the app imports).
package com.yy.hiidostatis.api;

public interface d {
    long getCurrentUid();
}
