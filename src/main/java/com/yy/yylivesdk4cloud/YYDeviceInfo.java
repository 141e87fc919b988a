package com.yy.yylivesdk4cloud;

/** The device facts handed to the engine at init. */
public class YYDeviceInfo {
    public String osVersion;
    public String manufacturer;
    public String model;
    public String deviceID;
    public String appInfo;
    public long imsi;
}
