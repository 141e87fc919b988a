package com.zennorix.huijiao.utils.config;

/** Switches of the hotline (audio room) screens; off unless a debug build turns them on. */
public class ConfigFlags {
    public static boolean hotlineFlag = DebugConfig.debugBuild;
}
