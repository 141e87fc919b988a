// Stand-in for the Tingyun APM agent's click tracing: no agent here, so a click is not recorded.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }
}
