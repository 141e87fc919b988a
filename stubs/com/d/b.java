// Stand-in for the Zhima credit certification SDK's listener (short name as the app imports it).
package com.d;

public interface b {
    void onFinish(boolean cancelation, boolean passed, int errCode);
}
