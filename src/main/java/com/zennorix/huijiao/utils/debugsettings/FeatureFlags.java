package com.zennorix.huijiao.utils.debugsettings;

import com.zennorix.huijiao.utils.config.DebugConfig;

/** Test-only features are enabled in debug builds. */
public class FeatureFlags {
    public static boolean enabled = DebugConfig.debugBuild;
}
