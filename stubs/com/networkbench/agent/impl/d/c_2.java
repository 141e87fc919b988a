// Stand-in for the Tingyun APM agent's logger type (short name as the app imports it).
package com.networkbench.agent.impl.d;

public interface c_2 {
    void a(String debugMessage);

    void d(String errorMessage);
}
