// Stand-in for YY's hot-patch manager (AndFix patches fetched from YY's patch server, neither to be
// had here): no patch is fetched or applied.
package com.yy.andfix.patch;

import android.content.Context;

public class PatchManager {

    public static void init(Context context, int appId, String appVersion, String market, String uid) {
    }
}
